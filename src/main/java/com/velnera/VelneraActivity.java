package com.velnera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnera.fragments.ChatFragment;
import com.velnera.fragments.ContactUsFragment;
import com.velnera.fragments.FriendsListFragment;
import com.velnera.fragments.MessageFragment;
import com.velnera.fragments.NotificationsFragment;
import com.velnera.fragments.QuicklinksFragment;
import com.velnera.fragments.StudentHomeFragment;
import com.velnera.fragments.SuggestionsFragment;

/**
 * Student home: hosts the student screens under a title bar, with a footer bar that reaches the
 * screens no tile opens. The first screen is StudentHomeFragment, which stores the ids the later
 * screens read.
 */
public class VelneraActivity extends AppCompatActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    private View mainFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velnera);
        mainFooter = findViewById(R.id.main_footer);
        for (int id : new int[]{R.id.footer_home, R.id.footer_notifications, R.id.footer_messages, R.id.footer_chat,
                R.id.footer_friends, R.id.footer_quicklinks, R.id.footer_suggestions, R.id.footer_contactus}) {
            findViewById(id).setOnClickListener(this);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, StudentHomeFragment.newInstance(), "studenthomefragment").commit();
            setToolbarTitle("Home");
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
            case R.id.footer_notifications:
                swiftFragment(NotificationsFragment.newInstance(), "notificationsfragment", getString(R.string.notification));
                break;
            case R.id.footer_messages:
                swiftFragment(MessageFragment.newInstance(), "messagefragment", "Messages");
                break;
            case R.id.footer_chat:
                swiftFragment(ChatFragment.newInstance(), "chatfragment", "Chat");
                break;
            case R.id.footer_friends:
                swiftFragment(FriendsListFragment.newInstance(), "friendslistfragment", "Friends");
                break;
            case R.id.footer_quicklinks:
                swiftFragment(QuicklinksFragment.newInstance(), "quicklinksfragment", "Quick links");
                break;
            case R.id.footer_suggestions:
                swiftFragment(SuggestionsFragment.newInstance(), "suggestionsfragment", getString(R.string.home_suggestions));
                break;
            case R.id.footer_contactus:
                swiftFragment(ContactUsFragment.newInstance(), "contactusfragment", getString(R.string.home_contact_us));
                break;
        }
    }
}
