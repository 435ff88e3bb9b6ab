/*
 * Drives the app through the faculty attendance screens and the student's attendance screen
 * against the in-process ERP server (host.server), checking what posted rolls store and what
 * reports, lists and dialogs then show. The helpers build on each other: facultyHome signs in,
 * open picks a tile, loadRoll ticks an hour and fetches the roll, post sends it and waits for the
 * faculty home, ask fills the date range and waits for report rows, and row cuts one student's
 * lines out of the screen text. Several tests override a server path with host.server.on, or edit
 * a seeded table, before the screen asks for it.
 */
package com.velnera;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erpserver.ErpServer;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import erpserver.ErpServer;

/**
 * Faculty attendance (issue 8) and the student's attendance screen (issue 4, job 5), which read the
 * same stored records. The seeded days lie in Nov and Dec 2026; a post is for today (CurDate).
 */
public class AttendanceTest extends AppTestBase {
    /**
     * ISO form, the same yyyy-MM-dd text the date fields take, so it goes straight into
     * fromDateEtxt and toDateEtxt and matches stored AttDate values.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * Used only as the start of a range; typed after TODAY it trips the date-order check.
     */
    private static final String FROM = "2026-11-01";

    /**
     * Signs in with the faculty password and waits for the Attendance tile, so the home has
     * loaded.
     */
    private void facultyHome(String collegeId, String user) {
        signIn(collegeId, user, "faculty123");
        waitForText("Attendance");
    }

    /**
     * Goes through the Attendance tile to one of its screens; the wait keeps the click from
     * landing before the list of screens shows.
     */
    private void open(String tile) {
        host.click("Attendance");
        waitForText(tile);
        host.click(tile);
    }

    /** Taps the checkbox of the hour or student row that shows the text. */
    private void tick(String rowText) {
        ((View) host.find(rowText).getParent()).findViewById(R.id.checkBox).performClick();
    }

    /**
     * Reads the checkbox found in the parent of the view showing the text, the same checkbox that
     * tick taps.
     */
    private boolean ticked(String rowText) {
        return ((android.widget.CheckBox) ((View) host.find(rowText).getParent()).findViewById(R.id.checkBox)).isChecked();
    }

    /** Day attendance of the first class and subject offered, with the hour ticked and the roll loaded. */
    private void loadRoll(String hour) {
        open("Day Attendance");
        waitForText(hour);
        tick(hour);
        host.click("bt_getdata");
        // The partial text matches both the done and the not-done status line, so this returns
        // once any roll has loaded.
        waitForText("Attendance Postage is");
    }

    /** Posts the loaded roll; the app then returns to the faculty home. */
    private void post() {
        Activity day = host.current();
        host.click("bt_getdata1");
        // The wait needs a new faculty home, not the activity showing the roll, so a post that
        // never leaves the screen fails here.
        assertTrue(host.waitFor(() -> host.current() != day && host.current() instanceof VelneraFacultyActivity));
        waitForText("Attendance");
    }

    /** Posts today's hour 1 of Data Structures (GVPW CSE III A) with one student absent. */
    private void postToday(String absent) {
        facultyHome("GVPWENGG", "EMP101");
        loadRoll("Hour 1 (09:00-10:00)");
        // The roll loads with every student ticked, so this tap posts the named student absent and
        // everyone else present.
        tick(absent);
        post();
    }

    /** Opens a report tile and waits for the class to load. */
    private void openReport(String tile, String loaded) {
        open(tile);
        waitForText(loaded);
    }

    /** Asks the open report for FROM..today and waits for its rows. */
    private void ask() {
        host.type("fromDateEtxt", FROM);
        host.type("toDateEtxt", TODAY);
        host.click("bt_getdata");
        // Waits until rv_monthlyatt has children, so ask only suits screens whose rows land in
        // that list.
        assertTrue(host.waitFor(() -> ((ViewGroup) host.find("rv_monthlyatt")).getChildCount() > 0));
    }

    /** The screen's lines from the student's hall ticket number to the next student's. */
    private String row(String htno) {
        String text = host.text();
        // Starts at the label's ": " before the ticket number, so a number that appears only in
        // other text is not matched.
        int start = text.indexOf(": " + htno);
        assertTrue(htno + " not shown:\n" + text, start >= 0);
        // Ends at the next ticket with the seeded prefix after this one, or at the end of the text
        // for the last row.
        int end = text.indexOf("19GV1A05", start + htno.length());
        return text.substring(start, end < 0 ? text.length() : end);
    }

