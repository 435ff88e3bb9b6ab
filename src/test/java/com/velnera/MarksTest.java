/*
 * Signs in as a student of one of two colleges, GVPW or SVGI, opens the marks, timetable and
 * certificate tiles, and checks that what the fake ERP server sends back is shown. The helpers
 * wait until a server-fed spinner holds an item, pick it, press bt_getdata, and then wait for a
 * row's text. Several tests first replace one server path with a bad reply to check that the wait
 * dialog closes anyway. The two colleges use different server paths, so those overrides name the
 * path for each college. The certificate tests edit the server's certrequests table before opening
 * the screen.
 */
package com.velnera;

import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import erpserver.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import erpserver.ErpServer;

/** Marks details, exam timetables and certificates, from the student home tiles. */
@Config(qualifiers = "h1600dp") // a screen tall enough to show every tile and row at once
public class MarksTest extends AppTestBase {

    /** Signs in as the GVPW or the SVGI student and opens a home tile. */
    private void open(boolean gvpw, String tile) {
        // The flag picks both the college id and the user; both users share the same password.
        signIn(gvpw ? "GVPWENGG" : "SVGISVEC", gvpw ? "19GV1A0501" : "20SV1A0401", "student123");
        host.click(tile);
        host.settle(100);
    }

    private void waitForItem(String spinner, String item) {
        // Items are wrapped in bars so a name must match whole; II cannot match inside |III|.
        assertTrue(item + " never in " + spinner, host.waitFor(() -> items(spinner).contains("|" + item + "|")));
    }

    private String items(String spinner) {
        Spinner view = (Spinner) host.find(spinner);
        StringBuilder items = new StringBuilder("|");
        for (int i = 0; i < view.getCount(); i++) {
            items.append(view.getItemAtPosition(i)).append("|");
        }
        return items.toString();
    }

    /**
     * Checks that the chosen semester shows the subject and grade, and that a given subject is
     * absent.
     */
    private void semesterMarks(boolean gvpw, String sem, String subject, String grade, String notShown) {
        open(gvpw, "Marks Details");
        host.click("Overall Marks Semester-wise");
        // Waits for the semester to load from the server before picking it.
        waitForItem("sp_sem", sem);
        host.pick("sp_sem", sem);
        host.click("bt_getdata");
        waitForText(subject);
        assertTrue(host.text().contains("[tv_grade] " + grade));
        assertFalse(host.text().contains(notShown));
    }

    @Test
    public void overallMarksSemwiseGvpw() {
        semesterMarks(true, "II", "Engineering Chemistry", "F", "Programming in C");
        assertTrue(host.text().contains("[tv_examcode] R19202") && host.text().contains("[tv_monthyear] May-2020"));
        assertTrue(host.text().contains("[tv_status] FAIL") && host.text().contains("[tv_credits] 3"));
    }

    @Test
    public void overallMarksSemwiseOtherCollege() {
        semesterMarks(false, "IV", "Power Electronics", "O", "Electromagnetic Fields");
    }

    @Test
    public void dueSubjectsAreTheSubjectsNotYetPassed() {
        open(true, "Marks Details");
        host.click("Due Subjects");
        waitForText("Engineering Chemistry");
        assertTrue(host.text().contains("[tv_sem] II"));
        // Engineering Physics failed in Dec-2019 and was passed in the supplementary exam.
        assertFalse(host.text().contains("Engineering Physics"));
    }

    @Test
    public void dueSubjectsOtherCollege() {
        open(false, "Marks Details");
        host.click("Due Subjects");
        waitForText("Electromagnetic Fields");
        assertTrue(host.text().contains("[tv_sem] III"));
    }

    @Test
    public void creditRegisterTotalsPassedCreditsBySemester() {
        open(true, "Marks Details");
        host.click("Credit Register");
        waitForText("[tv_credits] 10");
        assertTrue(host.text().contains("[tv_sem] I\n") && host.text().contains("[tv_sem] II\n") && host.text().contains("[tv_credits] 7"));
    }

