/*
 * Hosts four staff profile pages in a ViewPager inside a VelneraFacultyActivity. onCreateView sets
 * the host's footer and toolbar title, then attaches a nested adapter that builds each page
 * fragment by position and names it from a fixed title array. The adapter shares the fragment's
 * imagesList by reference, so drawables added after the adapter is set are still visible to it.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnera.VelneraFacultyActivity;
import com.velnera.R;

import java.util.ArrayList;

public class TabsFragment extends Fragment implements View.OnClickListener {
    private VelneraFacultyActivity activity;
    private View layout;
    private ViewPager viewPager;
    Drawable myDrawable;
    private SharedPreferences sharedPreferences = null;
    private ArrayList<Integer> imagesList = new ArrayList<>();

    public static TabsFragment newInstance() {
        return new TabsFragment();
    }

    /**
     * Both overloads keep the host as a VelneraFacultyActivity, not a VelneraActivity; other hosts
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_tabs, container, false);

        activity.enableMainFooter();
        activity.setToolbarTitle("Tabs");

        viewPager = (ViewPager) layout.findViewById(R.id.viewpager);

        // The child fragment manager keeps the page fragments nested in this fragment, so they
        // follow its lifecycle rather than the activity's.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));

        imagesList.add(R.drawable.ic_hand_holding_up_a_book);
        imagesList.add(R.drawable.ic_icon);
        imagesList.add(R.drawable.ic_calendar_with_a_clock_time_tools);

        return layout;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Because this is a state pager adapter, pages scrolled away may be destroyed with their state
     * saved, and later rebuilt through getItem.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        String fragmentNames[] = {
                "Personal Info",
                "Communication Info",
                "Qualification Info",
                "Experience Info"};
        ArrayList<Integer> icons = imagesList;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 map to the four staff pages in the same order as fragmentNames, and any
         * other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return StaffPersonalInfoFragment.newInstance();
                case 1:
                    return StaffCommunicationInfoFragment.newInstance();
                case 2:
                    return StaffQualificationInfoFragment.newInstance();
                case 3:
                    return StaffExperienceInfoFragment.newInstance();              }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
           return fragmentNames[position];
        }

        @Override
        public int getCount() {
            // This must stay equal to the length of fragmentNames and to the number of getItem
            // cases, since getPageTitle indexes the array directly and would throw beyond its end.
            return 4;
        }
    }
}