    @Test
    public void dayAttendanceIsPostedAndShowsAsPostedWithItsMarks() {
        // With 19GV1A0502 posted absent, reloading the same hour must show the done status with
        // only that row unticked.
        postToday("19GV1A0502");
        loadRoll("Hour 1 (09:00-10:00)");
        waitForText("Attendance Postage is Done");
        assertFalse(ticked("19GV1A0502"));
        assertTrue(ticked("19GV1A0501"));
        assertTrue(ticked("19GV1A0503"));
    }

    @Test
    public void registerOfSubjectIncludesPostedDay() {
        postToday("19GV1A0502");
        openReport("Attendance Register", "Data Structures");
        host.pick("sp_sem", "III");
        ask();
        // Absent once today, the student reads 4 held and 2 attended, 2 / 4 = 50%, with a shortage
        // note; the row text doubles as the failure message.
        assertTrue(row("19GV1A0502"), row("19GV1A0502").matches("(?s).*Kiran Kumar.*: 4/2.*: 50%.*Shortage.*Needs 4 more classes.*"));
        assertTrue(row("19GV1A0501").matches("(?s).*: 4/4.*: 100%.*Eligible.*"));
    }

    @Test
    public void registerWithNothingForANewRangeHidesTheEarlierRows() {
        facultyHome("GVPWENGG", "EMP101");
        openReport("Attendance Register", "Data Structures");
        host.pick("sp_sem", "III");
        ask();
        host.type("fromDateEtxt", "2026-06-01");
        host.type("toDateEtxt", "2026-06-30");
        host.click("bt_getdata");
        // The empty second range must bring the "No Data" toast and also clear the rows of the
        // first range.
        assertTrue(host.waitFor(() -> "No Data".equals(toast())));
        assertFalse(host.text().contains("19GV1A0501"));
    }

    @Test
    public void cumulativeReportTotalsAllSubjects() {
        postToday("19GV1A0502");
        openReport("Cumulative Attendance Report", "[sp_section spinner] A");
        ask();
        // Absent today, 19GV1A0502 has 3 of 7, shown as 42.86%; 19GV1A0503 has 5 of 6, 83.33%.
        assertTrue(row("19GV1A0502").matches("(?s).*: 7/3.*: 42.86%.*"));
        assertTrue(row("19GV1A0503").matches("(?s).*: 6/5.*: 83.33%.*"));
    }

    @Test
    public void shortageReportListsOnlyStudentsUnderTheLimit() {
        postToday("19GV1A0503");
        openReport("Attendance Shortage Report", "[sp_section spinner] A");
        ask();
        // Absent today, 19GV1A0503 has 4 of 6, 66.67%, and 19GV1A0502 has 4 of 7, 57.14%;
        // 19GV1A0501 must not be listed at all.
        assertTrue(row("19GV1A0503").matches("(?s).*: 6/4.*: 66.67%.*"));
        assertTrue(row("19GV1A0502").matches("(?s).*: 7/4.*: 57.14%.*"));
        assertFalse(host.text().contains("19GV1A0501"));
    }

