/*
 * Shows an intro text read from the stored record and plays a jingle through a bound
 * MediaPlayerService while the radio is muted. onCreateView mutes the radio, hides the small
 * player and binds the service, passing it the stored jingle_url as file_path. Once the connection
 * arrives, the service goes into the static mMediaPlayerService field. Controller then toggles
 * pause and play, swapping the button icon and the music-mute flag. onDestroyView undoes this in
 * reverse: it shows the small player, unbinds, clears the static field and then unbinds the views.
 */
package com.jalridex.musicradio.Fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.Service.MediaPlayerService;
import com.jalridex.musicradio.Umeng;

public class AboutMusicRadioFragment extends OlisFragment {
    @Bind(R.id.Controller)
    View mController;
    @Bind(R.id.Intro)
    TextView mIntro;

    /**
     * Static, so it is shared by every instance; it is null until onServiceConnected runs and
     * again after onDestroyView.
     */
    public static MediaPlayerService mMediaPlayerService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_about_musicradio, container, false);
        ButterKnife.bind(this, layout);
        JAVATool.initViewGroupFromXML(layout);
        // The empty string is the fallback when the record has no intro.
        mIntro.setText(JAVATool.getRecord(getActivity()).getString("intro", ""));
        // The radio is muted before the jingle service is bound, so the two do not play at the
        // same time.
        RadioTool.setMute();
        // BIND_AUTO_CREATE creates the service if needed; the connection result comes later,
        // asynchronously, through ServiceConn.
        getActivity().bindService(new Intent(getActivity(), MediaPlayerService.class).putExtra("file_path", JAVATool.getRecord(getActivity()).getString("jingle_url", "")), ServiceConn, Context.BIND_AUTO_CREATE);
        // The music-mute flag is cleared here, at bind time, before the service has reported any
        // playback state.
        RadioTool.setIsMusicMute(false);
        ((MainActivity) getActivity()).hideSmallPlayerLayout();
        return layout;
    }

    @Override
    public void onDestroyView() {
        ((MainActivity) getActivity()).showSmallPlayerLayout();
        // Bound in onCreateView, so it is unbound even before the connection was made.
        getActivity().unbindService(ServiceConn);
        // Cleared so that a Controller tap or a later instance does not reach the unbound service.
        mMediaPlayerService = null;
        if (!RadioTool.isMute())
            RadioTool.setUnMute();
        super.onDestroyView();
        // Views are unbound after super.onDestroyView, so mController becomes null; the
        // onCompletion listener checks for that.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.Controller)
    public void Controller() {
        // Taps before the service connects are ignored, because the field is still null.
        if (mMediaPlayerService != null) {
            if (mMediaPlayerService.isPlaying()) {
                // When playing, the button switches to the play icon and the music-mute flag is
                // set; the else branch does the reverse.
                mController.setBackgroundResource(R.mipmap.red_play);
                mMediaPlayerService.pause();
                RadioTool.setIsMusicMute(true);
            } else {
                mController.setBackgroundResource(R.mipmap.red_pause);
                mMediaPlayerService.play();
                RadioTool.setIsMusicMute(false);
            }
        }
    }

    /**
     * The listener is attached only once the binder arrives, so completion callbacks can reach
     * this fragment only after the connection exists.
     */
    private ServiceConnection ServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its LocalBinder, that is, it runs in the same
            // process.
            mMediaPlayerService = ((MediaPlayerService.LocalBinder) service).getService();
            mMediaPlayerService.setOnMediaPlayerListener(new MediaPlayerService.OnMediaPlayerListener() {
                @Override
                public void onPrepared(int duration) {
                }

                @Override
                public void onCompletion() {
                    // the view may already be unbound when playback finishes
                    if (mController != null)
                        mController.setBackgroundResource(R.mipmap.red_play);
                    // This matches the paused state set in Controller, so the flag reads as muted
                    // once the jingle ends.
                    RadioTool.setIsMusicMute(true);
                }

                @Override
                public void onProgress(float percentage) {
                }

            });
        }
    };

    @Override
    public void setNav() {
        // The same title string is sent to analytics and shown in the nav bar.
        Umeng.sendScreenView("关于音乐之声");
        ((MainActivity) getActivity()).mNavBar.showLeftBack().showTitle("关于音乐之声").showRightNull();
    }
}
