/*
 * Backs the student academic menu. Each row shows a title and an image taken from the same
 * position in two lists. Tapping a row asks VelneraActivity to show holiday details for position 0
 * or the academic calendar for position 1. Rows at other positions have no tap action.
 */
package com.velnera.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.fragments.AcademicCalendarFragment;
import com.velnera.fragments.HolidayDetailsStudentFragment;

import java.util.ArrayList;

public class AcademicStudentAdapter extends ArrayAdapter<String>{

    ArrayList<String> recTitlesList = new ArrayList<>();
    ArrayList<Integer> recImagesList = new ArrayList<>();
    VelneraActivity activity = null;


    /**
     * Both lists are indexed by position in getView, so the image list needs at least as many
     * entries as the title list.
     */
    public AcademicStudentAdapter(VelneraActivity activity , int resource , ArrayList<String> recTitlesList , ArrayList<Integer> recImagesList){
        super(activity, resource,recTitlesList);
        this.recTitlesList = recTitlesList;
        this.recImagesList = recImagesList;
        this.activity = activity;
    }
    @Override
    public View getView(final int position, final View contentView, final ViewGroup parent) {
        View view = null;
        try {
            // contentView is not reused. Each call inflates a fresh row, runs the slide_down
            // animation on its image and title, and loads the font again.
            view = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(recTitlesList.get(position));
            ImageView iv_iamge = (ImageView) view.findViewById(R.id.iv_image);
            iv_iamge.setImageResource(recImagesList.get(position));
            tv_title.setTypeface(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf"));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            iv_iamge.startAnimation(animation);
            tv_title.startAnimation(animation);
            LinearLayout cvDashBoard =(LinearLayout) view.findViewById(R.id.cv_item);
            cvDashBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second and third arguments reach switchFragment as the tag and the
                    // title.
                    switch (position) {
                        case 0:
                            activity.switchFragment(HolidayDetailsStudentFragment.newInstance(), "holidaydetailsFragment", "Holiday Details");
                            break;
                        case 1:
                            activity.switchFragment(AcademicCalendarFragment.newInstance(), "academiccalendarfragment", "Academic calendar");
                            break;
                    }
                }
            });
        }catch(Exception e){
            // Errors are only logged, so the returned view may be null or only partly filled.
            e.printStackTrace();
        }


        return view;
    }


}
