/*
 * Presents the faculty attendance menu as a grid of six tiles. onCreateView shows the main footer
 * and sets the toolbar title through the host, rebuilds two index-paired lists of images and
 * titles, and hands them to AttendanceAdapter. The host is passed to the adapter twice, as the
 * first argument and again as the last. The fragment's own click handler does nothing, so any tile
 * behaviour comes from the adapter.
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

import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.adapters.AttendanceAdapter;

import java.util.ArrayList;

public class AttendanceFragment extends Fragment implements View.OnClickListener {

    private TextView tv_dayattentry;
    private TextView tv_attregister;
    private TextView tv_cumattreport;
    private TextView tv_attshortagereport;
    private TextView tv_montlyattendacereport;
    private VelneraFacultyActivity activity;
    private Typeface typeface;
    private View layout;
    private ArrayList<Integer> imagesList = new ArrayList<>();
    private ArrayList<String> titlesList = new ArrayList<>();
    private GridView lv;
    public static AttendanceFragment newInstance() {
        return new AttendanceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads cast the host to VelneraFacultyActivity, so either path fills
        // activity before onCreateView.
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }

    public AttendanceFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.attendance_main_home,container,false);
        activity.enableMainFooter();
        activity.setToolbarTitle(activity.getString(R.string.home_Faculty_Attendance));
        // The lists are fields that outlive the view. Clearing them first keeps the grid at six
        // tiles when the view is recreated, instead of twelve.
        imagesList.clear();
        titlesList.clear();
        // Tile i takes image i and title i, in the order the title resources are added below. The
        // calendar icon serves two tiles and the user icon serves two others, so an icon alone
        // does not identify a tile; both lists must be edited together.
        imagesList.add(R.drawable.ic_man_user);
        imagesList.add(R.drawable.ic_holiday);
        imagesList.add(R.drawable.ic_feedback);
        imagesList.add(R.drawable.ic_ac_calendar);
        imagesList.add(R.drawable.ic_ac_calendar);
        imagesList.add(R.drawable.ic_man_user);
        titlesList.add(getString(R.string.day_attendance));
        titlesList.add(getString(R.string.attendance_register));
        titlesList.add(getString(R.string.attendance_cummulative));
        titlesList.add(getString(R.string.attendance_shortage));
        titlesList.add(getString(R.string.attendance_monthly ));
        titlesList.add(getString(R.string.attendance_monthly_student));
        lv = (GridView) layout.findViewById(R.id.lv_itemsList);
        // The adapter receives the lists as they stand after the adds above, so any change to the
        // tiles belongs before this line.
        AttendanceAdapter adapter=new AttendanceAdapter(activity,3,titlesList,imagesList,activity);
        lv.setAdapter(adapter);
        return layout;
    }

    @Override
    public void onClick(View v) {

    }
}
