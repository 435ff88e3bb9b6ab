/*
 * Tests that sign in through the app and check the faculty home, profile, timetable, class
 * timetable, notification and contact screens against the test ERP server. Most tests change a
 * host.server table or replace a route before signing in, so the first requests see missing keys,
 * nameless rows, empty lists or an odd status. One test changes tables after sign-in but before
 * opening a screen. Results are read from host.text, views found by id, AppPreferences, toasts,
 * and the intents recorded in host.external.
 */
package com.velnera;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.android.volley.NetworkDispatcher;
import com.velnera.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import erpserver.ErpServer;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import erpserver.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Faculty home, profile, timetable, notifications and contact, from sign-in. */
public class FacultyHomeTest extends AppTestBase {

    /**
     * Signs in as EMP101 at GVPWENGG and waits until the home header shows the faculty name.
     */
    private void signInEmp101() {
        assertTrue(signIn("GVPWENGG", "EMP101", "faculty123") instanceof VelneraFacultyActivity);
        waitForText("Dr. Suresh Varma");
    }

    @Test
    public void homeShowsHeaderAndStoresTheIdsOfTheFacultyMember() {
        signInEmp101();
        waitForText("Computer Science and Engineering");
        assertTrue(host.text().contains("M.Tech, Ph.D"));
        assertTrue(host.text().contains("Professor"));
        // Sign-in leaves EmpId 501, the academic year and today's date in ISO form such as
        // 2026-12-14 in the app's preferences.
        AppPreferences preferences = AppPreferences.getInstance(host.current());
        assertEquals(501, preferences.getInt("EmpId"));
        assertEquals("2026-27", preferences.getString("AcYear"));
        assertEquals(LocalDate.now().toString(), preferences.getString("CurDate"));
    }

    @Test
    public void facultyInfoTabsShowPersonalCommunicationQualificationAndExperience() {
        signInEmp101();
        host.click("Basic Information");
        waitForText("GVPW-F-0101");
        assertTrue(host.text().contains("suresh.varma@gvpw.example"));
        // The pager pages 0 to 3 hold personal, communication, qualification and experience
        // details; each page change waits for text only that page shows.
        ViewPager pager = (ViewPager) host.find("viewpager");
        pager.setCurrentItem(1);
        waitForText("Kommadi Road");
        pager.setCurrentItem(2);
        waitForText("Andhra University");
        pager.setCurrentItem(3);
        waitForText("18/5");
    }

    @Test
    public void profileFooterShowsHeaderByEmpCodeAndTilesOpenTheirOwnScreens() {
        signInEmp101();
        host.click("Profile");
        waitForText("Qualification");
        waitForText("Dr. Suresh Varma");
        host.click("Qualification");
        waitForText("Andhra University");
        // After going back to the profile, opening Experience must not show the qualification
        // data, so each tile opens its own screen.
        host.back();
        waitForText("Experience");
        host.click("Experience");
        waitForText("18/5");
        assertFalse(host.text().contains("Andhra University"));
    }

