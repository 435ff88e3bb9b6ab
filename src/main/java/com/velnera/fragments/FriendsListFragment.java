/*
 * Shows the friends-list screen with a search box and echoes whatever is typed as a toast.
 * onCreateView inflates the layout, turns on the host's main footer and registers the fragment as
 * the SearchView's query listener, so both query callbacks below receive every keystroke and every
 * submit.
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
import android.widget.SearchView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.utils.Utils;

/**
 * Hosted only by a VelneraActivity: onAttach casts the host, so any other host throws
 * ClassCastException.
 */
public class FriendsListFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    private VelneraActivity activity;
    private View layout;
    private SearchView searchView;
    public static FriendsListFragment newInstance() {
        return new FriendsListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_friendslist,container,false);
        // The footer is enabled each time the view is created, so returning to this screen turns
        // it back on.
        activity.enableMainFooter();
        searchView = (SearchView)layout.findViewById(R.id.flist_search);
        searchView.setOnQueryTextListener(this);
        return layout;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The toast text is the raw query, so an empty query after clearing the box still produces
        // an empty toast.
        Utils.showToast(activity,s);
        // Returning false tells SearchView the event was not consumed, so its default handling
        // still runs after the toast.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Utils.showToast(activity,s);
        return false;
    }
}
