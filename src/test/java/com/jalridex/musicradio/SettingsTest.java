/*
 * Exercises the settings screen, opened from the side menu, through its rows: place and the
 * automatic speed test, bit rate, the auto-play and push switches, the sleep timer and music
 * alarm, feedback, version check, About App, and the station intro with its jingle. Each test
 * starts the app at 11:00 through openSettings and waits for Hls stream rows. It then acts on
 * views of the SettingFragment found by its class-name tag. The activity field is replaced on
 * relaunch, so the view helpers read the current screen. Playback is checked by reading the radio
 * service's player through reflection and comparing its data source with an Hls row's url.
 */
package com.jalridex.musicradio;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.musicradio.Fragment.AboutAppFragment;
import com.jalridex.musicradio.Fragment.AboutMusicRadioFragment;
import com.jalridex.musicradio.Fragment.SettingFragment;
import com.jalridex.musicradio.ORM.Hls;
import com.jalridex.musicradio.Service.OlisAlarmReceiver;
import com.jalridex.musicradio.Service.VitamioRadioService;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (side menu entry 5) against the backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

    /**
     * Activity under test; openSettings, relaunch and the alarm test's launch set it, and every
     * view helper reads it.
     */
    private MainActivity activity;

    @Test
    public void autoLocationSpeedTestsEverySourceAndPlaysTheChosenOne() throws Exception {
        openSettings(true);
        click(R.id.LocLayout);
        chooseItem("自动选择");
        TextView loc = view(R.id.Loc);
        // Once the speed test picks a source, the location text reads 自动选择(place), so waiting for
        // that prefix marks the end of the test.
        Host.waitFor("the speed test", () -> loc.getText().toString().startsWith("自动选择("));
        // Every 24 kbps source was downloaded from port 80.
        for (Hls hls : Hls.find(Hls.class, "kbps = ?", "24")) {
            // The path runs from /stream/ up to the query; a url ending in /stream/a.m3u8?x=1
            // gives /stream/a.m3u8, which must appear as a GET in the Backend log.
            String path = hls.url.substring(hls.url.indexOf("/stream/"), hls.url.indexOf('?'));
            assertTrue(path, Backend.log.contains("GET " + path));
        }
        // Removing the wrapper gives the chosen place, so 自动选择(北京) yields 北京; that place then
        // selects the Hls row for the playback check.
        String place = loc.getText().toString().replace("自动选择(", "").replace(")", "");
        assertEquals(loc.getText().toString(), RecordTool.getLoc(activity));
        assertRadioPlays(place, 24);
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // With no source at the saved bit rate there is nothing to test, and no dialog waits.
        RecordTool.setKbps(activity, "999");
        click(R.id.LocLayout);
        chooseItem("自动选择");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void placeAndBitrateReplayTheRadio() throws Exception {
        openSettings(true);
        click(R.id.LocLayout);
        chooseItem("北京");
        assertEquals("北京", text(R.id.Loc));
        // Choosing a place replays the radio at 24 kbps. A later bit-rate choice keeps the place
        // and changes only the stream.
        assertRadioPlays("北京", 24);

        click(R.id.KbpsLayout);
        chooseItem("64kbps");
        assertEquals("64kbps", text(R.id.Kbps));
        // The record stores the bare number, while the label keeps the kbps suffix.
        assertEquals("64", RecordTool.getKbps(activity));
        assertRadioPlays("北京", 64);
    }

    @Test
    public void autoPlayAndPushSwitchesAreStoredAndUsed() throws Exception {
        openSettings(false);
        // The radio starts unmuted. The two clicks turn both switches off, and the record is read
        // right after them, so the values are stored at the click.
        assertFalse(MainActivity.mRadioService.getIsMute());
        Switch autoPlay = view(R.id.AutoPlaySwitch);
        Switch push = view(R.id.PushSwitch);
        autoPlay.performClick();
        push.performClick();
        assertFalse(RecordTool.isAutoPlay(activity));
        // isPush is read with a default of true, so this passes only if false was actually stored.
        assertFalse(JAVATool.getRecord(activity).getBoolean("isPush", true));

        // The next start: the radio stays silent and the screen shows both switches off.
        relaunch();
        // After the relaunch, the stored auto-play value leaves the radio muted, and both switches
        // show unchecked.
        assertTrue(MainActivity.mRadioService.getIsMute());
        assertFalse(((Switch) view(R.id.AutoPlaySwitch)).isChecked());
        assertFalse(((Switch) view(R.id.PushSwitch)).isChecked());
    }

    @Test
    public void sleepTimerMutesTheRadioAndCloseCancelsIt() throws Exception {
        openSettings(false);
        sheet(R.id.Sleep, "设定时间");
        pickTime(23, 30);
        assertEquals("23 : 30", text(R.id.SleepText));
        // The sleep timer is a daily repeating alarm sent to OlisAlarmReceiver with the action
        // MusicSleep. Its trigger time is read back through a Calendar in the default time zone to
        // check 23:30.
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled("MusicSleep");
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        assertFalse(MainActivity.mRadioService.getIsMute());
        // Firing the alarm by hand must mute the radio service and clear its player, so
        // radioPlayer returns null.
        deliver(alarm);
        assertTrue(MainActivity.mRadioService.getIsMute());
        assertNull(radioPlayer());

        // Shown again when the screen is made anew; then "关闭" cancels it.
        relaunch();
        // The time text is restored on the new screen. Choosing 关闭 then sets it to 停用 and removes
        // the MusicSleep alarm.
        assertEquals("23 : 30", text(R.id.SleepText));
        sheet(R.id.Sleep, "关闭");
        assertEquals("停用", text(R.id.SleepText));
        assertNull(scheduled("MusicSleep"));
    }

    @Test
    public void musicAlarmStartsTheAppAndPlays() throws Exception {
        openSettings(false);
        // Auto-play is turned off first, so the playback checked after the alarm comes from the
        // alarm path and not from an ordinary start.
        RecordTool.setAutoPlay(activity, false);
        sheet(R.id.Alarm, "设定时间");
        pickTime(7, 0);
        assertEquals("07 : 00", text(R.id.AlarmText));
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled("MusicAlarm");

        // The app is closed when the alarm goes off: the receiver starts it.
        quit();
        deliver(alarm);
        // The receiver's activity start is read from the application's shadow. Its extras are
        // passed to Host.launch so the app starts as the receiver asked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        activity = Host.launch(started.getExtras());
        Host.waitFor("the streams", () -> Hls.count(Hls.class) > 0);
        Host.run(500);
        // Even with auto-play off, an alarm start unmutes the radio and plays the automatic choice
        // at 24 kbps.
        assertFalse(MainActivity.mRadioService.getIsMute());
        assertRadioPlays("自动选择", 24);
    }

    @Test
    public void feedbackCheckVersionAndAboutApp() throws Exception {
        openSettings(false);
        click(R.id.Feedback);
        Host.run(1500);
        WebViewDialog feedback = (WebViewDialog) activity.getFragmentManager().findFragmentByTag(WebViewDialog.class.getName());
        // The expected feedback url appends did to feedback_url, where did is the device id's
        // UTF-8 bytes in Base64 with no line wraps.
        String did = Base64.encodeToString(RecordTool.getDidx(activity).getBytes("UTF-8"), Base64.NO_WRAP);
        assertEquals(MainActivity.feedback_url + "?did=" + did, shadowOf(webView(feedback)).getLastLoadedUrl());
        // Closing the WebViewDialog through the library's Close view returns to the settings
        // before the version row is checked.
        feedback.getView().findViewById(com.jalridex.java.lib.R.id.Close).performClick();
        Host.run(1500);

        assertEquals("当前版本：1.0", text(R.id.CheckVersionText));
        click(R.id.CheckVersion);
        // Tapping the version row starts an ACTION_VIEW for the market page of the app's own
        // package.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.jalridex.musicradio", market.getDataString());

        click(R.id.AboutApp);
        Host.run(500);
        AboutAppFragment about = (AboutAppFragment) activity.getFragmentManager().findFragmentByTag(AboutAppFragment.class.getName());
        // The About App fragment is found by its class-name tag. The screenshot path is printed to
        // standard output.
        assertEquals(activity.getString(R.string.app_name), ((TextView) about.getView().findViewById(R.id.AppName)).getText().toString());
        assertEquals("1.0", ((TextView) about.getView().findViewById(R.id.Version)).getText().toString());
        System.out.println("Screen: " + Host.screenshot(activity.getWindow().getDecorView(), "about_app"));
    }

    @Test
    public void aboutTheStationShowsTheIntroAndPlaysTheJingle() throws Exception {
        openSettings(false);
        click(R.id.AboutMusicRadio);
        // The jingle player is a static field of AboutMusicRadioFragment, so the wait needs it
        // both to exist and to be playing.
        Host.waitFor("the jingle", () -> AboutMusicRadioFragment.mMediaPlayerService != null
                && AboutMusicRadioFragment.mMediaPlayerService.isPlaying());
        AboutMusicRadioFragment about = (AboutMusicRadioFragment) activity.getFragmentManager()
                .findFragmentByTag(AboutMusicRadioFragment.class.getName());
        assertEquals("音乐电台，每天 06:00 至 24:00 直播，陪你听好歌。",
                ((TextView) about.getView().findViewById(R.id.Intro)).getText().toString());
        // The radio is silent while the jingle plays.
        assertNull(radioPlayer());
        System.out.println("Screen: " + Host.screenshot(activity.getWindow().getDecorView(), "about_station"));

        // A tap on the Controller view must stop the jingle from playing.
        about.getView().findViewById(R.id.Controller).performClick();
        assertFalse(AboutMusicRadioFragment.mMediaPlayerService.isPlaying());

        // Going back must reset the static player to null, and the radio then resumes the
        // automatic choice at 24 kbps.
        activity.onBackPressed();
        Host.run(500);
        assertNull(AboutMusicRadioFragment.mMediaPlayerService);
        assertRadioPlays("自动选择", 24);
    }

    // region helpers

    /** Starts the app at 11:00 (signed up when asked) and opens the settings from the side menu. */
    private void openSettings(boolean login) throws Exception {
        // Waits for Hls rows before anything else, because the place and bit-rate choices and the
        // playback checks query them.
        activity = launchAt(LocalTime.of(11, 0));
        Host.waitFor("the streams", () -> Hls.count(Hls.class) > 0);
        if (login) {
            // Only tests that pass true sign up, using a fixed number.
            signUp(activity, "13800000016");
        }
        Host.run(500);
        showSettings();
    }

    private void showSettings() throws Exception {
        // mMenuList index 5 is the settings entry; setting() then finds the fragment by tag.
        activity.mMenuList.get(5).performClick();
        Host.run(500);
    }

    /** Closes the app and starts it again as the launcher does, then opens the settings. */
    private void relaunch() throws Exception {
        // Tears down the current controller before a fresh launch with no extras, then waits and
        // reopens the settings.
        quit();
        activity = Host.launch(null);
        Host.run(1000);
        showSettings();
    }

    private void quit() {
        // Pauses, stops and destroys in lifecycle order. Clearing the field leaves no controller
        // to reuse.
        Host.controller.pause().stop().destroy();
        Host.controller = null;
    }

    private SettingFragment setting() {
        return (SettingFragment) activity.getFragmentManager().findFragmentByTag(SettingFragment.class.getName());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast to the type the caller expects; a wrong type fails with a
        // ClassCastException at the call site.
        return (T) setting().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) throws Exception {
        view(id).performClick();
        // Each click is followed by Host.run(100) before the caller reads any state.
        Host.run(100);
    }

    /** Taps the item with this text in the list dialog on top. */
    private static void chooseItem(String text) throws Exception {
        // Scans the latest AlertDialog's list by each item's toString and clicks the first match;
        // if nothing matches, the test fails.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (text.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                Host.run(500);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the settings row, then the entry with this title in its bottom sheet. */
    private void sheet(int row, String entry) throws Exception {
        click(row);
        // The latest dialog is taken to be the BottomSheet. Entries are MenuItems compared by
        // title, and the click passes the child view, position and item id to the grid.
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        AdapterView<?> list = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(String.valueOf(((android.view.MenuItem) list.getItemAtPosition(i)).getTitle()))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                Host.run(500);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Sets the open time picker's dial to the time and taps OK. */
    private void pickTime(int hour, int minute) throws Exception {
        // Finds the TimePickerDialog by tag, sets its dial directly, and presses OK, which hands
        // the time to the settings screen.
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag(TimePickerDialog.class.getName());
        Dialog dialog = picker.getDialog();
        ((RadialPickerLayout) dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, minute));
        dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Host.run(500);
    }

    /** The alarm scheduled for OlisAlarmReceiver with this action, or null. */
    private static ShadowAlarmManager.ScheduledAlarm scheduled(String action) {
        // Looks through every scheduled alarm for one whose saved intent has this action and
        // targets OlisAlarmReceiver, so sleep and wake alarms are told apart.
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Application.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) && OlisAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm goes off: its PendingIntent's broadcast reaches the receiver. */
    private static void deliver(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        Host.run(500);
    }

    /** The radio service plays the stream of this place and bitrate (through the Vitamio stand-in). */
    private void assertRadioPlays(String place, int kbps) throws Exception {
        // Uses the first Hls row for the place and bit rate; an empty result throws an
        // IndexOutOfBoundsException.
        Hls hls = Hls.find(Hls.class, "location = ? and kbps = ?", place, String.valueOf(kbps)).get(0);
        Host.run(500);
        ShadowMediaPlayer player = radioPlayer();
        assertNotNull("no radio player", player);
        // The expected source is url + &deviceid= + device id + kbps; a device id of abc at 24
        // kbps ends in &deviceid=abc24.
        assertEquals(DataSource.toDataSource(hls.url + "&deviceid=" + RecordTool.getDidx(activity) + kbps), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private static ShadowMediaPlayer radioPlayer() throws Exception {
        // Reflection takes two steps: first the service's mMediaPlayer wrapper, then its inner
        // mPlayer MediaPlayer, whose shadow gives the state and data source. A null wrapper means
        // no player.
        Field player = VitamioRadioService.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        Object vitamio = player.get(MainActivity.mRadioService);
        if (vitamio == null) return null;
        Field inner = vitamio.getClass().getDeclaredField("mPlayer");
        inner.setAccessible(true);
        return shadowOf((MediaPlayer) inner.get(vitamio));
    }

    private static android.webkit.WebView webView(WebViewDialog dialog) {
        return dialog.getView().findViewById(com.jalridex.java.lib.R.id.WebView);
    }
    // endregion
}
