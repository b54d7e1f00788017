package com.jalridex.musicradio;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


/**
 * The host's part (what Android does around the app), for the launcher and the tests.
 */
public class Host {

    /**
     * Overwritten by each launch; it holds the last launched activity's controller.
     */
    public static ActivityController<MainActivity> controller;

    /**
     * A time zone in which the wall clock now reads about the given time: the app and the
     * backend stand-in compare local times, so both run in it.
     */
    public static String zoneAt(LocalTime local) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        int minutes = local.getHour() * 60 + local.getMinute() - (utc.getHour() * 60 + utc.getMinute());
        // Folds the difference into [-720, 719] minutes, the nearest offset: 11:00 wanted at 20:30
        // UTC gives -570, GMT-09:30; 23:00 at 01:00 UTC gives -120, GMT-02:00. Seconds are
        // ignored, hence about.
        minutes = Math.floorMod(minutes + 12 * 60, 24 * 60) - 12 * 60;
        String id = String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        // The default is process-wide: later code in this JVM that reads it sees this zone until
        // it is set again.
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        return id;
    }

    /**
     * Launches MainActivity as the launcher does (bound services are created and bound for real:
     * robolectric.bindRealServices in the pom).
     */
    public static MainActivity launch(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        if (extras != null) launch.putExtras(extras);
        // The device's media player: every stream and song prepares and plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 100));
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen when returned.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    /**
     * Runs the main looper while the network answers, until the condition holds (within two
     * minutes of the app's clock: home looks for the programme on air once a minute).
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 2400 rounds of 50 ms of looper time make the two minutes; the condition is checked
        // before each round, so one already true costs nothing.
        for (int i = 0; !condition.call(); i++) {
            if (i == 2400) throw new AssertionError("timed out waiting for " + what);
            run(50);
        }
    }

    /** Runs the main looper for the given time (the clock moves on with it). */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            // Steps are 50 ms, so a time that is not a multiple rounds up: run(120) runs 150 ms.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The real sleep lets background threads, such as the network's, post their answers to
            // the looper.
            Thread.sleep(10);
        }
    }

    /** Saves what the view shows as target/screens/NAME.png. */
    public static File screenshot(View view, String name) throws Exception {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
