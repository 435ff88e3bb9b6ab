/*
 * Launches the app and enters a four-character college id where the other tests use eight
 * characters, then expects sign-in to refuse it with an Enter CollegeId toast.
 */
package com.velnera;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsSignInFormAndRejectsCollegeIdOfWrongLength() {
        assertTrue(host.launch() instanceof LoginActivity);
        assertTrue(host.text().contains("et_collegecode"));
        host.type("et_collegecode", "GVPW");
        host.type("et_username", "19GV1A0501");
        host.click("bt_signIn");
        host.settle(200);
        assertEquals("Enter CollegeId", toast());
    }
}
