package com.velnera;

import com.velnera.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launcherShowsSignInFormAndRejectsCollegeIdOfWrongLength() {
        assertTrue(host.launch() instanceof LoginActivity);
        assertTrue(host.text().contains("et_collegecode"));
        host.type("et_collegecode", "GVPW");
        host.type("et_username", "19GV1A0501");
        host.click("bt_signIn");
        host.settle(200);
        assertEquals("Enter CollegeId", ShadowToast.getTextOfLatestToast());
    }
}
