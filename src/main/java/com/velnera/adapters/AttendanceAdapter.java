/*
 * Supplies the rows of a faculty attendance menu to a list view. Each row shows the title and
 * image found at the same position in two parallel lists, and tapping the row asks the hosting
 * activity to switch to one of six attendance fragments. getView builds a new row on every call
 * and starts a slide-down animation on its image and title. Any exception while building a row is
 * printed, and the method returns whatever view it has by then, which is null if inflation itself
 * failed.
 */
package com.velnera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.velnera.fragments.AttendanceRegisterFragment;
import com.velnera.fragments.AttendanceShortageReportFragment;
import com.velnera.fragments.CumulativeAttendanceReportFragment;
import com.velnera.fragments.DayAttendanceFragment;
import com.velnera.fragments.FacultyMonAttReportFragment;
import com.velnera.fragments.MonthlyAttandancePerStudent;

import java.util.ArrayList;

public class AttendanceAdapter extends ArrayAdapter<String> {

    /**
     * Titles per row. The constructor replaces this empty list with the caller's list, which also
     * backs the ArrayAdapter, so its size sets the row count.
     */
    ArrayList<String> recTitlesList = new ArrayList<String>();
    /**
     * Drawable resource ids, read at the same index as the titles. If this list is shorter, get
     * throws for the later rows and those rows come back with a title but no image or click
     * handler.
     */
    ArrayList<Integer> recImagesList = new ArrayList<Integer>();
    /**
     * Host activity used for inflation, font and animation loading, and fragment switching.
     */
    VelneraFacultyActivity activity;

    public AttendanceAdapter(@NonNull VelneraFacultyActivity context, int resource, @NonNull ArrayList<String> recTitlesList, ArrayList<Integer> recImagesList, VelneraFacultyActivity activity) {
        super(context, resource, recTitlesList);

        this.recTitlesList = recTitlesList;
        this.recImagesList = recImagesList;
        this.activity = context;

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Stays null if inflation throws, and null is then what the method returns.
        View view = null;
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with a null parent and convertView is not used, so every call
            // builds a fresh row.
            view = inflater.inflate(R.layout.custom_item, null);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(recTitlesList.get(position));

            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_image.setImageResource(recImagesList.get(position));

            // The font is loaded from assets again for every row that is built.
            tv_title.setTypeface(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf"));

            // One animation instance is started on both the image and the title, so the two slide
            // in together.
            Animation animSlideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);

            iv_image.startAnimation(animSlideDown);
            tv_title.startAnimation(animSlideDown);

            LinearLayout cvItem = (LinearLayout) view.findViewById(R.id.cv_item);
            cvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured from getView. Row 0 opens day
                    // attendance, row 1 the register, and so on up to row 5; a tap on any position
                    // above 5 matches no case and does nothing.
                    switch (position) {
                        case 0:
                            // Each case passes switchFragment a new fragment instance, a tag
                            // string and the title to show.
                            activity.switchFragment(DayAttendanceFragment.newInstance(), "dayattendancefragment", "Day Attendance");
                            break;
                        case 1:
                            activity.switchFragment(AttendanceRegisterFragment.newInstance(), "attendanceregisterfragment", "Attendance Register");
                            break;
                        case 2:
                            activity.switchFragment(CumulativeAttendanceReportFragment.newInstance(), "cumulativeattendancereportfragment", "Cummulative Attendance Report");
                            break;
                        case 3:
                            activity.switchFragment(AttendanceShortageReportFragment.newInstance(), "AttendanceShortageReportFragment", "Attendance Shortage Report");
                            break;
                        case 4:
                            activity.switchFragment(FacultyMonAttReportFragment.newInstance(), "FacultyMonAttReportFragment", "Monthly Attendance Report");
                            break;
                        case 5:
                            activity.switchFragment(MonthlyAttandancePerStudent.newInstance(), "MonthlyAttandancePerStudent", "Monthly Attendance student Report");
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
