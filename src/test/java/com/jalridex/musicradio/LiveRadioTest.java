/*
 * Drives the live radio through MainActivity under Robolectric: each test calls launch at a chosen
 * clock time, which records the shadow of every MediaPlayer created and, from 06:00 on, waits
 * until a programme is on air. Playback is judged only by whether the newest recorded player is
 * STARTED. The tests then tap the controller, set call states and connectivity, send alarm
 * broadcasts or star programmes. After running or waiting on the looper they check views, the
 * radio service's and RadioTool's mute flags, the foreground notification, the ORM tables and the
 * request lines in Backend.log.
 */
package com.jalridex.musicradio;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jalridex.java.lib.Tool.OlisPhoneStateListener;
import com.jalridex.musicradio.Dialog.DJDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.ORM.Hls;
import com.jalridex.musicradio.ORM.ProgramStar;
import com.jalridex.musicradio.Service.OlisAlarmReceiver;
import com.jalridex.musicradio.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live radio (HomeFragment's radio page, VitamioRadioService) and what goes on around it.
 */
public class LiveRadioTest extends AppTest {

    /** Every player the Vitamio stand-in made, oldest first. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Set by launch, so every test must call launch before any helper that reads it.
     */
    private MainActivity activity;

    /**
     * The first press releases the player and mutes both the service and RadioTool; the second
     * press plays through a new player, which lastPlayer then returns.
     */
    @Test
    public void playsAndMutesFromTheRadioPage() throws Exception {
        launch(LocalTime.of(11, 0));
        // The expected source is the stream address with the device id from RecordTool.getDidx,
        // followed by "24".
        assertEquals(DataSource.toDataSource("http://service.example/stream/auto_24?x=1&deviceid=" + RecordTool.getDidx(activity) + "24"),
                lastPlayer().getDataSource());
        assertController(R.mipmap.radio_pause);

        controller().performClick();
        Host.run(500);
        // Muting ends the player (END, not PAUSED), so playing again needs a newly created player.
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());
        assertTrue(MainActivity.mRadioService.getIsMute());
        assertTrue(RadioTool.isMute());
        assertController(R.mipmap.radio_play);

        controller().performClick();
        Host.waitFor("the stream again", this::playing);
        assertFalse(RadioTool.isMute());
        assertController(R.mipmap.radio_pause);

        // A stream error: the player reports it and the service reconnects.
        int before = players.size();
        // The saved count lets the wait tell a reconnect by a new player being added, rather than
        // by the failed one reporting STARTED.
        lastPlayer().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Host.waitFor("the reconnected stream", () -> players.size() > before && playing());
    }

    /**
     * At 11:00 the programme on air is 午间点播 from 10:00 to 14:00; after 11 seconds of looper time
     * the DJ name changes from 阿杰 to 莉莉.
     */
    @Test
    public void showsTheProgrammeOnAirWithItsDjsAndSharesIt() throws Exception {
        launch(LocalTime.of(11, 0));
        assertEquals("午间点播", activity.mSmallPlayerName.getText().toString());
        assertEquals("10:00 — 14:00", activity.mSmallPlayerTime.getText().toString());
        TextView djName = activity.findViewById(R.id.DJName);
        assertEquals("阿杰", djName.getText().toString());
        Host.run(11000);
        assertEquals("莉莉", djName.getText().toString());

        // The now-playing bar and the notification follow the stand-in's playlist.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TopNowPlayLayout).getVisibility());
        String artists = ((TextView) activity.findViewById(R.id.TopNowPlayArtists)).getText().toString();
        String title = ((TextView) activity.findViewById(R.id.TopNowPlayTitle)).getText().toString();
        assertFalse(artists.isEmpty());
        Notification notification = shadowOf(MainActivity.mRadioService).getLastForegroundNotification();
        // apply inflates the notification's RemoteViews into a real view tree, so its TextViews
        // can be read like any layout.
        View status = notification.contentView.apply(activity, null);
        assertEquals("午间点播 10:00 — 14:00", ((TextView) status.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.SongLayout).getVisibility());
        assertEquals(artists, ((TextView) status.findViewById(R.id.singer)).getText().toString());
        assertEquals(title, ((TextView) status.findViewById(R.id.song)).getText().toString());

        // The radio layout's image opens DJDialog, which is found by its class name used as the
        // fragment tag.
        activity.mHomeFragment.mRadioLayout.findViewById(R.id.Image).performClick();
        Host.run(1000);
        DJDialog djDialog = (DJDialog) activity.getFragmentManager().findFragmentByTag(DJDialog.class.getName());
        assertNotNull(djDialog);
        assertEquals("午后时光，慢慢听。", ((TextView) djDialog.getView().findViewById(R.id.Introduction)).getText().toString());
        djDialog.getView().findViewById(R.id.Close).performClick();
        Host.run(1000);

        activity.findViewById(R.id.RadioShare).performClick();
        Host.run(500);
        // The share sheet lists MenuItems in a grid; only the WeChat item is clicked, through
        // performItemClick so the sheet's item listener runs and starts WXEntryActivity.
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == R.id.MenuShareWechat) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
            }
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Without a login the star only opens LoginDialog. After signUp it writes a ProgramStar row
     * with idx "3", and toggling the same programme on the schedule page must be reflected by the
     * radio page's star.
     */
    @Test
    public void starsTheProgrammeOnAirAndFollowsStarsMadeElsewhere() throws Exception {
        launch(LocalTime.of(11, 0));
        View star = activity.findViewById(R.id.ProgramStar);
        star.performClick();
        Host.run(500);
        LoginDialog login = (LoginDialog) activity.getFragmentManager().findFragmentByTag(LoginDialog.class.getName());
        assertNotNull(login);
        login.dismissAllowingStateLoss();
        Host.run(500);
        // Nothing was starred.
        assertFalse(star.isSelected());

        signUp(activity, "0912000901");
        assertFalse(star.isSelected());
        star.performClick();
        // The row is waited for by count, because the star is saved only after the request
        // answers.
        Host.waitFor("the star", () -> ProgramStar.count(ProgramStar.class, "idx = ?", new String[]{"3"}) == 1);
        Host.run(500);
        assertTrue(star.isSelected());

        // The schedule's star for the same programme: off, then on again.
        activity.findViewById(R.id.MenuProgram).performClick();
        Host.run(2000);
        // scheduleStar finds the row whose Info text starts with the programme name; the star of
        // the same programme removes the row, then adds it back.
        scheduleStar("午间点播").performClick();
        Host.waitFor("the unstar", () -> ProgramStar.count(ProgramStar.class) == 0);
        Host.run(500);
        assertFalse(star.isSelected());
        scheduleStar("午间点播").performClick();
        Host.waitFor("the star again", () -> ProgramStar.count(ProgramStar.class) == 1);
        Host.run(500);
        assertTrue(star.isSelected());
    }

    @Test
    public void stopsTheRadioAtTenPastMidnight() throws Exception {
        // No programme is on air then; HomeFragment looks at the (real) clock as it starts, so
        // start early enough in the minute that it still reads 00:10.
        if (LocalTime.now().getSecond() > 30) Thread.sleep((60 - LocalTime.now().getSecond()) * 1000L);
        // Example: at second 45 the sleep is (60 - 45) * 1000 = 15000 ms, so the launch starts at
        // second 0 of the next minute.
        launch(LocalTime.of(0, 10));
        // With nothing on air, the app shows this AlertDialog and the NoProgram view instead of
        // playing.
        Host.waitFor("the reminder", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("昨天收听到停播？棒棒哒！今天我的心愿是：请你再点开哟~", shadowOf(alert).getMessage().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoProgram).getVisibility());
        // The stream rows arrive after the stop: the radio stays silent.
        Host.waitFor("the stream rows", () -> Hls.count(Hls.class) > 0);
        // One more second after the Hls rows are stored gives the service time to react to them;
        // it must still be silent and muted, with the play icon shown.
        Host.run(1000);
        assertFalse(playing());
        assertTrue(MainActivity.mRadioService.getIsMute());
        assertTrue(RadioTool.isMute());
        assertController(R.mipmap.radio_play);
    }

    /**
     * RINGING and OFFHOOK both keep the radio silent and IDLE resumes it; likewise no active
     * network stops it and a connected Wi-Fi network brings it back.
     */
    @Test
    public void pausesForACallAndWithoutNetwork() throws Exception {
        launch(LocalTime.of(11, 0));
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(playing());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(playing());
        callState(TelephonyManager.CALL_STATE_IDLE);
        Host.waitFor("the stream after the call", this::playing);

        network(null);
        assertFalse(playing());
        // Arguments: detailed state, network type Wi-Fi, subtype 0, available, state connected.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.waitFor("the stream after the network", this::playing);

        // Started again (the activity made anew), only the newest start's listener hears a call.
        int[] calls = new int[2];
        // Two init calls with their own counters stand for two starts; after one ringing call the
        // expected {0, 1} means only the second registration's onCall ran.
        for (int i = 0; i < 2; i++) {
            // The anonymous class needs an effectively final copy of the loop index.
            final int n = i;
            OlisPhoneStateListener.init(activity, new OlisPhoneStateListener.OnCallStateChanged() {
                public void onDone() {
                }

                public void onCall() {
                    calls[n]++;
                }
            });
        }
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertArrayEquals(new int[]{0, 1}, calls);
    }

    @Test
    public void callsAndNetworkResumeAsTheAlarmAndSleepTimerLeftTheRadio() throws Exception {
        // Muted by hand, then the alarm plays the radio: a call's end resumes it.
        launch(LocalTime.of(11, 0));
        // The radio is muted by hand first, so the alarm's broadcast alone must start it and the
        // call's end must resume it.
        controller().performClick();
        Host.run(500);
        // The broadcast is addressed to OlisAlarmReceiver explicitly, with the "MusicAlarm"
        // action.
        activity.sendBroadcast(new Intent(activity, OlisAlarmReceiver.class).setAction("MusicAlarm"));
        Host.waitFor("the stream the alarm started", this::playing);
        callState(TelephonyManager.CALL_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_IDLE);
        Host.waitFor("the stream after the call", this::playing);

        // The sleep timer stops it: the network's return leaves it stopped.
        activity.sendBroadcast(new Intent(activity, OlisAlarmReceiver.class).setAction("MusicSleep"));
        Host.run(500);
        assertFalse(playing());
        // The network goes away and comes back in turn, each step running 200 ms of the looper.
        network(null);
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.run(1000);
        assertFalse(playing());
    }

    @Test
    public void logsTheListeningPeriod() throws Exception {
        launch(LocalTime.of(11, 0));
        // Pressing the controller ends a listening period, which the app reports as a "CreateLog
        // {" line.
        controller().performClick();
        Host.waitFor("the listening log", () -> logLine() != null);
        // The period from the service's start to the press, for this device.
        assertTrue(logLine().contains("didx=" + RecordTool.getDidx(activity)));
        // Each value runs up to the next comma or closing brace of the logged line; the values are
        // compared as strings, so beg must sort before end.
        Matcher beg = Pattern.compile("beg=([^,}]+)").matcher(logLine());
        Matcher end = Pattern.compile("end=([^,}]+)").matcher(logLine());
        assertTrue(beg.find() && end.find());
        assertTrue(beg.group(1).compareTo(end.group(1)) < 0);
    }

    // region helpers

    /** Launches the app at the time; on air, waits until the stream plays. */
    private void launch(LocalTime time) throws Exception {
        // Registered before the launch so that the very first radio player is also recorded; each
        // created MediaPlayer appends its shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = launchAt(time);
        // Earlier hours skip both waits, because at 00:10 no programme is on air and no stream
        // plays.
        if (time.getHour() >= 6) {
            Host.waitFor("the stream", this::playing);
            // HomeFragment looks for the programme again a minute (of the looper's clock) after it
            // starts: run the looper for up to that long, however slow the host.
            TextView programName = activity.findViewById(R.id.ProgramName);
            // Polls in steps of 500 ms of looper time until ProgramName has text, and fails once
            // 65000 ms have passed, which covers the one-minute recheck with 5 seconds to spare.
            for (long t = 0; programName.getText().length() == 0; t += 500) {
                assertTrue("no programme on air", t < 65000);
                Host.run(500);
            }
        }
    }

    /**
     * Throws when no player was made yet, so call it only after a wait for a player, or where
     * playing already checked.
     */
    private ShadowMediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    private boolean playing() {
        // An older player still STARTED does not count; only the newest one does.
        return !players.isEmpty() && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED;
    }

    private ImageView controller() {
        return activity.findViewById(R.id.RadioController);
    }

    private void assertController(int image) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the play and
        // pause icons are compared by their mipmap ids.
        assertEquals(image, shadowOf(controller().getDrawable()).getCreatedFromResId());
    }

    private void callState(int state) throws Exception {
        // Setting the call state on the shadow TelephonyManager notifies the registered listeners;
        // the 200 ms run lets the app act on it.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(state, "0912000000");
        Host.run(200);
    }

    private void network(NetworkInfo info) throws Exception {
        // The app is told of the change only by the CONNECTIVITY_ACTION broadcast; a null info
        // means no active network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(200);
    }

    /** The star of the programme's row in the schedule's page of today. */
    private View scheduleStar(String programme) {
        // The whole SlidingContent tree is searched and the first matching row is used; its star
        // is a sibling of the Info view under the same parent.
        List<View> rows = new ArrayList<>();
        findInfo(activity.findViewById(R.id.SlidingContent), programme, rows);
        assertFalse("no row of " + programme, rows.isEmpty());
        return ((View) rows.get(0).getParent()).findViewById(R.id.Star);
    }

    private static void findInfo(View view, String programme, List<View> rows) {
        // The id is checked before the cast, so only Info views are read as TextViews; a matching
        // view is not searched further.
        if (view.getId() == R.id.Info && ((TextView) view).getText().toString().startsWith(programme)) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findInfo(((ViewGroup) view).getChildAt(i), programme, rows);
            }
        }
    }

    private static String logLine() {
        // The first "CreateLog {" line in Backend.log, or null while none has been logged.
        for (String line : Backend.log) {
            if (line.startsWith("CreateLog {")) return line;
        }
        return null;
    }

    // endregion
}
