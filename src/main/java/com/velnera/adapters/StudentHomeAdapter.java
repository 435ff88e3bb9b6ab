/*
 * Builds the home screen menu. Each list position gets a freshly inflated item with a title, an
 * icon, a slide-down animation and a font loaded from assets, plus a click listener that asks the
 * activity to switch to a fragment. Titles and image resource ids come from two parallel lists
 * read at the same position, and the superclass counts items from the titles list. The switch maps
 * positions to fragments by number, so the order of both lists has to match that mapping.
 */
package com.velnera.adapters;

import android.content.Context;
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
import com.velnera.fragments.AcademicInfoFragment;
import com.velnera.fragments.BasicInformationFragment;
import com.velnera.fragments.CBCSFacultyFargment;
import com.velnera.fragments.CertificatesStudFragment;
import com.velnera.fragments.ExamTimeTableFragment;
import com.velnera.fragments.MarksFragment;
import com.velnera.fragments.OnlineFeePayFragment;
import com.velnera.fragments.StatusFragment;
import com.velnera.fragments.StudentTimeTableFragment;

import java.util.ArrayList;

public class StudentHomeAdapter extends ArrayAdapter<String> {
    ArrayList<String> recTitlesList = new ArrayList<String>();
    ArrayList<Integer> recImagesList = new ArrayList<Integer>();
    private Typeface typeface;

    VelneraActivity activity;

    /**
     * The image list is read with each title's position, so it needs at least as many entries, in
     * the same order, as the title list.
     */
    public StudentHomeAdapter(VelneraActivity context, int resource, ArrayList<String> recTitlesList, ArrayList<Integer> recImagesList) {
        super(context, resource, recTitlesList);
        this.recTitlesList = recTitlesList;
        this.recImagesList = recImagesList;
        this.activity = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = null;
        try {
            // convertView is ignored, so every call inflates a new view. With a null root, the
            // layout params declared on custom_item's root are not applied.
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.custom_item, null);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_title.setText(recTitlesList.get(position));
            ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
            // If the image list is shorter than the title list, this throws, and the catch returns
            // the item with its title but without an icon, animation or click listener.
            iv_image.setImageResource(recImagesList.get(position));
            /**Animation **/
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.slide_down);
            iv_image.startAnimation(anim);
            tv_title.startAnimation(anim);

            // The font file is read from assets on every getView call, once per item shown.
            typeface =Typeface.createFromAsset(this.activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");
            tv_title.setTypeface(typeface);

            /**
             *Set onclick Listeners
             **/
            LinearLayout lv = (LinearLayout) v.findViewById(R.id.cv_item);
            // The listener captures the final position argument, so each item opens the fragment
            // for the position it was created for.
            lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each case passes a new fragment instance, a tag and a title string to
                    // switchFragment. Positions above 8 fall to default and do nothing.
                    switch (position) {
                        case 0:
                            activity.switchFragment(AcademicInfoFragment.newInstance(), "academicinfofragment", activity.getString(R.string.home_academic_info));
                            break;

                        case 1:
                            activity.switchFragment(StudentTimeTableFragment.newInstance(), "timetablefragment", activity.getString(R.string.timetable));
                            break;
                        case 2:
                            // Position 2 opens StatusFragment under the tag "AttendanceFragment"
                            // with the attendance title.
                            activity.switchFragment(StatusFragment.newInstance(), "AttendanceFragment", activity.getString(R.string.home_attendance));
                            break;
                        case 3:
                            activity.switchFragment(CBCSFacultyFargment.newInstance(), "cbcsfacultyfragment", activity.getString(R.string.home_cbcs_faculty));
                            break;
                        case 4:
                            activity.switchFragment(ExamTimeTableFragment.newInstance(), "examtimetablefragment", activity.getString(R.string.home_exam_timetables));
                            break;
                        case 5:
                            activity.switchFragment(MarksFragment.newInstance(), "marksdetailsfragment", activity.getString(R.string.home_marks_details));
                            break;
                        case 6:
                            activity.switchFragment(CertificatesStudFragment.newInstance(), "studonlinecertfragment", activity.getString(R.string.home_online_Certificate));
                            break;
                        case 7:
                            activity.switchFragment(OnlineFeePayFragment.newInstance(), "onlinefeepayfragment", activity.getString(R.string.home_online_fee));
                            break;
                        case 8:
                            activity.switchFragment(BasicInformationFragment.newInstance(), "basicinfofragment", activity.getString(R.string.home_basic_info));
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