    @Test
    public void shortageReplyWithAnotherStatusEndsTheWait() {
        // HTTP 200 carrying StatusCode "500": the app must close its wait dialog even though no
        // rows come.
        host.server.on("AttendanceDetails/AttShortage", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", "")));
        facultyHome("GVPWENGG", "EMP101");
        openReport("Attendance Shortage Report", "[sp_section spinner] A");
        host.type("fromDateEtxt", FROM);
        host.type("toDateEtxt", TODAY);
        host.click("bt_getdata");
        assertTrue(host.waitFor(() -> host.dialog() == null));
    }

    /** Opens {home tile, screen, text once loaded, path} from the faculty home, ready to ask for FROM..today. */
    private void openReady(String[] screen) {
        host.click(screen[0]);
        waitForText(screen[1]);
        host.click(screen[1]);
        waitForText(screen[2]);
        // Gives the screen's own first requests time to finish before anything is ticked or typed.
        host.settle(500);
        // Day Attendance needs an hour ticked and the other Attendance screens a date range; the
        // Academic Info screens keep the values they load with.
        if (screen[1].equals("Day Attendance")) {
            tick(screen[2]);
        } else if (screen[0].equals("Attendance")) {
            host.type("fromDateEtxt", FROM);
            host.type("toDateEtxt", TODAY);
        }
    }

    /**
     * Two Back presses lead back to the home, confirmed by its Academic Info tile.
     */
    private void backHome() {
        host.back();
        host.back();
        waitForText("Academic Info");
    }

    /** A reply with another status closes the wait of each report, the roll and the feedback. */
    @Test
    public void reportsRollAndFeedbackEndTheWaitOnAReplyWithAnotherStatus() {
        facultyHome("GVPWENGG", "EMP101");
        String waiting = "";
        for (String[] screen : new String[][]{
                {"Attendance", "Monthly Attendance Report", "[sp_section spinner] A", "AttendanceDetails/MonthlyAtt"},
                {"Attendance", "Cumulative Attendance Report", "[sp_section spinner] A", "AttendanceDetails/CumulativeAtt"},
                {"Attendance", "Attendance Register", "[sp_section spinner] A", "AttendanceDetails/AttRegisterCum"},
                {"Attendance", "Day Attendance", "Hour 1 (09:00-10:00)", "AttendanceDetails/StudentDetails"},
                {"Academic Info", "Feedback", "[sp_monthyear spinner] Aug-2026", "Academics/FeedBack"}}) {
            // Each screen's path is overridden just before that screen opens, so earlier screens
            // were already checked while their own paths were overridden.
            host.server.on(screen[3], call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", "")));
            openReady(screen);
            host.click("bt_getdata");
            // Failures are collected instead of asserted at once, so one stuck screen still lets
            // the rest be tried; Back closes the dialog left up.
            if (!host.waitFor(() -> host.dialog() == null)) {
                waiting += screen[1] + "; ";
                host.back();
            }
            backHome();
        }
        // Empty means every screen closed its wait; otherwise the text names each screen that did
        // not.
        assertEquals("", waiting);
    }

    /** A second query answered with nothing hides the first query's rows: reports, feedback and calendar. */
    @Test
    public void reportsWithNothingForANewQueryHideTheEarlierRows() {
        facultyHome("GVPWENGG", "EMP101");
        for (String[] screen : new String[][]{
                {"Attendance", "Cumulative Attendance Report", "[sp_section spinner] A", "AttendanceDetails/CumulativeAtt", "19GV1A0501"},
                {"Attendance", "Monthly Attendance Report", "[sp_section spinner] A", "AttendanceDetails/MonthlyAtt", "19GV1A0501"},
                {"Academic Info", "Feedback", "[sp_monthyear spinner] Aug-2026", "Academics/FeedBack", "86.67"},
                {"Academic Info", "Academic Calendar", "[sp_program spinner] B.Tech", "Academics/AcCalendar", "Commencement of Class Work"}}) {
            openReady(screen);
            host.click("bt_getdata");
            waitForText(screen[4]);
            // After one good reply the same path answers not-found, and the rows of that first
            // reply must go.
            host.server.on(screen[3], call -> ErpServer.notFound("No records found"));
            host.click("bt_getdata");
            assertTrue(host.waitFor(() -> host.dialog() == null));
            assertFalse(screen[1], host.text().contains(screen[4]));
            backHome();
        }
    }

    /** Rows without a name are left out with their ids, so the names shown keep their own ids. */
    @Test
    public void monthlyReportsSkipRowsWithoutAName() throws Exception {
        // Puts a row with id 9 and no name first in each table, so the programme, branch and
        // section lists must skip it and keep each shown name paired with its own id.
        namelessRowFirst("programs", "ProgramShortName", "ProgramId");
        namelessRowFirst("branches", "BranchCode", "BranchId");
        namelessRowFirst("sections", "Section", "SectionId");
        facultyHome("GVPWENGG", "EMP101");
        openReport("Monthly Attendance Report", "[sp_section spinner] A");
        ask();
        // Rows still appear for section A only if the ids sent matched the names picked.
        assertTrue(row("19GV1A0502").contains("Nov-2026"));
        backHome();
        openReport("Monthly Attendance Per Student", "19GV1A0501");
        ask();
        assertTrue(row("19GV1A0501").contains("Nov-2026"));
    }

    @Test
    public void monthlyReportShowsEachMonthAndTotals() {
        postToday("19GV1A0502");
        openReport("Monthly Attendance Report", "[sp_section spinner] A");
        ask();
        // Absent once today: the first month reads 4 held, 2 attended, 50%, and today's post
        // brings the totals to 3 of 7, 42.86%.
        assertTrue(row("19GV1A0502").contains("Nov-2026 : con: 4 & att: 2; tot: 50%"));
        assertTrue(row("19GV1A0502").matches("(?s).*TotalClassesHeld.*: 7.*TotalClassAttended.*: 3.*TotalCumulativePer.*: 42.86%.*"));
    }

    @Test
    public void monthlyReportOfOneStudent() {
        facultyHome("GVPWENGG", "EMP101");
        openReport("Monthly Attendance Per Student", "19GV1A0501");
        // Picks the third student; the first, shown by default, must then be absent from the
        // report.
        host.pick("sp_student", "19GV1A0503");
        ask();
        assertTrue(row("19GV1A0503").contains("Nov-2026 : con: 4 & att: 3; tot: 75%"));
        // The first month has 3 of 4, 75%, the second 1 of 1, 100%, and together 4 of 5 make 80%.
        assertTrue(row("19GV1A0503").matches("(?s).*Dec-2026 : con: 1 / att: 1; tot: 100%.*TotalCumulativePer.*: 80%.*"));
        assertFalse(host.text().contains("19GV1A0501"));
    }

    /** A student whose hall ticket number is null in the records: each report blanks his row. */
    @Test
    public void reportRowWithANullFieldShowsNoOtherStudentsData() throws Exception {
        // Blanks the hall ticket of the second roll student in the seeded table before any reply
        // is built.
        host.server.table("roll").getJSONObject(1).put("HTNO", JSONObject.NULL);
        postToday("19GV1A0503");
        openReport("Attendance Register", "Data Structures");
        host.pick("sp_sem", "III");
        ask();
        assertFalse(host.text().contains(": null"));
        // rebound puts row 1's data into the view that showed row 0, and no name left over from
        // row 0 may remain in it.
        assertFalse(rebound("rv_monthlyatt", 0, 1).contains("Anjali Rao"));
        host.back();
        openReport("Cumulative Attendance Report", "[sp_section spinner] A");
        ask();
        assertFalse(rebound("rv_monthlyatt", 0, 1).contains("Anjali Rao"));
        host.back();
        openReport("Attendance Shortage Report", "[sp_section spinner] A");
        ask();
        // In this report the check runs the other way: row 0 is bound into the view of row 1.
        assertFalse(rebound("rv_monthlyatt", 1, 0).contains("Meena Das"));
    }

    @Test
    public void monthlyReportRowWithoutCountsShowsNoOtherStudentsData() throws Exception {
        JSONObject full = new JSONObject().put("HTNO", "19GV1A0501").put("Name", "Anjali Rao").put("MonthName1", "Nov-2026")
                .put("TotClassHeld1", "4").put("TotClassAtt1", "4").put("Percentage1", "100")
                .put("TotClsHel", "4").put("TotClsAtt", "4").put("TotCumPer", "100");
        // Has a name and a month but none of the counts or totals, so binding it must clear what
        // the full row wrote.
        JSONObject partial = new JSONObject().put("HTNO", "19GV1A0502").put("Name", "Kiran Kumar").put("MonthName1", "Nov-2026");
        host.server.on("AttendanceDetails/MonthlyAtt", call -> ErpServer.rows(new JSONArray().put(full).put(partial)));
        facultyHome("GVPWENGG", "EMP101");
        openReport("Monthly Attendance Report", "[sp_section spinner] A");
        ask();
        String row = rebound("rv_monthlyatt", 0, 1);
        // Neither the first row's name nor its ": 4" counts may remain after rebinding.
        assertFalse(row, row.contains("Anjali Rao") || row.contains(": 4"));
    }

    @Test
    public void aRecycledHourRowShowsItsOwnTick() {
        facultyHome("GVPWENGG", "EMP101");
        open("Day Attendance");
        waitForText("Hour 3 (11:15-12:15)");
        tick("Hour 1 (09:00-10:00)");
        String row = rebound("rv_hourchk", 0, 1);
        // After Hour 1 is ticked, binding the next hour into its view must show Hour 3 unticked.
        assertTrue(row, row.contains("Hour 3 (11:15-12:15)") && row.contains("[unticked]"));
    }

    /** Ticks changed by hand stay on recycled roll rows; hours loaded anew come unticked. */
    @Test
    public void rollRowsKeepTheTicksChangedByHand() {
        facultyHome("GVPWENGG", "EMP101");
        loadRoll("Hour 1 (09:00-10:00)");
        // The roll starts all ticked, so this tap unticks the first student, and the rebound view
        // must keep that.
        tick("19GV1A0501");
        assertEquals("[unticked] \n19GV1A0501\n", rebound("rv_monthlyatt", 1, 0));
        host.click("rv_status");
        waitForText("[checkBox unticked] 19GV1A0503");
        tick("19GV1A0502");
        assertEquals("[ticked] \n19GV1A0502\n", rebound("rv_monthlyattunchk", 0, 1));
        // A new subject reloads the hours, which must then come unticked.
        host.pick("sp_subject", "Discrete Mathematics");
        host.settle(500);
        assertFalse(ticked("Hour 1 (09:00-10:00)"));
    }

    /** A roll loaded again shows every student ticked present, and so posts them. */
    @Test
    public void rollLoadedAgainPostsWhatItShows() throws Exception {
        facultyHome("GVPWENGG", "EMP101");
        loadRoll("Hour 1 (09:00-10:00)");
        tick("19GV1A0501");
        host.click("bt_getdata");
        // Reloading must bring the unticked student back to ticked, and the post must then store
        // no absence for today.
        assertTrue(host.waitFor(() -> ticked("19GV1A0501")));
        post();
        JSONArray records = host.server.table("attendance");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            // Present is compared as the text "0".
            assertFalse(record.toString(), record.optString("AttDate").equals(TODAY) && record.optString("Present").equals("0"));
        }
    }

    @Test
    public void monthlyReportOfOneStudentEndsTheWaitOnAReplyWithoutData() {
        // A message reply without Data, under a non-200 status.
        host.server.on("AttendanceDetails/StudMonthlyAtt", call -> ErpServer.message("500", "Report not ready"));
        facultyHome("GVPWENGG", "EMP101");
        openReport("Monthly Attendance Per Student", "19GV1A0501");
        host.type("fromDateEtxt", FROM);
        host.type("toDateEtxt", TODAY);
        host.click("bt_getdata");
        assertTrue("the wait dialog stays up", host.waitFor(() -> host.dialog() == null));
    }

    @Test
    public void studentAttendanceFollowsPostedDays() {
        signIn("GVPWENGG", "19GV1A0501", "student123");
        host.click("Attendance");
        waitForText("Data Structures");
        TextView overall = (TextView) host.find("tvAtt");
        assertTrue(host.waitFor(() -> overall.getText().toString().endsWith("100%")));
        // At 100% the overall figure must take the colour parsed from this hex constant.
        assertEquals(Color.parseColor("#006400"), overall.getCurrentTextColor());
        // The label ends in a non-breaking space before the colon.
        assertTrue(host.text().contains("Cond/Atten\u00a0: 3/3"));

        // Posting this student absent today and signing in again takes the subject to 3 of 4 and
        // the overall figure to 85.71%, 6 of 7.
        postToday("19GV1A0501");
        signIn("GVPWENGG", "19GV1A0501", "student123");
        host.click("Attendance");
        waitForText("Data Structures");
        waitForText("85.71%");
        assertTrue(host.text().contains("Cond/Atten\u00a0: 4/3"));
    }

    @Test
    public void dayAttendanceNeedsAnHourAndKeepsHoursApartFromTheRoll() {
        facultyHome("GVPWENGG", "EMP101");
        open("Day Attendance");
        waitForText("Hour 3 (11:15-12:15)");
        host.click("bt_getdata");
        // Asking for the roll with no hour ticked is refused with a toast.
        assertEquals("please select hour", toast());

        tick("Hour 1 (09:00-10:00)");
        tick("Hour 3 (11:15-12:15)");
        host.click("bt_getdata");
        // Two ticked hours load a roll not yet posted; Hour 3 is then unticked, so only Hour 1 is
        // posted.
        waitForText("Attendance Postage is not done");
        tick("Hour 3 (11:15-12:15)");
        host.settle(300);
        post();
        loadRoll("Hour 1 (09:00-10:00)");
        waitForText("Attendance Postage is Done");
        host.click("footer_home");
        // The footer Home must leave the title "Home", which shows the back stack was emptied
        // before the next roll.
        assertTrue(host.waitFor(() -> "Home".equals(String.valueOf(host.current().getTitle()))));
        // Hour 3 was never posted, so its roll must still read not done.
        loadRoll("Hour 3 (11:15-12:15)");
        waitForText("Attendance Postage is not done");
    }

    @Test
    public void hoursTickedForAnotherSubjectAreNotPosted() throws Exception {
        facultyHome("GVPWENGG", "EMP101");
        open("Day Attendance");
        waitForText("Hour 1 (09:00-10:00)");
        tick("Hour 1 (09:00-10:00)");
        // Changing subject after ticking Hour 1 must drop that tick, so the post records no Hour 1
        // for today.
        host.pick("sp_subject", "Discrete Mathematics");
        host.settle(500);
        tick("Hour 3 (11:15-12:15)");
        host.click("bt_getdata");
        waitForText("Attendance Postage is");
        post();
        JSONArray records = host.server.table("attendance");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            assertFalse(record.toString(), record.optString("AttDate").equals(TODAY) && record.optInt("HourId") == 1);
        }
    }

