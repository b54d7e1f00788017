/*
 * Static facade over one hidden instance that stores two user mute choices and passes mute,
 * unmute, replay and log commands to MainActivity's radio service or MusicDialog's music player
 * service. Each of these calls does nothing while its service is null. resumePlay restores sound
 * after an interruption: when no phone call is flagged, it resumes music if a music service exists
 * and music was not muted, and otherwise unmutes the radio if the radio was not muted.
 */
package com.jalridex.musicradio;

import com.jalridex.java.lib.Tool.OlisPhoneStateListener;
import com.jalridex.musicradio.Dialog.MusicDialog;

public class RadioTool {
    private static final RadioTool mRadioTool = new RadioTool();
    /**
     * Both start true, so resumePlay restores nothing until a caller clears them.
     */
    private boolean isMute, isMusicMute;

    private RadioTool() {
        isMute = true;
        isMusicMute = true;
    }

    private static RadioTool getInstance() {
        return mRadioTool;
    }

    public static void setIsMute(boolean isMute) {
        getInstance().isMute = isMute;
    }

    public static boolean isMute() {
        return getInstance().isMute;
    }

    public static void setIsMusicMute(boolean isMusicMute) {
        getInstance().isMusicMute = isMusicMute;
    }

    private static boolean isMusicMute() {
        return getInstance().isMusicMute;
    }

    /**
     * Music counts as active whenever the music player service reference exists, playing or
     * paused.
     */
    public static boolean isMusic() {
        return MusicDialog.mMediaPlayerService != null;
    }

    public static void setMusicMute() {
        if (MusicDialog.mMediaPlayerService != null) {
            MusicDialog.mMediaPlayerService.pause();
        }
    }

    public static void setMusicUnMute() {
        if (MusicDialog.mMediaPlayerService != null) {
            MusicDialog.mMediaPlayerService.play();
        }
    }

    public static void setMute() {
        if (MainActivity.mRadioService != null) {
            MainActivity.mRadioService.setMute();
        }
    }

    public static void setUnMute() {
        if (MainActivity.mRadioService != null) {
            MainActivity.mRadioService.setUnMute();
        }
    }

    public static void rePlayRadio() {
        if (MainActivity.mRadioService != null) {
            MainActivity.mRadioService.rePlayRadio();
        }
    }

    public static void createLog() {
        if (MainActivity.mRadioService != null) {
            MainActivity.mRadioService.createLog();
        }
    }

    public static void setAllMute() {
        setMute();
        setMusicMute();
    }

    public static void resumePlay() {
        if (!OlisPhoneStateListener.isCalled) {
            if (RadioTool.isMusic()) {
                if (!isMusicMute()) {
                    setMusicUnMute();
                }
            } else {
                if (!isMute()) {
                    setUnMute();
                }
            }
        }
    }
}
