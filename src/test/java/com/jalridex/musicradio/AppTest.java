package com.jalridex.musicradio;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalTime;

/**
 * Tests through MainActivity against the backend stand-in, at a chosen time of day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** Starts the backend stand-in and the app with the wall clock at about the given time. */
    protected static MainActivity launchAt(LocalTime time) throws Exception {
        Backend.start(Host.zoneAt(time));
        return Host.launch(null);
    }

    @After
    public void closeApp() throws Exception {
        if (Host.controller != null) {
            Host.controller.pause().stop().destroy();
            Host.controller = null;
        }
        Backend.stop();
    }
}
