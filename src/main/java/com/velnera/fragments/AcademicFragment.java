/*
 * Shows the faculty academic menu as a grid of four tiles, built from two parallel lists of images
 * and titles that AcademicAdapter receives along with the host activity. onAttach stores the host.
 * onCreateView then uses the host to show the main footer and set the toolbar title before it
 * rebuilds both lists and attaches the adapter to the grid.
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
import com.velnera.adapters.AcademicAdapter;

import java.util.ArrayList;

public class AcademicFragment extends Fragment implements View.OnClickListener {


    public static AcademicFragment newInstance() {
        return new AcademicFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraFacultyActivity. Either onAttach overload sets the same field.
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activity = (VelneraFacultyActivity) context;
    }

    private TextView tv_holidaydetail;
    private TextView tv_acadamiccalender;
    private TextView tv_feedback;
    private TextView tv_studrolllist;
    private TextView tv_timetable;
    private View layout;
    private VelneraFacultyActivity activity;
    private Typeface typeface;
    private GridView lv;
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Integer> imagesList = new ArrayList<>();

    public AcademicFragment() {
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
        activity.setToolbarTitle(activity.getString(R.string.home_academic_faculty));
        // The lists are fields that outlive the view. Clearing them first keeps the grid at four
        // tiles when onCreateView runs again for the same fragment instance; without it, the
        // second run would show eight tiles.
        imagesList.clear();
        titlesList.clear();
        // Images and titles pair by index in this order: roll list, holiday, feedback, calendar.
        // Adding to one list without the other shifts every later tile to the wrong icon or title.
        imagesList.add(R.drawable.ic_man_user);
        imagesList.add(R.drawable.ic_holiday);
        imagesList.add(R.drawable.ic_feedback);
        imagesList.add(R.drawable.ic_ac_calendar);
        titlesList.add(getString(R.string.rolllist));
        titlesList.add(getString(R.string.holiday));
        titlesList.add(getString(R.string.feed_back));
        titlesList.add(getString(R.string.acinfo));
        lv = (GridView) layout.findViewById(R.id.lv_itemsLists);
        // The adapter takes the host activity and both lists; the grid shows whatever the lists
        // hold when this line runs.
        AcademicAdapter adapter=new AcademicAdapter(activity,3,titlesList,imagesList);
        lv.setAdapter(adapter);
        return layout;
    }

    @Override
    public void onClick(View v) {

    }
}
