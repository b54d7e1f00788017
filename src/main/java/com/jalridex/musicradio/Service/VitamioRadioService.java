/*
 * Streams the live radio through Vitamio as a bound foreground service. Binding with ACTION_PLAY
 * and a connection starts playback unless auto-play is off, and posts the resulting play state as
 * a sticky RadioPlayerEvent. Binding always puts up the ongoing player notification. Here "mute"
 * means releasing the player and unmute means building a fresh one, so setMute, setUnMute and
 * rePlayRadio all go through stop and start; onError and onCompletion rebuild the player the same
 * way. createLog reports each listening span to API, and unbinding logs, stops and removes the
 * notification.
 */
package com.jalridex.musicradio.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.InternetTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Event.RadioPlayerEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.Hls;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RecordTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import org.greenrobot.eventbus.EventBus;

public class VitamioRadioService extends Service implements io.vov.vitamio.MediaPlayer.OnPreparedListener, io.vov.vitamio.MediaPlayer.OnErrorListener,
        io.vov.vitamio.MediaPlayer.OnInfoListener, io.vov.vitamio.MediaPlayer.OnCompletionListener, io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener {

    public static final String ACTION_PLAY = "com.musicradio.action.PLAY";

    private Notification mNotification = null;
    private RemoteViews mRemoteViews = null;
    private MediaPlayer mMediaPlayer;

    private InternetTool mInternetTool;
    private String mLogBegin;
    /**
     * Guards the creation, release and start of mMediaPlayer, which both calls and player
     * callbacks reach.
     */
    private Object mPlayerLock = new Object();

    private boolean isMute = false;

    @Override
    public IBinder onBind(Intent intent) {
        if (!Vitamio.isInitialized(this)) {
        }
        // Start of the first listening span; createLog closes spans from here on.
        mLogBegin = GlobalTimeTool.getGlobalTime(-1);
        mInternetTool = new InternetTool(this);
        if (isCanStart(intent)) {
            // Starts muted when auto-play is off.
            isMute = !RecordTool.isAutoPlay(this);
            //由闹钟启动时取消静音
            if (intent.getExtras().containsKey("MusicAlarm") && intent.getExtras().getString("MusicAlarm").equals("MusicAlarm"))
                isMute = false;
            if (!isMute) {
                start();
            }
            // Sticky, so subscribers that register later still learn whether the radio is playing.
            EventBus.getDefault().postSticky(new RadioPlayerEvent(!isMute));
        }
        initStatus();
        return mBinder;
    }

    public void createLog() {
        if (mLogBegin != null) {
            API.CreateLog(getApplicationContext(), mLogBegin, GlobalTimeTool.getGlobalTime(-1));
            // Restarting the span at the moment of logging makes successive calls cover
            // back-to-back intervals without overlap.
            mLogBegin = GlobalTimeTool.getGlobalTime(-1);
        }
    }

    private boolean isCanStart(Intent intent) {
        return intent != null && intent.getAction() != null &&
                intent.getAction().equals(ACTION_PLAY) && mInternetTool.isInternetConnection();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        createLog();
        stop();
        hideStatus();
        return super.onUnbind(intent);
    }

    private void stop() {
        synchronized (mPlayerLock) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private void start() {
        if (mInternetTool.isInternetConnection()) {
            // Releasing first keeps only one player alive.
            stop();
            radioStart();
        }
    }

    private void radioStart() {
        synchronized (mPlayerLock) {
            try {
                // Strips a fixed prefix and every ')' from the saved location so it matches the
                // Hls table's location column.
                String loc = RecordTool.getLoc(this).replace("\u81ea\u52a8\u9009\u62e9(", "").replace(")", "");
                String kbpsShow = RecordTool.getKbps(this);
                // get(0) throws when no row matches this location and bitrate; the catch below
                // prints the error and the player stays null.
                Hls hls = Hls.find(Hls.class, "location = ? and kbps = ?", loc, kbpsShow).get(0);
                // The stream address is the stored url, followed by the device id with the bitrate
                // text appended directly after it.
                String streamUrl = hls.url + "&deviceid=" + RecordTool.getDidx(this) + kbpsShow;
                if (JAVATool.isStringEmpty(streamUrl)) {
                    onCompletion(mMediaPlayer);
                } else {
                    mMediaPlayer = new MediaPlayer(this);
                    mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setOnInfoListener(this);
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnBufferingUpdateListener(this);
                    mMediaPlayer.setDataSource(streamUrl);
                    mMediaPlayer.setVolume(1f, 1f);
                    // Playback begins in onPrepared, not here.
                    mMediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void rePlayRadio() {
        if (mInternetTool.isInternetConnection()) {
            // Reapplies the current mute state: when muted it releases the player, and when
            // unmuted it builds a new one.
            if (isMute) {
                setMute();
            } else {
                setUnMute();
            }
        }
    }

    public void setMute() {
        // Muting releases the player instead of lowering the volume, so unmuting must reconnect
        // through start.
        isMute = true;
        stop();
    }

    public void setUnMute() {
        isMute = false;
        if (mInternetTool.isInternetConnection()) {
            start();
        }
    }

    private void initStatus() {
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_player_nav);
        Intent mActionIntent = new Intent(this, MainActivity.class);
        mActionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActionIntent.setAction(Intent.ACTION_MAIN);
        mActionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mActionIntent, 0);
        // The notification shows mRemoteViews, so the show methods only edit those views and post
        // the notification again.
        mNotification = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_nav).setColor(0xffd6d6d6).setContentTitle(getString(R.string.app_name)).build();
        mNotification.flags |= android.app.Notification.FLAG_NO_CLEAR;
        mNotification.flags |= android.app.Notification.FLAG_ONGOING_EVENT;
        mNotification.when = 0;//隐藏时间
        mNotification.contentView = mRemoteViews;
        mNotification.contentIntent = contentIntent;
        // Posting through startForeground keeps the service in the foreground for as long as the
        // notification is up.
        showStatus();
    }

    public void showStatus(String str) {
        if (mNotification != null) {
            mRemoteViews.setTextViewText(R.id.text, str);
            showStatus();
        }
    }

    public void showStatusSong(String singer, String song) {
        if (mNotification != null) {
            mRemoteViews.setViewVisibility(R.id.SongLayout, View.VISIBLE);
            mRemoteViews.setTextViewText(R.id.singer, singer);
            mRemoteViews.setTextViewText(R.id.song, song);
            showStatus();
        }
    }

    public void hideStatusSong() {
        if (mNotification != null) {
            mRemoteViews.setViewVisibility(R.id.SongLayout, View.GONE);
            showStatus();
        }
    }

    public void showStatus() {
        // Reusing id 1 replaces the shown notification instead of adding another.
        if (mNotification != null)
            startForeground(1, mNotification);
    }

    public void hideStatus() {
        stopForeground(true);
    }

    public void setIsMute(boolean isMute) {
        // Only the flag changes, so a playing stream keeps playing, though a player that is still
        // preparing will not start.
        this.isMute = isMute;
    }

    public boolean getIsMute() {
        return isMute;
    }

    @Override
    public void onBufferingUpdate(io.vov.vitamio.MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
        synchronized (mPlayerLock) {
            // A mute that arrives during preparation keeps the stream from starting.
            if (mMediaPlayer != null && !isMute) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
        rePlayRadio();
        return false;
    }

    @Override
    public boolean onInfo(io.vov.vitamio.MediaPlayer mp, int what, int extra) {

        if (mMediaPlayer != null) {
            //收到704时初始化音频输出
            switch (what) {
                case 704:
                    long bufferSize = mMediaPlayer.audioTrackInit();
                    mMediaPlayer.audioInitedOk(bufferSize);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
        if (getApplicationContext() != null) {
            // Completion restarts the stream when it is not muted, or keeps it released when it is
            // muted.
            rePlayRadio();
        }
    }

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public VitamioRadioService getService() {
            return VitamioRadioService.this;
        }
    }
}
