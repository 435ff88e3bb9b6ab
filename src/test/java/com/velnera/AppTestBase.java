package com.velnera;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.velnera.preferences.AppPreferences;
import com.velnera.start.Host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Each test gets a fresh ERP replacement in-process and a host that runs the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Signs in from the launcher as a person would; returns the home activity it opens. */
    protected Activity signIn(String collegeId, String user, String password) {
        host.launch();
        host.type("et_collegecode", collegeId);
        host.type("et_username", user);
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> !(host.current() instanceof LoginActivity)));
        host.type("et_password", password);
        host.click("bt_signIn");
        assertTrue(host.waitFor(() -> host.current() instanceof VelneraActivity || host.current() instanceof VelneraFacultyActivity));
        // The home's header shows once its reply has stored the ids the later screens read.
        waitForText(AppPreferences.getInstance(host.current()).getString("Name"));
        return host.current();
    }

    /** Runs the app until the screen shows the text. */
    protected void waitForText(String text) {
        if (!host.waitFor(() -> host.text().contains(text))) {
            fail("screen never showed " + text + ":\n" + host.text());
        }
    }

    /** Puts a copy of the table's first row, without the name field and under id 9, before its rows. */
    protected void namelessRowFirst(String table, String name, String id) throws JSONException {
        JSONArray rows = host.server.table(table);
        JSONObject copy = new JSONObject(rows.getJSONObject(0).toString()).put(id, 9);
        copy.remove(name);
        for (int i = rows.length(); i > 0; i--) {
            rows.put(i, rows.get(i - 1));
        }
        rows.put(0, copy);
    }

    /** Binds list row `to` into the row now showing row `from`, as scrolling reuses rows; returns what it then shows. */
    protected String rebound(String list, int from, int to) {
        RecyclerView rows = (RecyclerView) host.find(list);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(from);
        rows.getAdapter().bindViewHolder(row, to);
        String shown = shown(row.itemView);
        rows.getAdapter().bindViewHolder(row, from);
        return shown;
    }

    private static String shown(View view) {
        if (!view.isShown()) {
            return "";
        }
        String text = view instanceof Checkable ? (((Checkable) view).isChecked() ? "[ticked] " : "[unticked] ") : "";
        text += view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shown(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
