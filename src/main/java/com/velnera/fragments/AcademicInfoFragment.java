/*
 * Builds the student academic grid each time its view is created: it clears and refills two
 * index-paired lists of icons and titles, then passes them, with the host activity, to
 * AcademicStudentAdapter. Before building the grid, onCreateView calls enableMainFooter on the
 * host. It sets no toolbar title.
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
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.AcademicStudentAdapter;

import java.util.ArrayList;

/**
 * Student academic menu, hosted by VelneraActivity: a grid with a holiday tile and a calendar
 * tile.
 */
public class AcademicInfoFragment extends Fragment implements View.OnClickListener {

    public static AcademicInfoFragment newInstance() {
        return new AcademicInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than a VelneraActivity throws ClassCastException on attach.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activity = (VelneraActivity) context;

    }

    private TextView tv_holidays;
    private TextView tv_calender;
    private View layout;
    private VelneraActivity activity;
    private Typeface typeface;
    private GridView lv;
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Integer> imagesList = new ArrayList<>();

    public AcademicInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_academic_info,container,false);
        activity.enableMainFooter();
        // The lists are fields that outlive the view. Clearing them first keeps the grid at two
        // tiles when the view is recreated for the same fragment instance, instead of growing by
        // two each time.
        imagesList.clear();
        titlesList.clear();
        // Index 0 pairs the holiday icon with its title, and index 1 pairs the calendar icon with
        // its title. The order of these adds sets the tile order.
        imagesList.add(R.drawable.ic_holiday);
        imagesList.add(R.drawable.ic_ac_calendar);
        titlesList.add(getString(R.string.holiday));
        titlesList.add(getString(R.string.acinfo));
        lv = (GridView) layout.findViewById(R.id.lv_itemsLists);
        AcademicStudentAdapter adapter=new AcademicStudentAdapter(activity,3,titlesList,imagesList);
        lv.setAdapter(adapter);

        return layout;
    }

    @Override
    public void onClick(View v) {

    }
}
