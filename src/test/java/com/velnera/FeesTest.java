/*
 * Drives the student fee screens end to end through a test host and a fake ERP server: sign-in,
 * the Online Fee tile, the tuition, supply and regular fee pay fragments, and the gateway web
 * pages. The private helpers build on each other in a fixed order: open the menu, open a fee
 * screen, tick rows, then payTicked walks through proceed, next, the terms dialog, the captcha and
 * pay. Tests then read the server's feepayments, feeentries and paidfees tables to check what was
 * saved. The gateway's paid answer is shared static state; a test may set it, and it is reset to
 * unpaid after each test.
 */
package com.velnera;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmAnswer;
import com.velnera.fragments.InstructionsFragment;
import com.velnera.fragments.ReEvalFeePaymentFragment;
import com.velnera.fragments.ReEvalFeeReceiptFragment;
import com.velnera.fragments.RegOrSupplyReceiptsFragment;
import com.velnera.fragments.RegularFeePaymentFragment;
import com.velnera.fragments.SupplyFeePaymentFragment;
import com.velnera.fragments.TutionFeePayFragment;
import com.velnera.preferences.AppPreferences;

import erpserver.ErpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeesTest extends AppTestBase {

    /**
     * Runs after every test, so a test that switched the gateway answer to paid cannot make later
     * tests pay successfully.
     */
    @After
    public void unpaid() {
        PaytmAnswer.paid(false);
    }

    /** Signs in as 19GV1A0501 (GVPW, StudId 1001 in the records) and opens the Online fee menu. */
    private void openOnlineFee() {
        signIn("GVPWENGG", "19GV1A0501", "student123");
        openOnlineFeeTile();
    }

    /** Scrolls the home grid to the Online fee tile, as a person would, and opens it. */
    private void openOnlineFeeTile() {
        ((GridView) host.find("lv_itemsList")).setSelection(7);
        // Waits for the tile's text before clicking, because an adapter view builds child views
        // only for the positions it shows.
        waitForText("Online Fee");
        open("Online Fee", null);
    }

    /**
     * Returns the fragment now in the activity's container; callers compare it by reference to
     * tell that a new screen has replaced it.
     */
    private Fragment screen() {
        return ((VelneraActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks a view and waits until a new screen of the given class (any, if null) shows. */
    private void open(String view, Class<? extends Fragment> type) {
        // Keeping the old instance means a click that replaces a screen with a fresh one of the
        // same class still counts as a change, as tv_supl_fee does on the supply screen.
        Fragment before = screen();
        host.click(view);
        // With a null type, any different fragment satisfies the wait; if the wait fails, the
        // message names the expected class and the clicked view.
        assertTrue("no " + type + " after " + view, host.waitFor(() -> screen() != before && (type == null || type.isInstance(screen()))));
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Clicks the check box of the row that shows the fee's name. */
    private void tick(String fee) {
        ((View) host.find(fee).getParent()).findViewById(R.id.checkBox).performClick();
    }

    /**
     * Waits for the Exam Fee row so the list has loaded before any row is ticked.
     */
    private void openTuition() {
        open("Tuition Fee Pay", TutionFeePayFragment.class);
        waitForText("[tv_title] Exam Fee");
    }

    /** Proceed, agree to the terms, type the captcha shown and pay; waits for the home it returns to. */
    private void payTicked() {
        // These steps must run in this order: proceed shows the total and bt_next, next opens the
        // terms dialog, and the captcha field appears only after agreeing.
        host.click("bt_proceed");
        host.click("bt_next");
        agree();
        // The captcha is read back from its own TextView, so the entry matches whatever is shown.
        host.type("captch_entry", text("captchatext"));
        // The activity is captured before paying so the wait can tell the returned home screen
        // apart from the screen already open.
        Activity before = host.current();
        host.click("bt_pay");
        assertTrue(host.waitFor(() -> host.current() != before && host.current() instanceof VelneraActivity));
    }

    /** Agrees to the terms; the dialog's button reaches the code through the main looper. */
    private void agree() {
        host.click("AGREE");
        // Waits for the captcha field to become visible rather than trusting the click, because
        // the agree action runs later on the looper.
        assertTrue(host.waitFor(() -> host.find("captchafield").isShown()));
    }

    /**
     * Returns the newest row of a server table; an empty table makes getJSONObject(-1) throw,
     * which fails the test.
     */
    private static JSONObject last(JSONArray rows) throws Exception {
        return rows.getJSONObject(rows.length() - 1);
    }

    @Test
    public void onlineFeeMenuOpensTuitionSupplyAndInstructions() {
        openOnlineFee();
        assertTrue(host.text().contains("Supply Fee Pay"));
        open("Tuition Fee Pay", TutionFeePayFragment.class);
        // Back from each fee screen returns to the menu, which shows because its other entries
        // reappear.
        host.back();
        waitForText("Supply Fee Pay");
        open("Supply Fee Pay", SupplyFeePaymentFragment.class);
        host.back();
        waitForText("Tuition Fee Pay");
        open("tv_instructions", InstructionsFragment.class);
    }

    @Test
    public void tuitionFeeAnsweredUnpaidSavesTheFailureAndTheFeesStayDue() throws Exception {
        openOnlineFee();
        openTuition();
        // The trailing newline makes the match exact, so a longer title that merely starts with
        // Tuition Fee would not count.
        assertTrue(host.text().contains("[tv_title] Tuition Fee\n"));
        // Opening tuition fee pay stores the two gateway ids, ATUserID and ATID, in preferences
        // for the GVPW college.
        assertEquals("gvpwatom", AppPreferences.getInstance(host.current()).getString("ATUserID"));
        assertEquals("GVPWENGG100001", AppPreferences.getInstance(host.current()).getString("ATID"));
        tick("Tuition Fee");
        host.click("bt_proceed");
        // Only Tuition Fee is ticked, so the total reads 1, written out in words as One.
        assertEquals("1", text("total_amount"));
        assertEquals("One", text("textwords"));
        host.click("bt_next");
        // Next raises the terms dialog; the host's text dump marks it with this line.
        assertTrue(host.text().contains("-- dialog --"));
        agree();
        // The captcha is six characters long; a fresh one is drawn after a wrong entry, as the
        // captcha test checks.
        assertEquals(6, text("captchatext").length());
        host.type("captch_entry", text("captchatext"));
        Activity before = host.current();
        host.click("bt_pay");
        assertTrue(host.waitFor(() -> host.current() != before && host.current() instanceof VelneraActivity));
        // With the gateway answering unpaid, the app returns home and tells the student the fees
        // are still due.
        assertTrue(ShadowToast.showedToast("Payment not completed; your fees remain due"));

        JSONObject saved = last(host.server.table("feepayments"));
        assertEquals("Failed", saved.getString("Result"));
        assertEquals("TXN_FAILURE", saved.getString("TransStatus"));
        assertEquals("1001", saved.getString("StudId"));
        // Each fee code is sent followed by a comma, so one ticked fee gives TF01 plus a trailing
        // comma.
        assertEquals("TF01,", saved.getString("FeeCode"));
        // The fee entry row is marked Failed as well, not only the payment record.
        assertEquals("Failed", last(host.server.table("feeentries")).getString("Status"));
        // Reopening tuition fee pay must list Tuition Fee again, because a failed payment removes
        // nothing from the due list.
        openOnlineFeeTile();
        openTuition();
        assertTrue(host.text().contains("[tv_title] Tuition Fee\n"));
    }

    @Test
    public void tuitionFeeAnsweredPaidLeavesTheDueList() throws Exception {
        // The gateway answers paid for this test only; the @After method resets it.
        PaytmAnswer.paid(true);
        openOnlineFee();
        openTuition();
        // Three clicks toggle the box to ticked, unticked, then ticked, so Exam Fee ends up
        // ticked.
        tick("Exam Fee");
        tick("Exam Fee");
        tick("Exam Fee");
        payTicked();
        assertTrue(ShadowToast.showedToast("Fee payment saved successfully"));
        // Re-ticking a fee sends its code once.
        assertEquals("EX01,", last(host.server.table("feepayments")).getString("FeeCode"));
        // paidfees keeps the bare code, without the comma that feepayments stores.
        assertEquals("EX01", last(host.server.table("paidfees")).getString("FeeCode"));
        openOnlineFeeTile();
        open("Tuition Fee Pay", TutionFeePayFragment.class);
        // Waits for Tuition Fee instead of using openTuition, which waits for Exam Fee, a fee that
        // is no longer due.
        waitForText("[tv_title] Tuition Fee");
        assertFalse(host.text().contains("Exam Fee"));
    }

    @Test
    public void tuitionFeeNeedsATickedFeeAndTheRightCaptcha() {
        openOnlineFee();
        openTuition();
        // Proceed with nothing ticked is refused, and next stays hidden.
        host.click("bt_proceed");
        assertEquals("please select one", toast());
        assertFalse(host.find("bt_next").isShown());
        tick("Tuition Fee");
        host.click("bt_proceed");
        host.click("bt_next");
        agree();
        String captcha = text("captchatext");
        // A wrong entry must save nothing and keep the screen open, and it draws a new captcha.
        host.type("captch_entry", "wrong!");
        host.click("bt_pay");
        // Gives the pay click time to run its check before the toast is read.
        host.settle(300);
        assertEquals("Please Enter Valid Captcha", toast());
        assertNotEquals(captcha, text("captchatext"));
        // No fee entry is written for a refused captcha; the table is still empty in this test.
        assertEquals(0, host.server.table("feeentries").length());
        assertTrue(host.current() instanceof VelneraActivity);
        assertTrue(screen() instanceof TutionFeePayFragment);
    }

    @Test
    public void tuitionFeeRowsShowTheirDueAndARecycledRowItsOwnTick() {
        openOnlineFee();
        openTuition();
        // Due 45000 without fine; 1200 with a fine of 100.
        assertTrue(host.text().contains("[tv_due] 45000\n"));
        // The fined due is summed as a decimal number, so it prints 1300.0 rather than 1300.
        assertTrue(host.text().contains("[tv_due] 1300.0\n"));
        tick("Exam Fee");
        // After Exam Fee is ticked, the holder rebound for the Tuition Fee row must show it
        // unticked, so a tick does not travel with a recycled view.
        assertTrue(rebound("rv_acdetail", 1, 0).startsWith("Tuition Fee\nDue: \n45000\n* DueAmt without fine\n[unticked] "));
    }

    @Test
    public void feeScreensLinksOpenTheOtherScreens() {
        openOnlineFee();
        open("Supply Fee Pay", SupplyFeePaymentFragment.class);
        // Each pair holds a view to click, or back to press the back key, followed by the fragment
        // class that must show next.
        Object[] steps = {
                "tv_re_eval_rec", ReEvalFeeReceiptFragment.class, "tv_supl_fee", SupplyFeePaymentFragment.class,
                "tv_regorsupply_rec", RegOrSupplyReceiptsFragment.class, "tv_supl_fee", SupplyFeePaymentFragment.class,
                "tv_re_eval_fee", ReEvalFeePaymentFragment.class, "tv_supl_fee", SupplyFeePaymentFragment.class,
                "tv_supl_fee", SupplyFeePaymentFragment.class, "tv_reg_feepayment", RegularFeePaymentFragment.class,
                "back", SupplyFeePaymentFragment.class, "tv_instructions", InstructionsFragment.class,
                "tv_instructions", InstructionsFragment.class, "tv_re_eval_rec", ReEvalFeeReceiptFragment.class,
                "tv_instructions", InstructionsFragment.class, "tv_regorsupply_rec", RegOrSupplyReceiptsFragment.class,
                "tv_instructions", InstructionsFragment.class, "tv_re_eval_fee", ReEvalFeePaymentFragment.class,
                "tv_instructions", InstructionsFragment.class, "tv_supl_fee", SupplyFeePaymentFragment.class,
                "tv_instructions", InstructionsFragment.class, "tv_reg_feepayment", RegularFeePaymentFragment.class,
        };
        // Steps by two; for example, the first pair clicks tv_re_eval_rec and waits for
        // ReEvalFeeReceiptFragment.
        for (int i = 0; i < steps.length; i += 2) {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) steps[i + 1];
            // Back clicks no view and may return to an existing fragment, so only the class is
            // checked, not whether the instance is new.
            if (steps[i].equals("back")) {
                host.back();
                assertTrue(host.waitFor(() -> type.isInstance(screen())));
            } else {
                open((String) steps[i], type);
            }
        }
    }

    /** From the Online fee menu through Supply fee pay to Regular fee pay. */
    private void openRegularFeePay() {
        openOnlineFee();
        open("Supply Fee Pay", SupplyFeePaymentFragment.class);
        // Clears the toasts from earlier screens so showedToast sees only those raised by regular
        // fee pay.
        ShadowToast.reset();
        open("tv_reg_feepayment", RegularFeePaymentFragment.class);
        // Lets regular fee pay finish loading before the tests read its captcha and toasts.
        host.settle(500);
    }

    /**
     * Types the amount, submits it, and returns the gateway activity that opens; its intent
     * carries the amt and date extras.
     */
    private PaymentGatewayActivity submit(String amount) {
        host.type("tv_amtpay", amount);
        host.click("submit");
        assertTrue(host.waitFor(() -> host.current() instanceof PaymentGatewayActivity));
        return (PaymentGatewayActivity) host.current();
    }

    @Test
    public void regularFeePayShowsCaptchaChecksItAndSubmitsAmountAndDate() {
        openRegularFeePay();
        // The fee information was found for the student (a 404 would say "No Data").
        assertFalse(ShadowToast.showedToast("No Data"));
        String captcha = text("ans");
        assertEquals(6, captcha.length());
        // The captcha is also drawn as an image, not only shown as text.
        assertNotNull(((ImageView) host.find("im")).getDrawable());
        // button1 draws a new captcha, so the text changes.
        host.click("button1");
        assertNotEquals(captcha, text("ans"));
        host.type("tv_cap", "wrong!");
        host.click("button2");
        assertEquals("Enter Amount", toast());
        // The answer is typed in lower case; it must produce the Amount1 toast rather than the one
        // the wrong entry produced.
        host.type("tv_cap", text("ans").toLowerCase());
        host.click("button2");
        assertEquals("Amount1", toast());
        Intent intent = submit("1500").getIntent();
        assertEquals("1500", intent.getStringExtra("amt"));
        // The date extra is taken from the CurDate preference.
        assertEquals(AppPreferences.getInstance(host.current()).getString("CurDate"), intent.getStringExtra("date"));
    }

    @Test
    public void atomGatewayNotVerifiedSavesTheFailureAndShowsTheFailurePage() throws Exception {
        openRegularFeePay();
        PaymentGatewayActivity gateway = submit("1500");
        WebView web = gateway.findViewById(R.id.pay_webiew);
        // Calls the web client's page-finished hook with the gateway's response address, as the
        // real page would on return; verification then runs against the fake server.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.erp-portal.example/response/");
        // When the transaction is not verified, the failure page is loaded into the same web view.
        assertTrue(host.waitFor(() -> "https://www.erp-portal.example/successfailure/Failure.aspx".equals(shadowOf(web).getLastLoadedUrl())));
        JSONObject saved = last(host.server.table("feepayments"));
        assertEquals("Failed", saved.getString("Result"));
        // The saved record carries the unverified status and the submitted 1500 for the signed-in
        // student.
        assertEquals("NOT VERIFIED", saved.getString("TransStatus"));
        assertEquals("1500", saved.getString("total"));
        assertEquals("1001", saved.getString("StudId"));
        ((JavaScriptReceiver) shadowOf(web).getJavascriptInterface("Android")).failure();
        // After the failure page's script calls failure() on the bridge registered as Android, the
        // gateway must finish and the home screen return.
        assertTrue(host.waitFor(() -> host.current() instanceof VelneraActivity && gateway.isFinishing()));
    }

    @Test
    public void atomGatewayThatCannotBeReadSavesNothingAndSaysSo() throws Exception {
        openRegularFeePay();
        PaymentGatewayActivity gateway = submit("1500");
        // Registered after submit, so only the verification call fails with a 500.
        host.server.on("/paynetz/vfts", call -> new ErpServer.Reply(500, "text/plain", "Service unavailable"));
        // Row count before the page finishes, used to show that no record is added.
        int saved = host.server.table("feepayments").length();
        WebView web = gateway.findViewById(R.id.pay_webiew);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.erp-portal.example/response/");
        assertTrue(host.waitFor(() -> "Unable to verify the transaction".equals(toast())));
        assertEquals(saved, host.server.table("feepayments").length());
        // The wait dialog must be gone as well.
        assertNull(host.dialog());
    }

    private WebView testing(String verify) {
        // Starts TestingActivity with the verify extra and returns the web view on it.
        host.start(new Intent(host.current(), TestingActivity.class).putExtra("verify", verify));
        return host.current().findViewById(R.id.pay_webiew);
    }

    @Test
    public void testingActivityLoadsTheVerifiedPageAndBackOpensTheGateway() {
        signIn("GVPWENGG", "19GV1A0501", "student123");
        // SUCCESS in capitals loads the success page, while lower-case success below loads the
        // failure page, so the match is case-sensitive.
        WebView web = testing("SUCCESS");
        assertEquals("https://www.campus-portal.example/successfailure/success.aspx", shadowOf(web).getLastLoadedUrl());
        Activity page = host.current();
        ((JavaScriptReceiver) shadowOf(web).getJavascriptInterface("Android")).success();
        // Calling success() on the bridge finishes the page and returns home.
        assertTrue(host.waitFor(() -> host.current() instanceof VelneraActivity && page.isFinishing()));

        web = testing("success");
        assertEquals("https://www.campus-portal.example/successfailure/Failure.aspx", shadowOf(web).getLastLoadedUrl());
        // Back on the failure page opens the gateway activity in a new task that clears the old
        // one.
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof PaymentGatewayActivity));
        // Both flags must be set on that intent; the mask keeps any other flags from affecting the
        // check.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, host.current().getIntent().getFlags() & clearTask);
    }
}
