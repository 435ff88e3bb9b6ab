package com.velnera;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The faculty's Academic tile: roll list, holidays, feedback and academic calendar. */
public class FacultyAcademicsTest extends AppTestBase {

    private void openAcademic(String screen) {
        assertTrue(signIn("GVPWENGG", "EMP101", "faculty123") instanceof VelneraFacultyActivity);
        waitForText("Dr. Suresh Varma");
        host.click("Academic Info");
        waitForText(screen);
        host.click(screen);
    }

    private static JSONObject ofThisYear() throws Exception {
        return new JSONObject().put("GrpCode", "GVPW").put("ColCode", "ENGG").put("ColId", 1).put("AcYear", "2026-27");
    }

    @Test
    public void rollListShowsTheStudentsOfTheChosenClass() {
        openAcademic("Student Roll List");
        waitForText("[sp_section spinner] A");
        host.settle(500);
        host.click("bt_getdata");
        waitForText("Anjali Rao");
        assertTrue(host.text().contains("19GV1A0501"));
        assertTrue(host.text().contains("9876500001"));
        assertEquals(3, rows());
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
        host.pick("sp_monthyear", "Sep-2026");
        host.click("bt_getdata");
        waitForText("90.00");
        assertEquals(1, rows());
    }

    /** The screen's rows end with the one the test stored. */
    private void waitForLastRow(String list, String text) {
        assertTrue(host.waitFor(() -> ((RecyclerView) host.find(list)).getAdapter() != null));
        RecyclerView rows = (RecyclerView) host.find(list);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitForText(text);
    }

    private int rows() {
        return ((RecyclerView) host.find("rv_monthlyatt")).getAdapter().getItemCount();
    }

    /** Depends on the student branch's "holidays" table. */
    @Test
    public void holidaysListTheYearsHolidays() throws Exception {
        host.server.table("holidays").put(ofThisYear().put("Subject", "Test Festival")
                .put("FromDate", "2026-10-20").put("ToDate", "2026-10-21").put("duration", "2"));
        openAcademic("Holiday Details");
        waitForLastRow("rv_holildaydetail", "Test Festival");
        assertTrue(host.text().contains("2026-10-21"));
    }

    /** Depends on the student branch's "accalendar" table. */
    @Test
    public void academicCalendarListsTheProgramsEvents() throws Exception {
        host.server.table("accalendar").put(ofThisYear().put("ProgramId", 1).put("Subject", "Test Mid Exams")
                .put("Semester", "III").put("FromDate", "2026-09-21").put("ToDate", "2026-09-26").put("duration", "6"));
        openAcademic("Academic Calendar");
        waitForText("[sp_program spinner] B.Tech");
        host.settle(500);
        host.click("bt_getdata");
        waitForLastRow("rv_acdetail", "Test Mid Exams");
        assertTrue(host.text().contains("2026-09-26"));
    }
}
