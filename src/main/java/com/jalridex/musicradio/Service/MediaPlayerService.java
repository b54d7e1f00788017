/*
 * Plays one audio source, taken from the binding intent's "file_path" extra, and reports progress
 * to a single registered listener. Binding builds a MediaPlayer and prepares it asynchronously;
 * onPrepared records the duration and starts playback. While it plays, a handler loop sends the
 * played fraction to the listener every 50 ms. A bound client controls the player through play,
 * pause and replay, and onError rebuilds it. Unbinding stops the loop and releases the player.
 */
package com.jalridex.musicradio.Service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.jalridex.java.lib.Tool.InternetTool;

public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mMediaPlayer = null;
    private Handler handler = new Handler();
    private InternetTool mInternetTool;
    private OnMediaPlayerListener mOnMediaPlayerListener;

    private boolean isPrepared = false;
    private int duration = 0;
    private float position = 0f, bufferPercent = 0f;
    private String url = "";

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        url = intent.getExtras().getString("file_path");
        // mInternetTool must exist before replay, which checks it first.
        mInternetTool = new InternetTool(this);
        replay();
        return mBinder;
    }

    private void runProgress() {
        // Removing first keeps at most one progress loop queued, however often this runs.
        handler.removeCallbacks(progressRun);
        handler.post(progressRun);
    }

    private final Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            if (mOnMediaPlayerListener != null && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // Fraction played: 30000 ms at a duration of 120000 ms gives 0.25. duration is set
                // in onPrepared; before that it is 0.
                mOnMediaPlayerListener.onProgress((float) mMediaPlayer.getCurrentPosition() / duration);
            }
            // The loop ends only through removeCallbacks, as in pause, onCompletion and onUnbind.
            handler.postDelayed(this, 50);
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(progressRun);
        release();
        return super.onUnbind(intent);
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void replay() {
        // Without a connection nothing changes and any old player is kept; an exception during
        // setup is swallowed, leaving whatever player state was reached.
        if (mInternetTool.isInternetConnection()) {
            try {
                release();
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置音频流类型.AudioManager.STREAM_MUSIC:音频
                mMediaPlayer.setDataSource(url); //设置音频地址
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.prepareAsync(); //开始准备缓存
                runProgress();
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        duration = mp.getDuration();
        if (mOnMediaPlayerListener != null) {
            // Reports whole seconds: a duration of 125400 ms gives 125.
            mOnMediaPlayerListener.onPrepared(duration / 1000);
        }
        mp.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (bufferPercent == 100f) {//仅在网络缓存完成时播放完成才有效
            // Rewinds to the start and stops the loop; the listener then sees progress 0.
            mp.seekTo(0);
            handler.removeCallbacks(progressRun);
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onCompletion();
                mOnMediaPlayerListener.onProgress(0);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Rebuilds the player from the same url when the network is up.
        replay();
        return false;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public float getPosition() {
        if (!isPrepared)
            return 0f;
        // Returns milliseconds from the player and also caches them in position; before the first
        // onPrepared it returns 0.
        return position = mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0f;
    }

    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            runProgress();
        } else {
            // After release the player is null, so play starts over from url.
            replay();
        }
    }

    public void pause() {
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
        handler.removeCallbacks(progressRun);
    }

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    public void setOnMediaPlayerListener(OnMediaPlayerListener l) {
        // Only one listener is held: a new call replaces the old one, and null stops all
        // callbacks.
        mOnMediaPlayerListener = l;
    }

    public interface OnMediaPlayerListener {
        void onCompletion();

        void onProgress(float percent);

        void onPrepared(int seconds);
    }

}
