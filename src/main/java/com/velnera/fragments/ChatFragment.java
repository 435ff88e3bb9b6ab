/*
 * Shows a search box on the chat screen and echoes what is typed as toasts. The fragment registers
 * itself as the SearchView's query listener, so each change to the text and each submit shows the
 * current text through Utils.showToast.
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

public class ChatFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    private View layout;
    private VelneraActivity activity;
    private SearchView searchView;


    public ChatFragment() {
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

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

        layout = inflater.inflate(R.layout.fragment_chat, container, false);
        // Turns on the host activity's main footer each time the view is created.
        activity.enableMainFooter();

        searchView = (SearchView) layout.findViewById(R.id.chat_search);
        searchView.setOnQueryTextListener(this);

        return layout;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Utils.showToast(activity,query);
        // Returning false leaves the SearchView to take its default action on submit.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Utils.showToast(activity,newText);
        // Runs on every change to the text, deletions included, so each one shows a toast; false
        // lets the SearchView do its default handling.
        return false;
    }
}
