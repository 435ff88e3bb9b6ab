/*
 * Runs the app as a JUnit test under Robolectric, with native graphics and a 360 by 780 dp screen,
 * and turns lines from standard input into Host calls. The loop starts with the show command, so
 * the first screen prints before any input is read. After each command it runs the looper for 1.5
 * s and prints the toasts and other-app intents added since the last round. It then prints the
 * screen text and saves screen.png. main runs the test through JUnitCore and exits with 1 if it
 * failed.
 */
package com.velnera.start;

import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as a device would, prints what the screen shows and
 * saves a PNG of it, then reads commands from standard input so a person can use the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppHost {
    private static final String HELP = "Commands: type <id> <text> | click <id or text> | pick <spinner id> <item or position>"
            + " | scroll down|up [id] | allow | back | launch | show | png <file> | quit";
    /** The permissions a permission request names (PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES). */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        // Counts of the toasts and external intents already printed, so each one is printed once
        // as the lists grow.
        int toasts = 0;
        int intents = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = "show";
        do {
            // Splits into at most three parts, so the last argument of type and pick keeps its
            // spaces.
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    // Everything after the six characters of "click " in the trimmed line is the
                    // id or text, spaces included.
                    case "click": host.click(line.trim().substring(6).trim()); break;
                    case "pick": host.pick(words[1], words[2]); break;
                    case "scroll": host.scroll(words[1].equals("down"), words.length > 2 ? words[2] : null); break;
                    case "allow": // the person answers the permission requests shown with Allow
                        // Grants the permissions of every recorded request, including requests
                        // already answered.
                        for (Intent asked : host.external) {
                            if (asked.hasExtra(PERMISSIONS)) {
                                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.getStringArrayExtra(PERMISSIONS));
                            }
                        }
                        break;
                    case "back": host.back(); break;
                    case "launch": host.launch(); break;
                    case "png": host.png(words[1]); System.out.println("saved " + words[1]); break;
                    case "show": case "": break;
                    // In a do-while loop, continue jumps to the condition, which reads the next
                    // line, so an unknown command gets no settle, no screen and no prompt.
                    default: System.out.println(HELP); continue;
                }
                host.settle(1500);
                List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                for (; toasts < shown.size(); toasts++) {
                    System.out.println("(toast) " + text(shown.get(toasts)));
                }
                for (; intents < host.external.size(); intents++) {
                    System.out.println("(other app) " + describe(host.external.get(intents)));
                }
                // Host.current returns null once every activity has finished.
                if (host.current() == null) {
                    System.out.println("The app has closed; launch opens it again.");
                } else {
                    System.out.println("== " + host.current().getClass().getSimpleName() + " ==  " + host.current().getTitle());
                    System.out.print(host.text());
                    host.png("screen.png");
                    System.out.println("(screen saved as screen.png)  " + HELP);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            System.out.print("> ");
            System.out.flush();
        } while ((line = in.readLine()) != null && !line.trim().equals("quit"));
        // Stops the server once quit is typed or the input ends.
        host.stop();
    }

    /** A toast's text (Robolectric keeps it on the toast's shadow only). */
    private static String text(Toast toast) {
        try {
            // Robolectric keeps a toast's text in a private field of ShadowToast, read here by
            // reflection. If that field is absent, the IllegalStateException is caught in run and
            // printed as an error.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent for another app: its action and data, and a mail's address and subject (inside a chooser). */
    private static String describe(Intent intent) {
        // A chooser holds the real intent in EXTRA_INTENT; otherwise the intent itself is
        // described.
        Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent shown = chosen != null ? chosen : intent;
        String[] to = shown.getStringArrayExtra(Intent.EXTRA_EMAIL);
        return shown.getAction() + (shown.getData() != null ? " " + shown.getData() : "")
                + (to != null ? " to " + String.join(", ", to) : "")
                + (shown.hasExtra(PERMISSIONS) ? " " + String.join(", ", shown.getStringArrayExtra(PERMISSIONS)) : "")
                + (shown.hasExtra(Intent.EXTRA_SUBJECT) ? " subject " + shown.getStringExtra(Intent.EXTRA_SUBJECT) : "");
    }

    public static void main(String[] args) {
        // Runs the test without a build tool and prints each failure's trace.
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
