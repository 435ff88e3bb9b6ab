/*
 * Tests that drive the faculty Academic Info tile against the test ERP server. Each test signs in
 * as EMP101 through openAcademic and opens one screen. Where a screen has filters, it waits for
 * its spinner to fill, presses bt_getdata, and checks the shown text or the row count of
 * rv_monthlyatt. Some tests edit host.server tables or replace a route before signing in, so the
 * first requests already return missing, null or nameless fields or an unexpected status code.
 */
package com.velnera;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import erpserver.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The faculty's Academic tile: roll list, holidays, feedback and academic calendar. */
public class FacultyAcademicsTest extends AppTestBase {

    /**
     * Signs in and waits for the home header, then opens Academic Info and waits for the named
     * tile to be on screen before clicking it.
     */
    private void openAcademic(String screen) {
        assertTrue(signIn("GVPWENGG", "EMP101", "faculty123") instanceof VelneraFacultyActivity);
        waitForText("Dr. Suresh Varma");
        host.click("Academic Info");
        waitForText(screen);
        host.click(screen);
    }

    @Test
    public void rollListShowsTheStudentsOfTheChosenClass() {
        openAcademic("Student Roll List");
        // The section spinner is the last filter to fill, so seeing A means the filters are
        // loaded; the settle pause lets pending work finish before the fetch.
        waitForText("[sp_section spinner] A");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("Anjali Rao");
        assertTrue(host.text().contains("19GV1A0501"));
        assertTrue(host.text().contains("9876500001"));
        // One row for each of the three roll records; the next test edits the records at indexes 1
        // and 2.
        assertEquals(3, rows());
    }

    /** 19GV1A0502's record lacks the mobile and 19GV1A0503's has it null; a reused row shows neither Anjali Rao's. */
    @Test
    public void rollRowsWithoutAMobileShowNoOtherStudentsData() throws Exception {
        // Both edits happen before sign-in, so the roll reply already has one record without the
        // key and one with a JSON null.
        host.server.table("roll").getJSONObject(1).remove("StudMobile");
        host.server.table("roll").getJSONObject(2).put("StudMobile", JSONObject.NULL);
        openAcademic("Student Roll List");
        waitForText("[sp_section spinner] A");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("Anjali Rao");
        // The text rebound gives for rv_monthlyatt at positions 0 then 1 must be Kiran Kumar's
        // without Anjali Rao's mobile.
        String row = rebound("rv_monthlyatt", 0, 1);
        assertTrue(row, row.contains("Kiran Kumar") && !row.contains("9876500001"));
        assertFalse(rebound("rv_monthlyatt", 0, 2).contains("Anjali Rao"));
    }

    @Test
    public void feedbackShowsEachSubjectsScoreForTheMonth() {
        openAcademic("Feedback");
        waitForText("[sp_monthyear spinner] Aug-2026");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("Data Structures");
        assertTrue(host.text().contains("86.67"));
        ((RecyclerView) host.find("rv_monthlyatt")).scrollToPosition(2);
        waitForText("Lakshmi Devi");
        // Picking Sep-2026 and fetching again must leave only September's single row, so August's
        // rows are not kept alongside it.
        host.pick("sp_monthyear", "Sep-2026");
        host.click("bt_getdata");
        waitForText("90.00");
        assertEquals(1, rows());
    }

    /** Rows without a name are left out with their ids, so the first names shown keep their own ids. */
    @Test
    public void feedbackSkipsProgramBranchAndSectionRowsWithoutAName() throws Exception {
        // For each level, the helper gets the table, its name key and its id key. Seeing August's
        // 86.67 shows that the ids sent with the first named items still match their rows.
        namelessRowFirst("programs", "ProgramShortName", "ProgramId");
        namelessRowFirst("branches", "BranchCode", "BranchId");
        namelessRowFirst("sections", "Section", "SectionId");
        openAcademic("Feedback");
        waitForText("[sp_monthyear spinner] Aug-2026");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("86.67");
    }

    /**
     * Both the roll list and feedback screens fill rv_monthlyatt, so this counts whichever is
     * open.
     */
    private int rows() {
        return ((RecyclerView) host.find("rv_monthlyatt")).getAdapter().getItemCount();
    }

    @Test
    public void holidaysListTheYearsHolidays() {
        // The holiday list needs no fetch button; it is checked as soon as the screen opens.
        openAcademic("Holiday Details");
        waitForText("Independence Day");
        assertTrue(host.text().contains("Dasara Holidays"));
        assertTrue(host.text().contains("2026-10-23"));
    }

    @Test
    public void academicCalendarListsTheProgramsEvents() {
        openAcademic("Academic Calendar");
        waitForText("[sp_program spinner] B.Tech");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("Commencement of Class Work");
        assertTrue(host.text().contains("2026-07-01"));
    }

    @Test
    public void academicCalendarReplyWithAnotherStatusEndsTheWaitWithAMessage() {
        // The reply is HTTP 200, but its StatusCode is 500 and its Data is an empty string.
        host.server.on("Academics/AcCalendar", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", "")));
        openAcademic("Academic Calendar");
        waitForText("[sp_program spinner] B.Tech");
        host.click("bt_getdata");
        // Passes only when the wait dialog is gone and the last toast reads Error Response.
        assertTrue(host.waitFor(() -> host.dialog() == null && "Error Response".equals(toast())));
    }
}