    /** A roll not yet posted (Status 0) shows so in the checked view, whatever its EntryType. */
    @Test
    public void rollNotYetPostedIsNotShownAsDoneByBiometric() {
        host.server.on("AttendanceDetails/StudentDetails", call -> ErpServer.rows(new JSONArray().put(new JSONObject().put("HTNo", "19GV1A0501")
                .put("StudId", "1001").put("Name", "Anjali Rao").put("attended", "1").put("Status", "0").put("EntryType", "1").put("attid", 0))));
        facultyHome("GVPWENGG", "EMP101");
        loadRoll("Hour 1 (09:00-10:00)");
        waitForText("Attendance Postage is not done");
        // The status list must stay visible for a roll not yet posted.
        assertTrue(host.find("rv_status").isShown());
    }

    @Test
    public void marksMatchWholeStudentIds() {
        // SVGI EEE V has no sections; StudId 200 is part of 2001 and 2002.
        facultyHome("SVGISVEC", "EMP201");
        loadRoll("Hour 1 (09:00-10:00)");
        tick("20SV1A0403");
        post();
        loadRoll("Hour 1 (09:00-10:00)");
        waitForText("Attendance Postage is Done");
        // After 20SV1A0403 is posted absent, that row must come back unticked.
        assertFalse(ticked("20SV1A0403"));
        tick("20SV1A0403");
        post();
        loadRoll("Hour 1 (09:00-10:00)");
        waitForText("Attendance Postage is Done");
        // After the second post marks 20SV1A0403 present again, both it and 20SV1A0401 must read
        // ticked.
        assertTrue(ticked("20SV1A0403"));
        assertTrue(ticked("20SV1A0401"));
    }

    @Test
    public void reportsCheckTheDateRangeAndSayWhenNothingWasPosted() {
        facultyHome("GVPWENGG", "EMP101");
        openReport("Cumulative Attendance Report", "[sp_section spinner] A");
        host.type("fromDateEtxt", TODAY);
        host.type("toDateEtxt", FROM);
        host.click("bt_getdata");
        // A start after the end is refused with this toast.
        assertEquals("End date is not greater than Start date", toast());

        // The pickers offer no day after today; a picked day lands in the field as yyyy-MM-dd.
        host.click("imageButton2");
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        // The picker's maximum is converted to a local date and must equal today.
        assertEquals(TODAY, Instant.ofEpochMilli(picker.getDatePicker().getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        // DatePicker months count from 0, so 5 is June.
        picker.updateDate(2026, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> ((TextView) host.find("toDateEtxt")).getText().toString().equals("2026-06-30")));

        host.type("fromDateEtxt", "2026-06-01");
        host.click("bt_getdata");
        assertTrue(host.waitFor(() -> "No Data".equals(toast())));
        // An empty range must leave the list with no rows, not only show a toast.
        assertEquals(0, ((ViewGroup) host.find("rv_monthlyatt")).getChildCount());
    }
}
