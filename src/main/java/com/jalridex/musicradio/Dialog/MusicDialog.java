/*
 * Plays a preview of a ranked song in a full-window dialog whose cover image springs out from the
 * tapped thumbnail. showInstance passes the Rank and a background bitmap as arguments and keeps
 * the thumbnail view in a field. onCreateView binds the views, registers the spring listener and
 * binds MediaPlayerService with the song's audio_url. Once connected, the service is held in the
 * static mMediaPlayerService, and its callbacks update the total time, the progress bar and the
 * play button; Controller toggles play and pause through it. onDestroyView unbinds the service and
 * clears the static before the views are released.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.Tool.ViewTool;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.Model.Rank;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.Service.MediaPlayerService;
import com.jalridex.musicradio.Umeng;

import java.text.DecimalFormat;

public class MusicDialog extends OlisDialogFragment {
    @Bind(R.id.BlurBG)
    ImageView mBlurBG;
    @Bind(R.id.MaskBG)
    View mMaskBG;
    @Bind(R.id.Image)
    SimpleDraweeView mImage;
    @Bind(R.id.Info)
    TextView mInfo;

    @Bind(R.id.ProgressLayout)
    View mProgressLayout;
    @Bind(R.id.NowPlayText)
    TextView mNowPlayText;
    @Bind(R.id.Progress)
    View mProgress;
    @Bind(R.id.AllPlayText)
    TextView mAllPlayText;

    @Bind(R.id.Controller)
    View mController;
    @Bind(R.id.Close)
    View mClose;

    private Rank rank;
    private Bitmap bg;
    private ImageView fromView;
    /**
     * Static, so the reference is shared by every MusicDialog. It is null before
     * onServiceConnected and after onDestroyView, and Controller ignores taps while it is null.
     */
    public static MediaPlayerService mMediaPlayerService;

    public static void showInstance(Activity activity, Rank rank, Bitmap bg, ImageView fromView){
        Bundle bundle = new Bundle();
        bundle.putParcelable("rank", rank);
        bundle.putParcelable("bg", bg);
        MusicDialog musicDialog = new MusicDialog();
        musicDialog.setArguments(bundle);
        // fromView is a plain field, not an argument, so only the instance created here has it.
        // Every use checks it for null.
        musicDialog.fromView = fromView;
        musicDialog.show(activity, MusicDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAVATool.setFullWindowScreenDialogFragment(this);
        if (getArguments() != null) {
            rank = getArguments().getParcelable("rank");
            bg = getArguments().getParcelable("bg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_music, container, false);
        ButterKnife.bind(this, v);
        JAVATool.initViewGroupFromXML(v);
        Umeng.sendScreenView("试听");

        setDialogListener();
        super.onCreateView(inflater, container, savedInstanceState);
        setSpringConfig(40, 8);

        // RadioTool.setMute runs before the service is bound with the song's audio_url as the
        // "file_path" extra, and setIsMusicMute(false) runs after the bind call.
        RadioTool.setMute();
        getActivity().bindService(new Intent(getActivity(), MediaPlayerService.class).putExtra("file_path", rank.audio_url), ServiceConn, Context.BIND_AUTO_CREATE);
        RadioTool.setIsMusicMute(false);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Bound in onCreateView, so it is unbound even if the connection never delivered the
        // service.
        getActivity().unbindService(ServiceConn);
        // Cleared so that a later dialog's Controller does nothing until its own service connects.
        mMediaPlayerService = null;
        if(!RadioTool.isMute())
            RadioTool.setUnMute();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDialogListener() {
        setDialogListener(new DialogListener() {
            private float distanceX = 0, distanceY = 0;
            private float scaleX = 1, scaleY = 1;
            @Override
            public void initSpring() {
                //设置dialog到普通view距离
                if(fromView != null) {
                    // distanceX and distanceY are fromView's centre minus the reference point
                    // computed here, and scaleX and scaleY are fromView's measured size divided by
                    // getPX(352). Without fromView they stay 0 and 1, so the image neither moves
                    // nor scales.
                    distanceX = ViewTool.getLocationCenterX(fromView) - OlisNumber.getScreenWidth() / 2;
                    distanceY = ViewTool.getLocationCenterY(fromView) - ((OlisNumber.getScreenHeight() - OlisNumber.getPX(495.0f)) / 2 + OlisNumber.getPX(176.0f));
                    scaleX = (float) fromView.getMeasuredWidth() / OlisNumber.getPX(352.0f);
                    scaleY = (float) fromView.getMeasuredHeight() / OlisNumber.getPX(352.0f);
                }

                // The blurred bitmap becomes the backdrop. The Fresco controller shows the small
                // image URL until the full one loads and reuses the previous controller.
                mBlurBG.setImageBitmap(bg);
                PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(rank.getImage_url_s()));
                DraweeController controller = pipelineDraweeControllerBuilder.setImageRequest(ImageRequest.fromUri(rank.getImage_url())).setOldController(mImage.getController()).build();
                mImage.setController(controller);
                mInfo.setText(rank.singer + " — " + rank.name);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();
                mBlurBG.setAlpha((float) value);
                mMaskBG.setAlpha((float) value);
                mProgressLayout.setAlpha((float) value);
                mInfo.setAlpha((float) value);
                mController.setAlpha((float) value);
                mClose.setAlpha((float) value);

                // mapValueFromRangeToRange maps value linearly from 0..1 onto start..end. At 0 the
                // image is offset by distanceX and distanceY and scaled by scaleX and scaleY; at 1
                // it rests untranslated at full scale. For example, distanceX 200 at value 0.25
                // gives a translation of 150. The image itself is not faded, unlike the other
                // views.
                mImage.setTranslationX((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, distanceX, 0));
                mImage.setTranslationY((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, distanceY, 0));
                mImage.setScaleX((float)SpringUtil.mapValueFromRangeToRange(value, 0, 1, scaleX, 1));
                mImage.setScaleY((float)SpringUtil.mapValueFromRangeToRange(value, 0, 1, scaleY, 1));
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                // When the spring heads to 1 the thumbnail is hidden at once. On closing, it
                // reappears only after the spring rests at 0, once the image has travelled back
                // over it.
                if(fromView != null && spring.getEndValue() == 1)
                    fromView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                if(fromView != null && spring.getEndValue() == 0)
                    fromView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyBack() {
                Close();
            }
        });
    }

    @OnClick(R.id.Close)
    public void Close(){
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.Controller)
    public void Controller(){
        // The tap does nothing until the service connects. Pausing switches the background to
        // music_play and sets setIsMusicMute(true); resuming switches it to music_pause and sets
        // setIsMusicMute(false).
        if(mMediaPlayerService != null){
            if(mMediaPlayerService.isPlaying()){
                mController.setBackgroundResource(R.mipmap.music_play);
                mMediaPlayerService.pause();
                RadioTool.setIsMusicMute(true);
            }else {
                mController.setBackgroundResource(R.mipmap.music_pause);
                mMediaPlayerService.play();
                RadioTool.setIsMusicMute(false);
            }
        }
    }

    private ServiceConnection ServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMediaPlayerService = ((MediaPlayerService.LocalBinder)service).getService();
            mMediaPlayerService.setOnMediaPlayerListener(new MediaPlayerService.OnMediaPlayerListener() {
                // duration keeps the length from onPrepared, in seconds, so that onProgress can
                // turn a fraction into elapsed time. Until onPrepared runs it is 0, so the elapsed
                // text reads "0:00".
                private int duration = 0;
                @Override
                public void onPrepared(int time) { //单位 秒
                    duration = time;
                    // The null checks cover callbacks that arrive once unbind has cleared the view
                    // fields.
                    if(mAllPlayText != null)
                        mAllPlayText.setText(parseTime(time));
                }

                @Override
                public void onCompletion() {
                    if(mController != null)
                        mController.setBackgroundResource(R.mipmap.music_play);
                    RadioTool.setIsMusicMute(true);
                }

                @Override
                public void onProgress(float p) {
                    if(mProgress != null) {
                        // p is used as a fraction of the track: the bar width is getPX(290) times
                        // p, and the elapsed time is duration times p. For example, duration 200
                        // and p 0.25 give 50 seconds, shown as "0:50". mNowPlayText needs no check
                        // of its own because unbind nulls it together with mProgress.
                        mProgress.getLayoutParams().width = (int) (OlisNumber.getPX(290) * p);
                        mNowPlayText.setText(parseTime((int) (duration * p)));
                    }
                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public String parseTime(int time){
        // Formats seconds as minutes:seconds with the seconds zero-padded, so 125 gives "2:05".
        // Minutes wrap at 60, so 3725 also gives "2:05".
        int sec = time % 60;
        int minutes = time / 60 % 60;
        return new DecimalFormat("0").format(minutes) + ":" + new DecimalFormat("00").format(sec);
    }
}
