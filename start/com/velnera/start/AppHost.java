package com.velnera.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the app under Robolectric as a device would, prints what the screen shows and
 * saves a PNG of it, then reads commands from standard input so a person can use the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppHost {
    private static final String HELP = "Commands: type <id> <text> | click <id or text> | pick <spinner id> <item or position>"
            + " | back | show | png <file> | quit";

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        String toast = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = "show";
        do {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click": host.click(line.trim().substring(6).trim()); break;
                    case "pick": host.pick(words[1], words[2]); break;
                    case "back": host.back(); break;
                    case "png": host.png(words[1]); System.out.println("saved " + words[1]); break;
                    case "show": case "": break;
                    default: System.out.println(HELP); continue;
                }
                host.settle(1500);
                if (host.current() == null) {
                    System.out.println("The app has closed.");
                    break;
                }
                String latest = ShadowToast.getTextOfLatestToast();
                if (latest != null && !latest.equals(toast)) {
                    System.out.println("(toast) " + latest);
                }
                toast = latest;
                System.out.println("== " + host.current().getClass().getSimpleName() + " ==  " + host.current().getTitle());
                System.out.print(host.text());
                host.png("screen.png");
                System.out.println("(screen saved as screen.png)  " + HELP);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            System.out.print("> ");
            System.out.flush();
        } while ((line = in.readLine()) != null && !line.trim().equals("quit"));
        host.stop();
    }

    public static void main(String[] args) {
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
