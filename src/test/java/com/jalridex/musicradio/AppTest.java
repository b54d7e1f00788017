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
        // The backend starts before the app, so the app's first requests find it listening.
        Backend.start(Host.zoneAt(time));
        return Host.launch(null);
    }

    /**
     * Signs up a new account with the given cell through the app's API (SMS code from the
     * stand-in's gateway), and logs it in as LoginDialog does.
     */
    protected static void signUp(MainActivity activity, String cell) throws Exception {
        // Waits for the device id the app gets at start, as start() does.
        Host.waitFor("the device id", () -> RecordTool.isHaveDidx(activity));
        API.GetRegisterCode(activity, cell, null, null);
        Host.waitFor("the SMS code", () -> Backend.smsCode(cell) != null);
        API.RegisterAccount(activity, cell, Backend.smsCode(cell), "password1", null, null);
        Host.waitFor("the account", () -> API.isLogin(activity));
        // Logs in as LoginDialog does; loginStatusChange runs on success.
        API.UserLogin(activity, cell, "password1", json -> API.loginStatusChange(), null);
        Host.waitFor("the login", () -> cell.equals(RecordTool.getPhone(activity)));
        Host.run(500);
    }

    @After
    public void closeApp() throws Exception {
        // Null when a test failed before launching. It is cleared so the next test never stops the
        // same controller twice.
        if (Host.controller != null) {
            Host.controller.pause().stop().destroy();
            Host.controller = null;
        }
        // Stopped after the app, so every test gets a new server process.
        Backend.stop();
    }
}
