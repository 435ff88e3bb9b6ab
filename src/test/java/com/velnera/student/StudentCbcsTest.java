/*
 * Tests CBCS faculty selection against the test server. Each spinner's list loads only after the
 * spinner before it is picked, so the choose helper retries a pick until the item appears and then
 * lets the next list's reply arrive. After a refused empty submit, the test picks through the
 * chain, changes the first faculty and checks the single stored row.
 */
package com.velnera.student;

import android.widget.Spinner;

import com.velnera.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CBCS choice filling: the chained lists from the server and the posted choice. */
public class StudentCbcsTest extends AppTestBase {

    /** Picks the item once the spinner's list holds it, then lets the next list load. */
    private void choose(String spinner, String item) {
        // Host.pick throws IllegalArgumentException while the list lacks the item, and that is
        // read as not loaded yet. waitFor keeps retrying for up to ten seconds, and on timeout the
        // assertion names the spinner and the item.
        assertTrue(spinner + " never listed " + item, host.waitFor(() -> {
            try {
                host.pick(spinner, item);
                return true;
            } catch (IllegalArgumentException notYet) {
                return false;
            }
        }));
        // Gives the request for the dependent list time to answer before the next pick looks at
        // it.
        host.settle(400);
    }

    @Test
    public void choicesComeFromTheServerAndSubmitStoresThemEachFacultyWithItsOwnId() throws Exception {
        signIn("GVPWENGG", "19GV1A0501", "student123");
        waitForText("Anjali Rao");
        host.click("CBCS");
        waitForText("--Please select semester--");
        host.click("bt_getdata");
        // Submitting before anything is picked must be refused with this toast.
        assertTrue(host.waitFor(() -> "Please Try Again".equals(toast())));

        choose("sp_sem", "III");
        choose("sp_coursegroup", "Professional Elective I");
        choose("sp_branch", "CSE");
        choose("sp_subject", "Cloud Computing");
        choose("sp_faculty1", "Dr. Suresh Varma");
        choose("sp_faculty2", "K. Lakshmi Devi");
        assertEquals("K. Lakshmi Devi", ((Spinner) host.find("sp_faculty2")).getItemAtPosition(1));
        // the first choice changed after the second list has loaded
        choose("sp_faculty1", "K. Lakshmi Devi");
        choose("sp_faculty2", "Dr. Suresh Varma");
        host.click("bt_getdata");
        assertTrue(host.waitFor(() -> "Faculty Selection is SuccessFull".equals(toast())));

        JSONArray choices = host.server.table("cbcschoices");
        assertEquals(1, choices.length());
        JSONObject choice = choices.getJSONObject(0);
        // The two faculty ids must follow the final picks, so an id kept from the first faculty
        // choice would make this fail.
        assertEquals("III|2|312|502|501|1001", choice.getString("Sem") + "|" + choice.getString("CourseGrpCode") + "|"
                + choice.getString("SubId") + "|" + choice.getString("EmpId1") + "|" + choice.getString("EmpId2") + "|" + choice.getString("StudId"));
    }
}
