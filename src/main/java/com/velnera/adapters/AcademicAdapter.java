/*
 * Backs the faculty academic menu. Each row shows the title and image found at the same position
 * in two parallel lists. Tapping a row asks VelneraFacultyActivity to switch to a fragment chosen
 * by that position: 0 opens the roll list, 1 holiday details, 2 feedback and 3 the faculty
 * academic calendar. Any other position has no tap action.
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

import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.fragments.AcademicCalenderFacultyFragment;
import com.velnera.fragments.FeedBackFragment;
import com.velnera.fragments.HolidayDetailsFragment;
import com.velnera.fragments.StudentRollListFragment;

import java.util.ArrayList;

public class AcademicAdapter extends ArrayAdapter<String>{

    ArrayList<String> recTitlesList = new ArrayList<>();
    ArrayList<Integer> recImagesList = new ArrayList<>();
    VelneraFacultyActivity activity = null;


    /**
     * recImagesList needs an entry for every title, since getView indexes both lists by the same
     * position.
     */
    public AcademicAdapter(VelneraFacultyActivity activity, int resource, ArrayList<String> recTitlesList, ArrayList<Integer> recImagesList) {
        super(activity, resource,recTitlesList);
        this.recTitlesList = recTitlesList;
        this.recImagesList = recImagesList;
        this.activity = activity;
    }
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each bind replays
        // the slide_down animation.
        View view = null;
        try {
            view = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(recTitlesList.get(position));
            ImageView iv_iamge = (ImageView) view.findViewById(R.id.iv_image);
            iv_iamge.setImageResource(recImagesList.get(position));
            // The font is loaded from assets again for each row.
            tv_title.setTypeface(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf"));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            iv_iamge.startAnimation(animation);
            tv_title.startAnimation(animation);
            LinearLayout cvDashBoard =(LinearLayout) view.findViewById(R.id.cv_item);
            cvDashBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag and title strings in each case are passed to switchFragment together
                    // with the new fragment.
                    switch (position) {
                        case 0:
                            activity.switchFragment(StudentRollListFragment.newInstance(), "studentRollListFragment", "List of students");
                            break;
                        case 1:
                            activity.switchFragment(HolidayDetailsFragment.newInstance(), "holidaydetailsFragment", "Holiday Details");
                            break;
                        case 2:
                            activity.switchFragment(FeedBackFragment.newInstance(), "feedbackfragment", "Feed Back");
                            break;
                        case 3:
                            activity.switchFragment(AcademicCalenderFacultyFragment.newInstance(), "academiccalendarfacultyfragment", "Academic calendar");
                            break;

                    }

                }

            });
        }catch(Exception e){
            // Any failure, such as a missing image at that position, is only logged. Whatever view
            // was built so far, possibly null, is returned.
            e.printStackTrace();
        }


        return view;
    }
}
