package com.velnera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnera.fragments.HomeFragment;
import com.velnera.fragments.TimeTableClassWiseFragment;
import com.velnera.fragments.facultyinfofragment;

/**
 * Faculty home: hosts the faculty screens under a title bar, with a footer bar for Home, the
 * profile and the class timetable. The first screen is HomeFragment, which stores the ids the
 * later screens read.
 */
public class VelneraFacultyActivity extends AppCompatActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    private View mainFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velnera_faculty);
        mainFooter = findViewById(R.id.main_footer);
        findViewById(R.id.footer_home).setOnClickListener(this);
        findViewById(R.id.footer_profile).setOnClickListener(this);
        findViewById(R.id.footer_timetable).setOnClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeFragment.newInstance(), "homefragment").commit();
        }
    }

    public void swiftFragment(Fragment fragment, String tag, String title) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag).addToBackStack(title).commit();
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void enableMainFooter() {
        mainFooter.setVisibility(View.VISIBLE);
    }

    public void disableMainFooter() {
        mainFooter.setVisibility(View.GONE);
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        setToolbarTitle(count == 0 ? "Home" : fm.getBackStackEntryAt(count - 1).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_home:
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.footer_profile:
                swiftFragment(facultyinfofragment.newInstance(), "facultyinfofragment", "Profile");
                break;
            case R.id.footer_timetable:
                swiftFragment(TimeTableClassWiseFragment.newInstance(), "timetableclasswisefragment", "Class timetable");
                break;
        }
    }
}
