package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * Starts the app in its host: Robolectric launches AppActivity, and this class plays the device
 * (every music path is a playable track) and the engine's JS bridge (each line of the file named
 * by -Dcalls is "Class.method argument", a static call into org.cocos2dx.javascript).
 * Run: mvn -B test -Dtest=StartApp -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Sends Log output to stdout so a run shows it.
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        // Unlike setup(), this skips postCreate and visible.
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        String calls = System.getProperty("calls");
        // Without -Dcalls, the run only starts the app.
        if (calls == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.isBlank()) {
                continue;
            }
            // Splits on the first space only, so the argument may contain spaces. A name without a
            // dot throws and ends the run.
            String[] parts = line.trim().split(" ", 2);
            int dot = parts[0].lastIndexOf('.');
            Class<?> target = Class.forName("org.cocos2dx.javascript." + parts[0].substring(0, dot));
            // Only public static methods taking one String can be called. A line with no argument
            // passes "".
            Method method = target.getMethod(parts[0].substring(dot + 1), String.class);
            Object result = method.invoke(null, parts.length > 1 ? parts[1] : "");
            if (result != null) {
                System.out.println(result);
            }
            // Lets posted work finish before the next line is called.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