    @Test
    public void creditRegisterReplyWithoutADigitInItsStatusEndsTheWait() {
        // The ERP-prefixed path serves GVPW; a reply with an OK status and no data must still
        // close the wait and report that there is nothing to show.
        host.server.on("MarksDetails/ERPCreditRegister", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "OK").put("Data", new JSONArray())));
        open(true, "Marks Details");
        host.click("Credit Register");
        assertTrue(host.waitFor(() -> host.dialog() == null && "no data to display".equals(toast())));
    }

    @Test
    public void creditRegisterOfTheOtherCollegeEndsTheWaitOnAReplyWithAnotherStatus() {
        // The other college uses the unprefixed path; a 500 status with an empty data string must
        // close the wait too.
        host.server.on("MarksDetails/CreditRegister", call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", "")));
        open(false, "Marks Details");
        host.click("Credit Register");
        assertTrue(host.waitFor(() -> host.dialog() == null));
    }

    @Test
    public void creditRegisterOtherCollege() {
        open(false, "Marks Details");
        host.click("Credit Register");
        waitForText("[tv_credits] 7");
        assertTrue(host.text().contains("[tv_sem] III\n") && host.text().contains("[tv_credits] 3"));
    }

    @Test
    public void onlineExamMarksOfAnInternalExam() {
        open(true, "Marks Details");
        host.click("Online Exam Marks");
        // Mid-1 is the default choice, so bt_getdata is pressed without picking an item.
        waitForItem("sp_sem", "Mid-1");
        host.click("bt_getdata");
        waitForText("Digital Logic Design");
        // 26 is the exam total shown for Data Structures.
        assertTrue(host.text().contains("[tv_subjectName] Data Structures") && host.text().contains("[tv_examTotalMarks] 26"));
    }

    @Test
    public void marksNotYetPublishedShowMessageAndNoRows() {
        open(true, "Marks Details");
        host.click("Online Exam Marks");
        waitForItem("sp_sem", "Mid-2");
        host.pick("sp_sem", "Mid-2");
        host.click("bt_getdata");
        assertTrue(host.waitFor(() -> "no data to display".equals(toast())));
        // No row views are built while the marks are unpublished.
        assertFalse(host.text().contains("tv_subjectName"));
    }

    /** Waits until the wait dialog has closed. */
    private void waitEnds() {
        assertTrue("the wait dialog stays up", host.waitFor(() -> host.dialog() == null));
    }

    /** Asks the GVPW student's online exam marks and semester marks; each wait must end. */
    private void gvpwMarksWaitsEnd() {
        open(true, "Marks Details");
        host.click("Online Exam Marks");
        waitForItem("sp_sem", "Mid-1");
        host.click("bt_getdata");
        waitEnds();
        // Goes back to the marks menu before the second request; settle lets the menu redraw.
        host.back();
        host.settle(100);
        host.click("Overall Marks Semester-wise");
        waitForItem("sp_sem", "II");
        host.click("bt_getdata");
        waitEnds();
    }

    @Test
    public void marksRepliesWithAStatusCodeWithoutDigitsEndTheWait() {
        // Both GVPW paths reply OK with no digit in the status.
        for (String path : new String[]{"MarksDetails/ERPMIDMarks", "MarksDetails/ERPOverallMarksSem"}) {
            host.server.on(path, call -> ErpServer.json(200, new JSONObject().put("StatusCode", "OK").put("Data", new JSONArray())));
        }
        gvpwMarksWaitsEnd();
    }

    @Test
    public void marksRepliesWithAnotherStatusEndTheWait() {
        // The unprefixed path serves the SVGI student, who is checked after the GVPW requests.
        for (String path : new String[]{"MarksDetails/ERPMIDMarks", "MarksDetails/ERPOverallMarksSem", "MarksDetails/OverallMarksSem"}) {
            host.server.on(path, call -> ErpServer.json(200, new JSONObject().put("StatusCode", "500").put("Data", new JSONArray())));
        }
        gvpwMarksWaitsEnd();
        open(false, "Marks Details");
        host.click("Overall Marks Semester-wise");
        waitForItem("sp_sem", "IV");
        host.click("bt_getdata");
        waitEnds();
    }

    @Test
    public void onlineExamMarksOfAnotherCollegeShowNoWaitForARequestNeverSent() {
        open(false, "Marks Details");
        host.click("Online Exam Marks");
        // Gives the screen time to fill its choices; for this college, bt_getdata sends no
        // request, so no wait dialog opens.
        host.settle(500);
        host.click("bt_getdata");
        assertNull(host.dialog());
    }

    private void externalTimetable(boolean gvpw, String subject, String date) {
        open(gvpw, "Exam Timetables");
        host.click("External Exam Timetable");
        // Nov-2026 is the default month, and bt_getdata uses it without a pick.
        waitForItem("sp_monthyear", "Nov-2026");
        host.click("bt_getdata");
        waitForText(subject);
        assertTrue(host.text().contains(date));
    }

    @Test
    public void externalExamTimetableGvpw() {
        externalTimetable(true, "Digital Logic Design", "20-11-2026");
        // The afternoon session is written with its hours.
        assertTrue(host.text().contains("AN (14:00-17:00)"));
        // Engineering Chemistry must not appear in this timetable.
        assertFalse(host.text().contains("Engineering Chemistry"));
    }

    @Test
    public void externalExamTimetableOtherCollege() {
        externalTimetable(false, "Electrical Machines", "19-11-2026");
    }

    @Test
    public void internalExamTimetable() {
        open(true, "Exam Timetables");
        host.click("Internal Exam Timetable");
        // Both spinners must finish loading before the request is sent, the division first.
        waitForItem("sp_internalexamdivison1", "B.Tech II Year");
        waitForItem("sp_monthyear", "Sep-2026");
        host.click("bt_getdata");
        waitForText("Discrete Mathematics");
        assertTrue(host.text().contains("15-09-2026"));
    }

    /**
     * Applies for a certificate with a purpose; the reply toast depends on whether the student is
     * eligible for it.
     */
    private void applyFor(String certificate) {
        open(true, "Online Certificate");
        host.click("Online Certificate");
        waitForItem("sp_Certificate", certificate);
        host.pick("sp_Certificate", certificate);
        host.type("purpose", "Internship");
        host.click("bt_getdata");
    }

    private void openStatus() {
        // Goes back to the certificate menu and into the status screen, waiting for its list to
        // load.
        host.back();
        host.settle(100);
        host.click("Certificate Status");
        waitForItem("sp_Certificate", "Study Certificate");
    }

    @Test
    public void appliedCertificateIsListedForItsStatus() {
        applyFor("Bonafide Certificate");
        assertTrue(host.waitFor(() -> "Bonafide Certificate request submitted".equals(toast())));
        openStatus();
        host.pick("sp_Certificate", "Bonafide Certificate");
        host.click("bt_getdata");
        waitForText("NOT YET APPROVED");
    }

    @Test
    public void notEligibleStudentCannotApply() {
        applyFor("Provisional Certificate");
        assertTrue(host.waitFor(() -> "Sorry you are not eligible for posting right now".equals(toast())));
        openStatus();
        // A refused request leaves nothing to list.
        assertFalse(items("sp_Certificate").contains("Provisional"));
    }

    @Test
    public void certificateStatusShowsTextColourAndImage() {
        open(true, "Online Certificate");
        host.click("Certificate Status");
        waitForItem("sp_Certificate", "Study Certificate");
        host.click("bt_getdata");
        waitForText("[certstatus] APPROVED");
        // The approved status is drawn in #006400, with the iv_sad image visible.
        assertEquals(Color.parseColor("#006400"), ((TextView) host.find("certstatus")).getCurrentTextColor());
        assertEquals(View.VISIBLE, host.find("iv_sad").getVisibility());
    }

    @Test
    public void certificateWithoutANameIsNotOfferedAndTheOthersKeepTheirIds() throws Exception {
        JSONArray requests = host.server.table("certrequests");
        // Copies the first request through its string form so the edits leave the original
        // untouched, and gives the copy CertId 1 and status 2.
        JSONObject nameless = new JSONObject(requests.getJSONObject(0).toString()).put("CertId", 1).put("Status", "2");
        nameless.remove("Certificate");
        // Appends the original, then overwrites index 0 with the nameless copy, so the real
        // request moves to the end.
        requests.put(requests.getJSONObject(0));
        requests.put(0, nameless);
        open(true, "Online Certificate");
        host.click("Certificate Status");
        waitForItem("sp_Certificate", "Study Certificate");
        host.click("bt_getdata");
        // The list still offers Study Certificate and the reply still shows approved, so skipping
        // the nameless row does not shift the ids of the others.
        waitForText("[certstatus] APPROVED");
    }

    @Test
    public void certificateStatusWaitEndsOnAnUnknownStatusAndOnAServerError() throws Exception {
        // Status 9 is a value the screen has no case for; the wait must still close.
        host.server.table("certrequests").getJSONObject(0).put("Status", "9");
        open(true, "Online Certificate");
        host.click("Certificate Status");
        waitForItem("sp_Certificate", "Study Certificate");
        host.click("bt_getdata");
        waitEnds();
        // The second request gets a plain-text 500 page instead of JSON.
        host.server.on("Academics/CertificateStatus", call -> new ErpServer.Reply(500, "text/plain", "down"));
        host.click("bt_getdata");
        waitEnds();
        assertEquals("no data to display", toast());
    }

    @Test
    public void eligibilityCheckFailingEndsTheWaitAndSaysSo() {
        // The eligibility check fails with a 500, so the apply flow stops before posting.
        host.server.on("Academics/StudEligible", call -> new ErpServer.Reply(500, "text/plain", "down"));
        applyFor("Bonafide Certificate");
        waitEnds();
        assertEquals("Unable to post", toast());
    }
}
