package com.velnera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * What the student and faculty homes share: a title bar, a fragment container whose changes go
 * on the back stack, and a footer bar that screens show or hide. Back pops the back stack, then
 * leaves.
 */
public abstract class HostActivity extends AppCompatActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    private View mainFooter;

    /** Sets the layout, finds the footer and shows the first screen. */
    protected void setUp(int layout, Fragment home, String tag, boolean firstStart) {
        setContentView(layout);
        mainFooter = findViewById(R.id.main_footer);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (firstStart) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, home, tag).commit();
            setToolbarTitle("Home");
        }
    }

    public void switchFragment(Fragment fragment, String tag, String title) {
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

    /** Footer "Home": back to the first screen. */
    protected void goHome() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        setToolbarTitle(count == 0 ? "Home" : fm.getBackStackEntryAt(count - 1).getName());
    }
}