    @Test
    public void profileSendsItsRequestThroughTheAppsQueueAndStartsNoOther() {
        signInEmp101();
        // Counts live Volley NetworkDispatcher threads. A newly started request queue would add
        // its own dispatchers and raise the count checked after Profile opens.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        host.click("Profile");
        waitForText("Qualification");
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void anUnreadableTimetableReplyClosesTheWaitDialogAndSaysSo() throws Exception {
        // The reply is HTTP 200, but its StatusCode is Error with an empty data array.
        host.server.on("FacultyInfo/FacultyTimeTable", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "Error").put("Data", new JSONArray())));
        signInEmp101();
        host.click("Timetable");
        assertTrue(host.waitFor(() -> host.dialog() == null && "Error Response".equals(toast())));
    }

    @Test
    public void timetableShowsTheWeekAndTodaysClassesStillToBePosted() {
        signInEmp101();
        host.click("Timetable");
        waitForText("Discrete Mathematics");
        assertTrue(host.text().contains("Monday"));
        // The weekday's full English name, for example Monday, matches the label of today's
        // reminder row.
        String today = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        waitForText(today + ", Hour 1 (09:00-10:00)");
        assertTrue(host.text().contains("Not posted"));
        // Two reminder rows for today's hours not yet posted; the next test posts hour 1 and
        // expects one.
        assertEquals(2, ((RecyclerView) host.find("rv_facultyLoginRem")).getAdapter().getItemCount());
    }

    /** An hour posted today (as the attendance screen stores it) leaves the reminders. */
    @Test
    public void reminderLeavesOutHoursAlreadyPosted() throws Exception {
        // An attendance record for today, hour 1, EmpId 501 and the seeded class ids, added before
        // sign-in so the first reminder request sees it.
        host.server.table("attendance").put(new JSONObject().put("GrpCode", "GVPW").put("ColCode", "ENGG").put("ColId", 1)
                .put("AcYear", "2026-27").put("ProgramId", 1).put("BranchId", 5).put("SemId", 3).put("SectionId", 1).put("SubId", 301)
                .put("LabBatchCode", 0).put("AttDate", LocalDate.now().toString()).put("HourId", 1).put("EmpId", 501)
                .put("StudId", 1001).put("HTNo", "19GV1A0501").put("Present", "1").put("attid", 1));
        signInEmp101();
        host.click("Timetable");
        waitForText("Hour 3 (11:15-12:15)");
        assertFalse(host.text().contains("Hour 1 (09:00-10:00)"));
        assertEquals(1, ((RecyclerView) host.find("rv_facultyLoginRem")).getAdapter().getItemCount());
    }

    /** Signs in as EMP101 and gets the week of the class the Class timetable offers first. */
    private void classWeek() {
        signInEmp101();
        host.click("Class timetable");
        waitForText("[sp_section spinner] A");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("Digital Logic Design");
    }

    @Test
    public void classTimetableFooterShowsTheWholeClassWeek() {
        classWeek();
        assertTrue(host.text().contains("Data Structures"));
        // Seven rows in the week list of the class.
        assertEquals(7, ((RecyclerView) host.find("rv_monthlyatt")).getAdapter().getItemCount());
    }

    @Test
    public void classTimetableSkipsRowsWithoutAName() throws Exception {
        // All four filter levels get a nameless first row before sign-in.
        namelessRowFirst("programs", "ProgramShortName", "ProgramId");
        namelessRowFirst("branches", "BranchCode", "BranchId");
        namelessRowFirst("semesters", "Semester", "SemId");
        namelessRowFirst("sections", "Section", "SectionId");
        classWeek();
        assertTrue(host.text().contains("Data Structures"));
    }

    /** A level answered with an empty list offers none of the items it had before. */
    @Test
    public void classTimetableLevelAnsweredEmptyOffersNoStaleItems() throws Exception {
        // Copies the first program, branch and semester rows to add M.Tech (id 2), ECE (id 6) and
        // semester IV (id 4). ECE keeps CSE's other fields, so no semester row points at it, and
        // no branch row points at M.Tech.
        JSONObject cse = host.server.table("branches").getJSONObject(0);
        host.server.table("programs").put(new JSONObject(host.server.table("programs").getJSONObject(0).toString()).put("ProgramId", 2).put("ProgramShortName", "M.Tech"));
        host.server.table("branches").put(new JSONObject(cse.toString()).put("BranchId", 6).put("BranchCode", "ECE"));
        host.server.table("semesters").put(new JSONObject(host.server.table("semesters").getJSONObject(0).toString()).put("SemId", 4).put("Semester", "IV"));
        for (String level : new String[]{"branches", "semesters"}) {
            // Each loop pass captures its own level, so the branch and semester routes answer with
            // host.server.lookup on their own table, filtered by the call's query.
            host.server.on("FacultyEssentials/" + (level.equals("branches") ? "BranchDetails" : "SemDetails"), call ->
                    ErpServer.json(200, new JSONObject().put("StatusCode", "200").put("Data", host.server.lookup(level, call.query))));
        }
        signInEmp101();
        host.click("Class timetable");
        waitForText("[sp_section spinner] A");
        host.pick("sp_branch", "ECE");
        host.settle(300);
        // Picking ECE must empty the semester spinner rather than keep CSE's semesters.
        assertEquals(0, ((Spinner) host.find("sp_sem")).getCount());
        host.pick("sp_program", "M.Tech");
        host.settle(300);
        assertEquals(0, ((Spinner) host.find("sp_branch")).getCount());
    }

    /** EMP101 also takes Tuesday's hour 2: Monday's row, reused for Tuesday, shows that period. */
    @Test
    public void reusedWeekRowShowsPeriodsItHidBefore() throws Exception {
        // Moves Tuesday's slots of EmpId 502 to 501 before sign-in.
        JSONArray slots = host.server.table("timetable");
        for (int i = 0; i < slots.length(); i++) {
            if (slots.getJSONObject(i).getString("DayName").equals("Tuesday") && slots.getJSONObject(i).getInt("EmpId") == 502) {
                slots.getJSONObject(i).put("EmpId", 501);
            }
        }
        signInEmp101();
        host.click("Timetable");
        waitForText("Discrete Mathematics");
        // Position 0 is bound first and then position 1, so Tuesday's row must show the hour-2
        // subject it lacked on Monday.
        assertTrue(rebound("rv_facultyTimeTable", 0, 1).contains("Digital Logic Design"));
    }

    /** A week row lacking some period keys shows "---" and none of another day's periods. */
    @Test
    public void weekRowWithoutSomePeriodsShowsNoOtherDaysPeriods() throws Exception {
        // Monday has all eight hours, with only hour 2 non-empty; Tuesday has only H1Sub, so its
        // hours 2 to 8 have no keys.
        JSONObject monday = new JSONObject().put("DayName", "Monday").put("CurentDate", "2026-12-14");
        for (int hour = 1; hour <= 8; hour++) {
            monday.put("H" + hour + "Sub", hour == 2 ? "Digital Logic Design" : "").put("H" + hour + "Sem", "III").put("H" + hour + "Branch", "CSE").put("H" + hour + "Program", "B.Tech");
        }
        JSONObject tuesday = new JSONObject().put("DayName", "Tuesday").put("CurentDate", "2026-12-15").put("H1Sub", "Data Structures");
        host.server.on("FacultyInfo/FacultyTimeTable", call -> ErpServer.rows(new JSONArray().put(monday).put(tuesday)));
        signInEmp101();
        host.click("Timetable");
        waitForText("Digital Logic Design");
        String row = rebound("rv_facultyTimeTable", 0, 1);
        // Tuesday's row must show --- for the missing hours and not Monday's hour-2 subject.
        assertTrue(row, row.contains("---") && !row.contains("Digital Logic Design"));
    }

    /** A class day whose entry lacks hours 2 to 8 shows none of another day's subjects. */
    @Test
    public void classDayWithoutSomeHoursShowsNoOtherDaysSubjects() throws Exception {
        // Monday has two hours and Saturday only the first, so Saturday's second hour must not
        // carry Monday's subject.
        JSONObject monday = new JSONObject().put("DayName", "Monday").put("Hr1SubName", "Data Structures").put("Hr2SubName", "Digital Logic Design");
        JSONObject saturday = new JSONObject().put("DayName", "Saturday").put("Hr1SubName", "Discrete Mathematics");
        host.server.on("Academics/GetClassTimeTableDetails", call -> ErpServer.rows(new JSONArray().put(monday).put(saturday)));
        classWeek();
        assertFalse(rebound("rv_monthlyatt", 0, 1).contains("Digital Logic Design"));
    }

    @Test
    public void classWithoutSectionsSaysSoAndStillShowsItsTimetable() {
        // A faculty member of another college whose class has no sections.
        assertTrue(signIn("SVGISVEC", "EMP201", "faculty123") instanceof VelneraFacultyActivity);
        waitForText("Ravi Teja");
        host.click("Class timetable");
        waitForText("[sp_sem spinner] V");
        // The missing sections only raise a toast; the fetch still works and shows that class's
        // subject, not EMP101's.
        assertTrue(host.waitFor(() -> "unable to get section details".equals(toast())));
        host.click("bt_getdata");
        waitForText("Electrical Machines");
        assertFalse(host.text().contains("Data Structures"));
    }

    @Test
    public void notificationsListTheCollegesNotices() {
        signInEmp101();
        host.click("Notification");
        waitForText("Faculty meeting on Friday");
        assertFalse(host.text().contains("Lab audit next week"));
    }

    @Test
    public void notFoundShowsTheMessageAndNoRows() {
        signInEmp101();
        // Index 1 is removed before index 0, so removing the first does not shift the second into
        // its place.
        host.server.table("facultynotifications").remove(1);
        host.server.table("facultynotifications").remove(0);
        host.click("Notification");
        assertTrue(host.waitFor(() -> "No Data".equals(toast())));
        assertEquals(0, ((RecyclerView) host.find("rv_notifications")).getAdapter().getItemCount());
        host.back();
        waitForText("Timetable");
        // Removed from the end for the same reason, leaving the timetable table empty.
        for (int i = host.server.table("timetable").length() - 1; i >= 0; i--) {
            host.server.table("timetable").remove(i);
        }
        // Clears the earlier No Data toast, so the wait below only passes on a new one.
        ShadowToast.reset();
        host.click("Timetable");
        assertTrue(host.waitFor(() -> "No Data".equals(toast())));
        assertFalse(host.text().contains("Not posted"));
        assertFalse(host.text().contains("Monday"));
    }

    @Test
    public void contactUsShowsTheCollegeAndOpensTheSite() {
        signInEmp101();
        host.click("Contact Us");
        waitForText("GVPW College of Engineering");
        assertTrue(host.text().contains("principal@gvpw.example"));
        host.click("web");
        host.current();
        // The last intent the app started outside itself must be a view of the college site.
        Intent intent = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.gvpw.example", intent.getDataString());
    }

    @Test
    public void contactUsOpensASiteWithoutSchemeOverHttp() throws Exception {
        host.server.table("contacts").getJSONObject(0).put("Website", "www.gvpw.example");
        signInEmp101();
        host.click("Contact Us");
        waitForText("www.gvpw.example");
        host.click("web");
        host.current();
        assertEquals("http://www.gvpw.example", host.external.get(host.external.size() - 1).getDataString());
    }
}
