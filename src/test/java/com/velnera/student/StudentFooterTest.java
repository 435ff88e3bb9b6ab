/*
 * Checks the footer's screens for a signed-in student: the notification and message lists, a
 * student with no notifications, contact details whose rows hand intents to other apps, a website
 * without a scheme, the chat query echo, and which fragment the other footer items place in the
 * container. Intents for other apps are read from Host.external. That list collects every started
 * intent whose component is null or outside the app's package.
 */
package com.velnera.student;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import com.velnera.AppTestBase;
import com.velnera.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The footer's screens: notifications, messages, contact us, chat, friends, quick links, suggestions. */
public class StudentFooterTest extends AppTestBase {

    private Activity home(String collegeId, String user, String name) {
        Activity home = signIn(collegeId, user, "student123");
        waitForText(name);
        return home;
    }

    /** The intent the last tap started for another app. */
    private Intent started() {
        // Starts the activities the app has asked for, so an intent from the last click reaches
        // external. With nothing recorded, get(-1) throws.
        host.current();
        return host.external.get(host.external.size() - 1);
    }

    private static String screen(Activity home) {
        // Gives the class name of the fragment now in the container, which tells which footer
        // screen is open.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    @Test
    public void notificationsListDateAndSubjectAndMessagesShowSenderAndDescription() {
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        host.click("footer_notifications");
        waitForText("Tuition fee due");
        String text = host.text();
        assertTrue(text, text.contains("2026-07-10") && text.contains("I Mid timetable published") && text.contains("2026-08-10"));
        host.click("footer_messages");
        waitForText("Examination Cell");
        assertTrue(host.text().contains("Description : The I Mid examinations begin on 2026-08-24."));
    }

    @Test
    public void notificationsOfAStudentWithNoneShowTheToastAndNoRows() {
        home("SVGISVEC", "20SV1A0401", "Priya Sharma");
        host.click("footer_notifications");
        // A student with no notifications gets this toast, and the list is never given an adapter.
        assertTrue(host.waitFor(() -> "No Data".equals(toast())));
        RecyclerView list = (RecyclerView) host.find("rv_notifications");
        assertNull(list.getAdapter());
    }

    @Test
    public void contactUsShowsTheCollegeAndItsRowsStartCallEmailAndBrowser() {
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        host.click("footer_contactus");
        waitForText("GVPW College of Engineering");
        String text = host.text();
        assertTrue(text, text.contains("Madhurawada, Visakhapatnam 530048") && text.contains("principal@gvpw.example")
                && text.contains("https://www.gvpw.example"));
        // The call asks for the permission until it is granted.
        host.click("telephone");
        // Without CALL_PHONE the tap records a permission request, which has no component and so
        // lands in external.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        host.click("telephone");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:08912739507", call.getDataString());
        host.click("email");
        // The mail comes wrapped in a chooser, and the send intent sits in the chooser's
        // EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"principal@gvpw.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        host.click("website");
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.gvpw.example", web.getDataString());
    }

    @Test
    public void aSiteWithoutSchemeOpensOverHttp() throws Exception {
        // Changes the server's contact row before sign-in, so the contact screen loads the site
        // without a scheme and the tap has to add http.
        host.server.table("contacts").getJSONObject(0).put("Website", "www.gvpw.example");
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        host.click("footer_contactus");
        waitForText("www.gvpw.example");
        host.click("website");
        assertEquals("http://www.gvpw.example", started().getDataString());
    }

    @Test
    public void chatEchoesTheQueryAndFriendsQuickLinksSuggestionsOpen() {
        Activity home = home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        host.click("footer_chat");
        // Gives the chat fragment time to attach before its search view is looked up.
        host.settle(50);
        ((SearchView) host.find("chat_search")).setQuery("exam dates", true);
        // Submitting the query shows it back as a toast.
        assertEquals("exam dates", toast());
        String[][] items = {{"footer_friends", "FriendsListFragment"}, {"footer_quicklinks", "QuicklinksFragment"},
                {"footer_suggestions", "SuggestionsFragment"}};
        // Each footer item must replace the container's fragment with the named class.
        for (String[] item : items) {
            host.click(item[0]);
            host.settle(50);
            assertEquals(item[1], screen(home));
        }
    }
}
