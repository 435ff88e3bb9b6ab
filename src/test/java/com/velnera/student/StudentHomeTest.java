/*
 * Covers the student home screen and the screens its tiles open, using the test server's records
 * and per-test overrides of its replies. Tests sign in, reach a screen through the tile helper and
 * read Host.text. Overrides set with server.on change one endpoint's reply, to cover a non-success
 * status, a slow reply and a day with a null period. One test counts Volley dispatcher threads
 * before and after opening several screens, to check that none of them starts a request queue of
 * its own.
 */
package com.velnera.student;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.velnera.AppTestBase;
import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import erpserver.ErpServer;

import erpserver.ErpServer;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import erpserver.ErpServer;

/** Student home (header and tiles), basic information, academic information and the day timetable. */
public class StudentHomeTest extends AppTestBase {

    private Activity home(String collegeId, String user, String name) {
        Activity home = signIn(collegeId, user, "student123");
        waitForText(name);
        return home;
    }

    /** Scrolls the home grid to the tile, as a person would, and taps it. */
    private void tile(String title) {
        GridView grid = (GridView) host.find("lv_itemsList");
        // Host.find looks only at shown views, so the grid is scrolled to the tile's position
        // first. A title the grid lacks selects nothing, and the click then throws.
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(grid.getItemAtPosition(i))) {
                grid.setSelection(i);
            }
        }
        // Lets the grid lay out the scrolled rows before the click searches them.
        host.settle(50);
        host.click(title);
    }

    /** Waits for a view showing the text, then taps it. */
    private void tap(String text) {
        waitForText(text);
        host.click(text);
    }

    private String screen(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    @Test
    public void homeShowsTheStudentFromTheRecordsAndEachTileOpensItsScreen() {
        Activity home = home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        String text = host.text();
        // Host.text puts each view on its own line, so the regex uses (?s) to match Sem, any
        // separators and III as a whole word across lines.
        assertTrue(text, text.contains("Branch : CSE") && text.matches("(?s).*Sem\\W+III\\b.*") && text.contains("AcYear : 2026-27"));
        String[][] tiles = {{"Academic Info", "AcademicInfoFragment"}, {"Timetable", "StudentTimeTableFragment"},
                {"Attendance", "StatusFragment"}, {"CBCS", "CBCSFacultyFargment"}, {"Exam Timetables", "ExamTimeTableFragment"},
                {"Marks Details", "MarksFragment"}, {"Online Certificate", "CertificatesStudFragment"},
                {"Online Fee", "OnlineFeePayFragment"}, {"Basic Information", "BasicInformationFragment"}};
        // Each tile must show its fragment and set the activity title to the tile's name.
        // footer_home must bring back the home fragment before the next tile is tried.
        for (String[] tile : tiles) {
            tile(tile[0]);
            host.settle(100);
            assertEquals(tile[1], screen(home));
            assertEquals(tile[0], home.getTitle().toString());
            host.click("footer_home");
            host.settle(100);
            assertEquals("StudentHomeFragment", screen(home));
        }
    }

    @Test
    public void basicInformationShowsTheStudentsRecord() {
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        tile("Basic Information");
        waitForText("Venkata Rao");
        String text = host.text();
        assertTrue(text, text.contains("19GV1A0501") && text.contains("2001-04-18") && text.contains("anjali.rao@gvpw.example")
                && text.contains("9876511001") && text.contains("2019-23"));
    }

    @Test
    public void academicInformationListsHolidaysAndTheCalendarWithItsTwoTabs() {
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        tile("Academic Info");
        tap("Holiday Details");
        waitForText("Dasara Holidays");
        assertTrue(host.text().contains("FromDate : 2026-10-19 | ToDate : 2026-10-23 | Duration : 5 days"));
        // Host.back cancels a showing dialog, else presses back on the activity, returning to the
        // Academic Info choices.
        host.back();
        tap("Academic Calendar");
        waitForText("I Mid Examinations");
        assertTrue(host.text().contains("6 days"));
        // These two tab views switch the screen between the holiday list and the calendar entries.
        host.click("tv_flistofholidays");
        waitForText("Sankranti Holidays");
        assertTrue(host.text().contains("4 days"));
        host.click("tv_facd_calendar");
        waitForText("Commencement of Class Work");
    }

    @Test
    public void academicCalendarReplyWithAnotherStatusEndsTheWaitWithAMessage() {
        // The reply is HTTP 200 but carries another StatusCode. The wait dialog must close and No
        // Data must show.
        host.server.on("Academics/AcCalendar", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", "")));
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        tile("Academic Info");
        tap("Academic Calendar");
        assertTrue(host.waitFor(() -> host.dialog() == null && "No Data".equals(toast())));
    }

    @Test
    public void timetableReplyWithAnotherStatusEndsTheWait() {
        host.server.on("StudentAttendance/StudentTimeTable", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", "")));
        home("SVGISVEC", "20SV1A0401", "Priya Sharma");
        tile("Timetable");
        // Only the closing of the wait dialog is checked here.
        assertTrue(host.waitFor(() -> host.dialog() == null));
    }

    @Test
    public void timetableShowsTodaysPeriodsWithSubjectFacultyAndTimes() {
        home("SVGISVEC", "20SV1A0401", "Priya Sharma");
        assertTrue(host.text().contains("Branch : EEE"));
        tile("Timetable");
        waitForText("Power Systems");
        String text = host.text();
        // Depends on the machine's clock: the screen must show today's day name in English and
        // today's date in ISO form.
        assertTrue(text, text.contains(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                && text.contains(LocalDate.now().toString()) && text.contains("Ravi Teja") && text.contains("09:00/10:00")
                && text.contains("Electrical Machines") && text.contains("10:00/11:00"));
    }

    /** Volley's network threads alive now. */
    private static long dispatchers() {
        // Counts live threads whose class is Volley's NetworkDispatcher. A newly made request
        // queue that starts adds such threads, so a change in this count shows one.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void messagesAndTheHolidaysTabStartNoRequestQueueOfTheirOwn() {
        home("GVPWENGG", "19GV1A0501", "Anjali Rao");
        // The count after sign-in is the baseline, and every screen opened afterwards must leave
        // it unchanged.
        long before = dispatchers();
        host.click("footer_messages");
        waitForText("Examination Cell");
        host.click("footer_home");
        host.settle(100);
        tile("Academic Info");
        tap("Academic Calendar");
        waitForText("I Mid Examinations");
        host.click("tv_flistofholidays");
        waitForText("Sankranti Holidays");
        host.click("tv_flistofholidays");
        // Gives any new dispatcher threads time to start before the count is taken.
        host.settle(300);
        assertEquals(before, dispatchers());
    }

    @Test
    public void leavingTheTimetableBeforeItsReplyClosesTheWaitAndDropsTheReply() {
        home("SVGISVEC", "20SV1A0401", "Priya Sharma");
        // Set after sign-in, so only the timetable request is held back for 1.5 s and then
        // answered as not found.
        host.server.on("StudentAttendance/StudentTimeTable", call -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return ErpServer.notFound("No records found");
        });
        tile("Timetable");
        host.settle(100);
        // Keeps the wait dialog that is showing while the reply is pending.
        Dialog wait = host.dialog();
        host.click("footer_home");
        // Runs longer than the 1.5 s delay, so the reply arrives after the timetable was left. It
        // must neither keep the dialog open nor show the toast.
        host.settle(2500);
        assertFalse(wait.isShowing());
        assertFalse(ShadowToast.showedToast("no data to display"));
    }

    /** A reply of two days, the second with a null subject: its row, reused, shows no period of the first. */
    @Test
    public void timetableDayWithANullPeriodShowsNoOtherDaysPeriods() throws Exception {
        JSONArray days = new JSONArray();
        for (String day : new String[]{"Monday", "Tuesday"}) {
            JSONObject row = new JSONObject().put("DayName", day).put("CurDate", "2026-12-14");
            for (int h = 1; h <= 8; h++) {
                row.put("H" + h + "Sub", day + " subject").put("H" + h + "EmpName", "Ravi Teja").put("Hr" + h + "FromTime", "09:00").put("Hr" + h + "ToTime", "10:00");
            }
            days.put(row);
        }
        // Both days carry eight periods, and only the second day's fifth subject is JSON null.
        days.getJSONObject(1).put("H5Sub", JSONObject.NULL);
        host.server.on("StudentAttendance/StudentTimeTable", call -> ErpServer.rows(days));
        home("SVGISVEC", "20SV1A0401", "Priya Sharma");
        tile("Timetable");
        waitForText("Monday subject");
        // The second day's row, bound after the first, must not still show the first day's
        // subject.
        assertFalse(rebound("rv_timetable", 0, 1).contains("Monday subject"));
    }
}
