package com.velnera.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import erpserver.ErpServer;
import erpserver.NetworkSetting;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a device would do it, for the start command and the tests: starts the ERP
 * replacement and applies the network setting, launches the manifest's launcher activity, starts
 * each activity the app asks for, runs the main looper, and finds, types into and clicks views.
 */
public class Host {
    public final ErpServer server;
    /** Intents the app started for other apps (calls, mail, browser, permission requests). */
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Host() throws Exception {
        server = ErpServer.start(0);
        NetworkSetting.install(server.url());
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /** Starts an activity of the app with the given intent, as the system would. */
    public Activity start(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The activity on top, after starting those the app asked for and dropping finished ones. */
    public Activity current() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).start().resume();
                }
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, its clock keeping time, until the condition holds (server replies land there). */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            current();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /** Runs the main looper for a while, for the replies of what was just done. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            current();
            sleep();
        }
    }

    /** The dialog on top of the screen, if one is showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** A view of the screen (or of the dialog on top) by its id name or its text. */
    public View find(String idOrText) {
        for (View root : new View[]{root(), current().getWindow().getDecorView()}) {
            int id = current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                view = findText(root, idOrText);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("No view " + idOrText + " on " + current().getClass().getSimpleName());
    }

    private static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into a field, or into a search box's field (its listener sees the new query). */
    public void type(String id, String text) {
        View view = find(id);
        if (view instanceof SearchView) {
            ((SearchView) view).setQuery(text, false);
        } else {
            ((EditText) view).setText(text);
        }
    }

    /**
     * Clicks a view; a view inside a clickable row clicks the row, as a tap would, and a view in a
     * list row that is not clickable taps the row's check box.
     */
    public void click(String idOrText) {
        View view = find(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View && !(view instanceof AdapterView)) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (parent instanceof RecyclerView && checkBox(view) != null) {
                view = checkBox(view);
                break;
            }
            view = parent;
        }
        view.performClick();
    }

    private static View checkBox(View view) {
        if (view instanceof Checkable) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = checkBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls a list or scroll view (by its id, else the tallest on screen that can move that way) by most of its height. */
    public void scroll(boolean down, String id) {
        View view = id != null ? find(id) : scrollable(root(), down ? 1 : -1, null);
        if (view == null) {
            throw new IllegalArgumentException("Nothing on screen scrolls " + (down ? "down" : "up"));
        }
        int by = (down ? 1 : -1) * view.getHeight() * 3 / 4;
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(by);
        } else {
            view.scrollBy(0, by);
        }
    }

    private static View scrollable(View view, int direction, View tallest) {
        if (view.isShown() && view.canScrollVertically(direction) && (tallest == null || view.getHeight() > tallest.getHeight())) {
            tallest = view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tallest = scrollable(((ViewGroup) view).getChildAt(i), direction, tallest);
        }
        return tallest;
    }

    /** Picks a spinner's item by its position or its text. */
    public void pick(String id, String item) {
        Spinner spinner = (Spinner) find(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).trim().equalsIgnoreCase(item.trim()) || String.valueOf(i).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException("No item " + item + " in " + id);
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            current().onBackPressed();
        }
    }

    /** The text the screen shows (and the dialog on top), one view a line, ids where they have one. */
    public String text() {
        StringBuilder out = new StringBuilder();
        describe(current().getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("-- dialog --\n");
            describe(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view.getId()) : "";
        if (view instanceof Spinner) {
            out.append("[").append(id).append(" spinner] ").append(((Spinner) view).getSelectedItem()).append("\n");
            return;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof EditText || view instanceof Checkable)) {
            String kind = view instanceof EditText ? " field" : view instanceof Checkable ? (((Checkable) view).isChecked() ? " ticked" : " unticked") : "";
            String text = ((TextView) view).getText().length() > 0 || !(view instanceof Checkable) ? ((TextView) view).getText().toString() : row(view);
            out.append(id.isEmpty() && kind.isEmpty() ? "" : "[" + id + kind + "] ")
                    .append(text.replaceAll("\\s*\n\\s*", " | ")).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the list row that holds a view (none outside a list). */
    private static String row(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view.getParent() instanceof View ? texts(view).trim().replaceAll("\\s+", " ") : "";
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + " " : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private String safeName(int id) {
        try {
            return current().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Saves a PNG of the screen (and the dialog on top). */
    public void png(String file) throws IOException {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop() {
        server.stop();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
