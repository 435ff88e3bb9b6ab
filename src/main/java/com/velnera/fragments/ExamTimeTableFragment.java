/*
 * Shows a grid of two tiles, one for the external and one for the internal exam timetable, both
 * using the same icon. onCreateView refills parallel lists of titles and drawable ids and hands
 * both to ExamTimeTableAdapter. The lists must stay the same length and in the same order, so
 * index i of each describes one tile.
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
import com.velnera.adapters.ExamTimeTableAdapter;

import java.util.ArrayList;

public class ExamTimeTableFragment extends Fragment implements View.OnClickListener
{
    private VelneraActivity activity;
    private View layout;
    private Typeface typeface;
    private GridView lv;
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Integer> imagesList = new ArrayList<>();

    /**
     * returns a new instance of this fragment
     */
    public static ExamTimeTableFragment newInstance()
    {
        return new ExamTimeTableFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Both attach overloads cast the host, so hosting this in anything but a VelneraActivity
        // throws ClassCastException.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        layout = inflater.inflate(R.layout.fragment_examtimetable, container, false);
        activity.setToolbarTitle(activity.getString(R.string.exam_timing));

        // The lists are fields, so they outlive the view when it is rebuilt, for example on return
        // from the back stack. Clearing them first keeps the grid at two tiles instead of growing
        // by two each time.
        imagesList.clear();
        titlesList.clear();

        imagesList.add(R.drawable.ic_exam_time_tabel);
        imagesList.add(R.drawable.ic_exam_time_tabel);


        titlesList.add(getString(R.string.examtimetable_external));
        titlesList.add(getString(R.string.examtimetable_internal));


        lv = (GridView)layout.findViewById(R.id.lv_itemsList);
        ExamTimeTableAdapter examTimeTableAdapter = new ExamTimeTableAdapter(activity, 3, titlesList, imagesList);
        lv.setAdapter(examTimeTableAdapter);
        return layout;
    }

    @Override
    public void onClick(View v)
    {
    }
}
