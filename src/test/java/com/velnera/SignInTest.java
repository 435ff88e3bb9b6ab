/*
 * Covers sign-in, new-user registration and password reset against the fake ERP server, plus the
 * local SQLite helper. The login screen takes a college id and a user, then a separate student or
 * faculty screen takes the password; wrong input at each step must keep the user on that screen
 * with a toast. Registration and reset read their one-time codes directly from the server's users
 * table, in place of an SMS. The last test calls DBHelper directly, without any screens.
 */
package com.velnera;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.velnera.database.DBHelper;
import com.velnera.model.AttendanceModel;
import com.velnera.model.ComplaintsModel;
import com.velnera.model.RegistrationModel;
import com.velnera.preferences.AppPreferences;

import erpserver.ErpServer;

import org.json.JSONArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestBase {

    /**
     * Fills both fields and presses sign in; callers wait for the result themselves.
     */
    private void enterLogin(String collegeId, String user) {
        host.type("et_collegecode", collegeId);
        host.type("et_username", user);
        host.click("bt_signIn");
    }

    @Test
    public void studentSignsInAndWrongEntriesAreRefused() {
        host.launch();
        // An empty user name is refused before any request is sent.
        enterLogin("GVPWENGG", "");
        assertEquals("Enter username", toast());
        // An unknown user shows the error text on the login screen instead of moving on.
        enterLogin("GVPWENGG", "19XX0000");
        assertTrue(host.waitFor(() -> host.find("ERROR").getVisibility() == View.VISIBLE));
        assertEquals("No records found", ((TextView) host.find("ERROR")).getText().toString());

        enterLogin("GVPWENGG", "19GV1A0501");
        assertTrue(host.waitFor(() -> host.current() instanceof PasswordStudentAcitivity));
        // The password screen shows the student's name, fetched for that user.
        waitForText("Anjali Rao");
        host.type("et_password", "wrong");
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> "Sorry InCorrect Password".equals(toast())));
        assertTrue(host.current() instanceof PasswordStudentAcitivity);
        host.type("et_password", "student123");
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> host.current() instanceof VelneraActivity));
    }

    @Test
    public void facultySignsInToFacultyHome() {
        host.launch();
        enterLogin("SVGISVEC", "EMP201");
        assertTrue(host.waitFor(() -> host.current() instanceof PasswordFacultyAcitivity));
        host.type("et_password", "wrong");
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> "Sorry InCorrect Password".equals(toast())));
        // The helper's result is the activity reached after sign-in, here the faculty home.
        assertTrue(signIn("SVGISVEC", "EMP201", "faculty123") instanceof VelneraFacultyActivity);
    }

    @Test
    public void unreadableDetailsReplyClosesTheWaitAndSaysSo() {
        for (String details : new String[]{"IMAGE/StudentBasicLoginDetails", "IMAGE/FacultyBasicDetails", "IMAGE/BeforeOTPDetails"}) {
            // Each details path answers OK with an empty Data array, which the screens cannot
            // read.
            host.server.on(details, call -> new ErpServer.Reply(200, "application/json", "{\"StatusCode\":\"OK\",\"Data\":[]}"));
        }
        host.launch();
        // Toasts are cleared before each user so the wait cannot match the previous user's toast.
        for (String user : new String[]{"19GV1A0501", "EMP101"}) {
            ShadowToast.reset();
            enterLogin("GVPWENGG", user);
            assertTrue(host.waitFor(() -> "please enter valid College Id and User Name".equals(toast())));
            assertNull(host.dialog());
        }
        host.click("newRegister");
        host.type("et_grpcode", "GVPW");
        host.type("et_colcode", "ENGG");
        host.type("et_mobile", "9876500002");
        host.click("bt_proceed");
        assertTrue(host.waitFor(() -> host.dialog() == null && toast().contains("NumberFormatException")));
    }

    /** The OTP the ERP replacement was sent for the user, as the SMS would bring it. */
    private String sentOtp(String user, String field) throws Exception {
        JSONArray users = host.server.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("Username").equals(user)) {
                return users.getJSONObject(i).getString(field);
            }
        }
        return null;
    }

    @Test
    public void rememberedCollegeIdUserAndPasswordComeBackOnNextStart() {
        host.launch();
        // The remember-login box is ticked before signing in; the password box is on the next
        // screen.
        host.click("saveLoginCheckBox");
        enterLogin("GVPWENGG", "19GV1A0501");
        assertTrue(host.waitFor(() -> host.current() instanceof PasswordStudentAcitivity));
        host.click("savePasswordCheckBox");
        host.type("et_password", "student123");
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> host.current() instanceof VelneraActivity));

        // A fresh launch must refill the college id and user, and the password screen must refill
        // the password.
        host.launch();
        assertEquals("GVPWENGG", ((TextView) host.find("et_collegecode")).getText().toString());
        assertEquals("19GV1A0501", ((TextView) host.find("et_username")).getText().toString());
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> host.current() instanceof PasswordStudentAcitivity));
        assertEquals("student123", ((TextView) host.find("et_password")).getText().toString());
    }

    @Test
    public void newUserRegistersWithOtpThenSignsIn() throws Exception {
        host.launch();
        host.click("newRegister");
        assertTrue(host.current() instanceof OTPActivity);
        host.type("et_grpcode", "GVPW");
        host.type("et_colcode", "ENGG");
        host.type("et_mobile", "9876500002");
        host.click("bt_proceed");
        assertTrue(host.waitFor(() -> host.find("bt_submit").isShown()));
        // A made-up OTP is refused.
        host.type("et_otp", "9999");
        host.click("bt_submit");
        assertTrue(host.waitFor(() -> "No records found".equals(toast())));
        // The SMS gateway's account is not kept on the device.
        assertEquals("", AppPreferences.getInstance(host.current()).getString("SMSPass"));
        String pin = sentOtp("19GV1A0502", "Pin");
        // The real pin is generated per request, so it is not the fixed 1234.
        assertNotEquals("1234", pin);
        host.type("et_otp", pin);
        host.click("bt_submit");
        assertTrue(host.waitFor(() -> host.current() instanceof StudentRegistrationActivity));
        waitForText("Kiran Kumar");
        assertTrue(host.text().contains("19GV1A0502"));

        // An address with nothing after @ fails the email check before the passwords are compared.
        host.type("et_email", "kiran@");
        host.click("bt_save");
        assertEquals("Enter a valid Email Id", toast());
        host.type("et_email", "kiran@example.org");
        host.type("et_password", "kiran#1");
        host.type("et_confirmpassword", "kiran#2");
        host.click("bt_save");
        assertEquals("Password and Confirm Password doesn't match", toast());
        host.type("et_confirmpassword", "kiran#1");
        host.click("bt_save");
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity));

        // The new password works at the next sign-in.
        assertTrue(signIn("GVPWENGG", "19GV1A0502", "kiran#1") instanceof VelneraActivity);
    }

    @Test
    public void forgottenPasswordIsResetWithOtp() throws Exception {
        host.launch();
        enterLogin("GVPWENGG", "19GV1A0501");
        assertTrue(host.waitFor(() -> host.current() instanceof PasswordStudentAcitivity));
        host.click("tv_forgotPassword");
        assertTrue(host.waitFor(() -> host.current() instanceof ForgotPasswordActivity));
        // Gives the OTP request time to reach the server before the code is read.
        host.settle(300);
        // Reset stores its code in the OTP field, while registration uses Pin.
        String otp = sentOtp("19GV1A0501", "OTP");
        assertNotEquals("1234", otp);
        host.type("et_otp", otp);
        host.click("bt_changepassword");
        assertTrue(host.waitFor(() -> host.current() instanceof ResetPasswordActivity));
        host.type("et_password", "fresh#9");
        host.type("et_confirmpassword", "other");
        host.click("bt_save");
        assertEquals("Passwords do not match", toast());
        host.type("et_confirmpassword", "fresh#9");
        host.click("bt_save");
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity));

        enterLogin("GVPWENGG", "19GV1A0501");
        assertTrue(host.waitFor(() -> host.current() instanceof PasswordStudentAcitivity));
        host.type("et_password", "student123");
        host.click("bt_signIn");
        // The old password no longer works.
        assertTrue(host.waitFor(() -> "Sorry InCorrect Password".equals(toast())));
        host.type("et_password", "fresh#9");
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> host.current() instanceof VelneraActivity));
    }

    @Test
    public void databaseKeepsRegistrationsComplaintsAndAttendance() {
        // Works on the app's database directly, without any screens.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        RegistrationModel user = new RegistrationModel();
        user.setRoleName("student");
        user.setUserName("Anjali Rao");
        user.setUserEmailId("anjali@example.org");
        user.setUserPassword("one");
        db.registerUser(user);
        user.setUserPassword("two");
        // The password update changes exactly one row.
        assertEquals(1, db.changeUserPassword(user));
        assertEquals("Anjali Rao", db.loginUser(user).getUserName());
        user.setUserPassword("one");
        // Logging in with the old password returns a model with no user name.
        assertNull(db.loginUser(user).getUserName());
        // Reads the stored password column raw; try-with-resources closes the cursor.
        try (Cursor stored = db.getReadableDatabase().rawQuery("select " + DBHelper.COLUMN_USER_PASSWORD + " from " + DBHelper.TABLE_USER_REGISTRATION, null)) {
            assertTrue(stored.moveToFirst());
            // The stored value differs from the plain new password.
            assertNotEquals("two", stored.getString(0));
        }

        ComplaintsModel complaint = new ComplaintsModel();
        complaint.setCatName("Library");
        complaint.setEmail("anjali@example.org");
        complaint.setComplaint("Too few copies");
        db.saveComplaint(complaint);
        assertEquals("Too few copies", db.getUserComplaints("anjali@example.org").get(0).getComplaint());
        // Complaints are filtered by email, so another address finds none.
        assertTrue(db.getUserComplaints("other@example.org").isEmpty());

        AttendanceModel mark = new AttendanceModel();
        mark.setUserId("1001");
        mark.setUserYear("2");
        mark.setUserStream("CSE");
        mark.setUserSection("A");
        mark.setUserSubject("DS");
        mark.setUserAvailability("absent");
        mark.setUserDateTime("2026-12-01");
        // postAttendance takes a list; here a single absent mark is saved.
        db.postAttendance(new ArrayList<>(Collections.singletonList(mark)));
        assertEquals("1001", db.getAllAttendance(mark).get(0).getUserId());
        // Both the unavailable list and the student's list find the one mark.
        assertEquals(1, db.getUnavailableAttendance(mark).size());
        assertEquals(1, db.getStudentAttendance(mark).size());
        // Changing only the subject finds nothing, so the subject is part of the filter.
        mark.setUserSubject("DM");
        assertTrue(db.getAllAttendance(mark).isEmpty());
    }
}
