package com.velnera;

import android.os.Bundle;
import android.view.View;

import com.velnera.fragments.HomeFragment;
import com.velnera.fragments.TimeTableClassWiseFragment;
import com.velnera.fragments.facultyinfofragment;

/**
 * Faculty home: hosts the faculty screens. The first screen is HomeFragment, which stores the ids
 * the later screens read; the footer reaches the profile and the class timetable.
 */
public class VelneraFacultyActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_velnera_faculty, HomeFragment.newInstance(), "homefragment", savedInstanceState == null);
        findViewById(R.id.footer_home).setOnClickListener(this);
        findViewById(R.id.footer_profile).setOnClickListener(this);
        findViewById(R.id.footer_timetable).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_home:
                goHome();
                break;
            case R.id.footer_profile:
                switchFragment(facultyinfofragment.newInstance(), "facultyinfofragment", "Profile");
                break;
            case R.id.footer_timetable:
                switchFragment(TimeTableClassWiseFragment.newInstance(), "timetableclasswisefragment", "Class timetable");
                break;
        }
    }
}
