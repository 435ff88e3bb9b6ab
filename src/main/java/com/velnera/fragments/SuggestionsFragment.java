/*
 * Shows a static suggestions layout inside a VelneraActivity host. When its view is created, it
 * asks the host to enable the main footer and to set the toolbar title from the home_suggestions
 * string resource; it loads no data.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnera.VelneraActivity;
import com.velnera.R;

/**
 * This class contains method for Suggestion Fragment
 */

public class SuggestionsFragment extends Fragment {
    VelneraActivity activity;
    View layout;


    public static SuggestionsFragment newInstance() {
        return new SuggestionsFragment();
    }

    /**
     * Both overloads keep the host as a VelneraActivity; any other host throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_suggestions, container, false);
        // These host calls need activity, which onAttach has set by the time onCreateView runs.
        activity.enableMainFooter();
        activity.setToolbarTitle(activity.getString(R.string.home_suggestions));
        return layout;
    }
}
