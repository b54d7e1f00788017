package com.jalridex.musicradio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalTime;

/**
 * The start command (README): the backend stand-in, then MainActivity as the launcher starts it;
 * runs the app for a while and saves the screen. Not part of the test run (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        String at = System.getProperty("at");
        // With the "at" property set to a local time such as 11:00, Host.zoneAt turns it into the
        // zone id the backend runs in; without it, the default zone's id is used.
        Backend.start(at == null ? java.util.TimeZone.getDefault().getID() : Host.zoneAt(LocalTime.parse(at)));
        try {
            MainActivity activity = Host.launch(null);
            // HomeFragment looks for the programme on air again each minute.
            Host.run(Long.getLong("seconds", 61) * 1000);
            System.out.println("Screen: " + Host.screenshot(activity.getWindow().getDecorView(), "start"));
        } finally {
            // In finally, so the backend stops even when the launch or the screenshot throws.
            Backend.stop();
        }
    }
}
