/*
 * Builds a two-entry grid menu of icons and titles plus a clickable instructions label. Each time
 * the view is built, the two parallel lists are cleared and refilled in matching order, then
 * handed to an OnlineFeeAdapter on the GridView. Tapping the label asks the host activity stored
 * in onAttach to switch to the instructions screen.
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
import com.velnera.adapters.OnlineFeeAdapter;

import java.util.ArrayList;

public class OnlineFeePayFragment extends Fragment implements View.OnClickListener {

    private VelneraActivity activity;
    private View layout;
    private Typeface typeface;
    private GridView lv;
    private TextView tv_instructions,tv_reg_feepayment,tv_regorsupply_rec,tv_supl_fee,tv_re_eval_fee,tv_re_eval_rec;
    /**
     * Titles and images are paired by index, so both lists must receive their entries in the same
     * order.
     */
    private ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Integer> imagesList = new ArrayList<>();

    public static OnlineFeePayFragment newInstance() {
        return new OnlineFeePayFragment();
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

        layout = inflater.inflate(R.layout.fragment_online_feepay, container, false);

        tv_instructions = (TextView) layout.findViewById(R.id.tv_instructions);
        tv_instructions.setOnClickListener(this);

        // The lists are fields that outlive the view. Without clearing, rebuilding the view on
        // return to this fragment would add the two entries again, giving four tiles.
        imagesList.clear();
        titlesList.clear();

        imagesList.add(R.drawable.ic_college_fee);
        imagesList.add(R.drawable.ic_calendar_with_a_clock_time_tools);

        titlesList.add(getString(R.string.onlinefeepay_col_fee));
        titlesList.add(getString(R.string.onlinefeepay_supl_fee));



        lv = (GridView) layout.findViewById(R.id.lv_itemsList);

        // The adapter gets the same two list objects, so the add calls above must finish before
        // this line.
        final OnlineFeeAdapter adapter=new OnlineFeeAdapter(activity, 3,titlesList,imagesList);
        lv.setAdapter(adapter);



        // createFromAsset throws if the font file is not among the assets, which would abort view
        // creation.
        typeface=Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        tv_instructions.setTypeface(typeface);

        return layout;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_instructions){
            // Replaces the current screen through the host, passing a tag and a toolbar title.
            activity.switchFragment(InstructionsFragment.newInstance(), "instructionsfragment", "Instructions");

        }
    }
}
