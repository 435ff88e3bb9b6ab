/*
 * Builds the marks hub screen: it inflates the layout, registers itself as click listener on four
 * labels, gives the list a vertical linear layout and hides the host activity's main footer.
 * Clicks come back through onClick, which picks a destination fragment, a tag string and a title
 * by view id and passes all three to the host's switchFragment. The host reference is stored in
 * onAttach, and onCreateView and onClick depend on it, which holds because attach runs before the
 * view is created.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.OverallMarksAdapter;

/**
 * Hub screen for marks. Each of the four labels replaces this screen with its own fragment through
 * the host activity's switchFragment.
 */
public class OverallMarksFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by whichever onAttach overload runs, then read by onCreateView for the layout manager
     * and footer and by onClick for navigation.
     */
    private VelneraActivity activity;
    private View layout;

    private TextView tv_OverallMarks, tv_OverallMarksSemwise, tv_OnlineExamMarks, tv_DueSubjects, tv_CreditRegister;
    private OverallMarksAdapter overallMarksAdapter;
    private RecyclerView rv_overallMarks;

    /**
     * Takes no arguments and sets none, so every instance starts the same way.
     */
    public static OverallMarksFragment newInstance() {
        return new OverallMarksFragment();
    }

    /**
     * Both onAttach overloads cast the host. This fragment can therefore only be attached to a
     * VelneraActivity; any other host throws ClassCastException here.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_overallmarks, container, false);

        // Each of these four labels has a matching case in onClick, so adding a label means adding
        // both the listener here and a case there.
        tv_OnlineExamMarks = layout.findViewById(R.id.tv_OnlineExamMarks);
        tv_OnlineExamMarks.setOnClickListener(this);
        tv_OverallMarksSemwise = layout.findViewById(R.id.tv_OverallMarksSemwise);
        tv_OverallMarksSemwise.setOnClickListener(this);
        tv_DueSubjects = layout.findViewById(R.id.tv_DueSubjects);
        tv_DueSubjects.setOnClickListener(this);
        tv_CreditRegister = layout.findViewById(R.id.tv_CreditRegister);
        tv_CreditRegister.setOnClickListener(this);

        rv_overallMarks = (RecyclerView) layout.findViewById(R.id.rv_overallMarks);
        // LinearLayoutManager lays items out vertically by default.
        rv_overallMarks.setLayoutManager(new LinearLayoutManager(activity));
        // OverallMarksSemwiseFragment calls enableMainFooter when it builds its view, so opening
        // it from this hub shows the footer again.
        activity.disableMainFooter();


        getOverallMarksInformation();
        return layout;
    }

    @Override
    public void onClick(View v) {
        // A click from any view not listed below falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_CreditRegister:
                // Each case passes a fresh fragment, a lowercase tag and a display title.
                activity.switchFragment(CreditRegisterFragment.newInstance(), "creditregisterfragment", "Credit Register");
                break;
            case R.id.tv_DueSubjects:
                activity.switchFragment(DueSubjectsFragment.newInstance(), "duesubjectsfragment", "Due Subjects");
                break;
            case R.id.tv_OnlineExamMarks:
                activity.switchFragment(OnlineExamMarksFragment.newInstance(), "onlineexammarksfragment", "Online Exam Marks");
                break;
            case R.id.tv_OverallMarksSemwise:
                activity.switchFragment(OverallMarksSemwiseFragment.newInstance(), "overallmarkssemwisefragment", "Overall Marks Sem wise");
                break;

        }
    }

    private void getOverallMarksInformation() {
    }


}
