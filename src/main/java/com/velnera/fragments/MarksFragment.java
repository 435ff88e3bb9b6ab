/*
 * Builds a menu grid of four marks tiles, each pairing an icon with a title, and hands them to a
 * MarksAdapter on a GridView. Building the view also shows the main footer.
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
import android.widget.GridView;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.MarksAdapter;

import java.util.ArrayList;

public class MarksFragment extends Fragment implements View.OnClickListener {
    private VelneraActivity activity;
    private View layout;
    private TextView tv_OverallMarksSemwise, tv_DueSubjects, tv_CreditRegister, tv_OnlineExamMarks, tv_OverallMarks;
    private GridView lv;
    /**
     * Titles and icons are parallel lists: index i in each describes tile i, so both must be
     * filled in the same order and to the same length.
     */
    private ArrayList<String> titlesList = new ArrayList<String>();
    private ArrayList<Integer> imagesList = new ArrayList<Integer>();

    public static MarksFragment newInstance() {
        return new MarksFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_marks_details, container, false);
        activity.enableMainFooter();

        // The lists are fields that outlive the view, so they are cleared before refilling;
        // otherwise each return to this fragment would add four more tiles.
        imagesList.clear();
        titlesList.clear();
        imagesList.add(R.drawable.ic_exam_marks);
        imagesList.add(R.drawable.ic_supply);
        imagesList.add(R.drawable.ic_register);
        // The first and fourth tiles use the same icon.
        imagesList.add(R.drawable.ic_exam_marks);

        titlesList.add(getString(R.string.marksdetails_OverallMarksSemwise));
        titlesList.add(getString(R.string.marksdetails_DueSubjects));
        titlesList.add(getString(R.string.marksdetails_CreditRegister));
        titlesList.add(getString(R.string.marksdetails_OnlineExamMarks));

        lv = (GridView) layout.findViewById(R.id.lv_itemsLists);
        // The adapter receives the host activity as its context, together with both lists.
        MarksAdapter marksAdapter = new MarksAdapter(activity, 3, titlesList, imagesList);
        lv.setAdapter(marksAdapter);

        return layout;
    }

    @Override
    public void onClick(View v) {
    }
}
