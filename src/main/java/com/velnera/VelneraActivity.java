/*
 * Starts the student home on StudentHomeFragment and routes the eight footer buttons to one
 * handler. Home clears the back stack, and each other button replaces the container with a new
 * screen pushed on the back stack under a title that HostActivity restores on Back.
 */
package com.velnera;

import android.os.Bundle;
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
 * Student home: hosts the student screens. The first screen is StudentHomeFragment, which stores
 * the ids the later screens read; the footer reaches the screens no tile opens.
 */
public class VelneraActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first screen is added only on a fresh start; after recreation the fragment manager
        // restores the screens that were showing, and adding again would stack a second home.
        setUp(R.layout.activity_velnera, StudentHomeFragment.newInstance(), "studenthomefragment", savedInstanceState == null);
        // Each id must exist in activity_velnera, or findViewById returns null and setting the
        // listener throws.
        for (int id : new int[]{R.id.footer_home, R.id.footer_notifications, R.id.footer_messages, R.id.footer_chat,
                R.id.footer_friends, R.id.footer_quicklinks, R.id.footer_suggestions, R.id.footer_contactus}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pops every back-stack entry, leaving the first screen and the title "Home".
            case R.id.footer_home:
                goHome();
                break;
            case R.id.footer_notifications:
                // Each tap makes a new fragment, so tapping the same button twice pushes two
                // entries and Back then steps through both.
                switchFragment(NotificationsFragment.newInstance(), "notificationsfragment", getString(R.string.notification));
                break;
            case R.id.footer_messages:
                switchFragment(MessageFragment.newInstance(), "messagefragment", "Messages");
                break;
            case R.id.footer_chat:
                switchFragment(ChatFragment.newInstance(), "chatfragment", "Chat");
                break;
            case R.id.footer_friends:
                switchFragment(FriendsListFragment.newInstance(), "friendslistfragment", "Friends");
                break;
            case R.id.footer_quicklinks:
                switchFragment(QuicklinksFragment.newInstance(), "quicklinksfragment", "Quick links");
                break;
            case R.id.footer_suggestions:
                switchFragment(SuggestionsFragment.newInstance(), "suggestionsfragment", getString(R.string.home_suggestions));
                break;
            case R.id.footer_contactus:
                switchFragment(ContactUsFragment.newInstance(), "contactusfragment", getString(R.string.home_contact_us));
                break;
        }
    }
}
