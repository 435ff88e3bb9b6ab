/*
 * Shows a grid of two certificate options for the student side of the app, each an icon with a
 * title. Attaching stores the host activity. Creating the view turns on the host's main footer and
 * hands two parallel lists to CertificateAdapter for the grid.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.CertificateAdapter;

import java.util.ArrayList;

/**
 * Fragment listing the online certificate options (request a certificate, certificate status)
 *
 */

public class CertificatesStudFragment extends Fragment {
    private View layout;
    private VelneraActivity activity;
    private GridView lv;

    /**
     * Parallel to imagesList: the title at index i labels the icon at the same index.
     */
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Integer> imagesList = new ArrayList<>();

    private Typeface typeface;

    public CertificatesStudFragment() {
    }

    public static CertificatesStudFragment newInstance() {
        return new CertificatesStudFragment();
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        layout = inflater.inflate(R.layout.fragment_certificate, container, false);
        activity.enableMainFooter();

        // The lists are fields and outlive the view, so they are emptied before refilling;
        // otherwise recreating the view would double the tiles.
        imagesList.clear();
        titlesList.clear();

        imagesList.add(R.drawable.ic_certi);
        imagesList.add(R.drawable.ic_status);


        titlesList.add(getString(R.string.home_online_Certificate));
        titlesList.add(getString(R.string.home_online_Certificate_status));

        lv = (GridView) layout.findViewById(R.id.lv_itemsLists);
        // Both lists are passed in the same order: first the certificate request, then its status.
        CertificateAdapter adapter = new CertificateAdapter(activity, 3, titlesList, imagesList);
        lv.setAdapter(adapter);



        return layout;
    }

}
