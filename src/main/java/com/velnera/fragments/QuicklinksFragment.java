package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnera.VelneraActivity;
import com.velnera.R;

/**
 * Shows the quick-links layout and turns the main footer back on. The onAttach casts mean it must
 * be hosted by a VelneraActivity.
 */
public class QuicklinksFragment extends Fragment implements View.OnClickListener {
    private VelneraActivity activity;
    private View layout;
    private SharedPreferences sharedPreferences = null;

    public static QuicklinksFragment newInstance() {

        return new QuicklinksFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    /**
     * The host is cast in both overloads, so any host other than VelneraActivity throws
     * ClassCastException on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_quicklink, container, false);
        activity.enableMainFooter();

        return layout;
    }


    @Override
    public void onClick(View v) {

    }
}
