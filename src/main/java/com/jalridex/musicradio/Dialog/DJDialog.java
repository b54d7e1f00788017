/*
 * Shows a DJ's details in a full-window dialog whose avatar grows out of the thumbnail it was
 * opened from. showInstance puts the DJ and a background bitmap into the arguments and keeps the
 * source ImageView in a field. onCreateView binds the views, logs to Umeng and registers a
 * DialogListener. That listener measures the thumbnail, then on each spring update fades the
 * surrounding views and moves and scales the avatar layout between the thumbnail and its final
 * spot.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.Tool.ViewTool;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.musicradio.ORM.DJ;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

public class DJDialog extends OlisDialogFragment {
    @Bind(R.id.BlurBG)
    ImageView mBlurBG;
    @Bind(R.id.MaskBG)
    View mMaskBG;
    @Bind(R.id.ScrollView)
    ScrollView mScrollView;
    @Bind(R.id.DJWave)
    View mDJWave;
    @Bind(R.id.DJAvatarLayout)
    View mDJAvatarLayout;
    @Bind(R.id.DJAvatarMask)
    View mDJAvatarMask;
    @Bind(R.id.Image)
    SimpleDraweeView mDJAvatar;
    @Bind(R.id.Introduction0Text)
    TextView mIntroduction0Text;
    @Bind(R.id.IntroductionLayout)
    View mIntroductionLayout;
    @Bind(R.id.Introduction)
    TextView mIntroduction;
    @Bind(R.id.Close)
    View mClose;

    /**
     * dj and bg come from the arguments; fromView is set only by showInstance and may be null,
     * which turns off the grow-from-thumbnail motion.
     */
    private DJ dj;
    private Bitmap bg;
    private ImageView fromView;

    public static void showInstance(Activity activity, DJ dj, Bitmap bg, ImageView fromView) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("dj", dj);
        bundle.putParcelable("bg", bg);

        DJDialog dialog = new DJDialog();
        dialog.setArguments(bundle);
        dialog.fromView = fromView;
        dialog.show(activity, DJDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JAVATool.setFullWindowScreenDialogFragment(this);

        if (getArguments() != null) {
            dj = getArguments().getParcelable("dj");
            bg = getArguments().getParcelable("bg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_dj, container, false);
        ButterKnife.bind(this, v);
        JAVATool.initViewGroupFromXML(v);
        Umeng.sendScreenView("DJ详情");
        // dj is dereferenced here with no null check; missing arguments crash at this line.
        Umeng.sendEvent(getActivity(), "Program", "djDetail", dj.idx + ", " + dj.name);
        setDialogListener();
        super.onCreateView(inflater, container, savedInstanceState);
        setSpringConfig(40.0, 8.0);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDialogListener() {
        setDialogListener(new OlisDialogFragment.DialogListener() {
            // Start offsets and scales for the avatar layout; the defaults of 0 and 1 leave it in
            // place at full size when there is no fromView.
            private float distanceX = 0;
            private float distanceY = 0;
            private float scaleX = 1;
            private float scaleY = 1;

            @Override
            public void initSpring() {
                if (fromView != null) {
                    // These are offsets from the avatar's final spot: it sits horizontally
                    // centred, with its centre 190 (scaled by OlisNumber.getPX) down.
                    distanceX = ViewTool.getLocationCenterX(fromView) - OlisNumber.getScreenWidth() / 2;
                    distanceY = ViewTool.getLocationCenterY(fromView) - OlisNumber.getPX(190.0F);
                    // The scale is the thumbnail size over the avatar size, 246 scaled by getPX. For
                    // example, a thumbnail half as wide gives a starting scale of 0.5.
                    scaleX = (float) fromView.getWidth() / OlisNumber.getPX(246.0F);
                    scaleY = (float) fromView.getHeight() / OlisNumber.getPX(246.0F);
                }

                // If showInstance was given a null bitmap, mBlurBG is simply left without an
                // image.
                mBlurBG.setImageBitmap(bg);
                mDJAvatar.setImageURI(Uri.parse(dj.getImage_url()));
                mIntroduction0Text.setText(dj.introductionTop);
                mIntroduction.setText(dj.introduction);
                // An empty top introduction hides its TextView with GONE instead of leaving a
                // blank line.
                if (JAVATool.isStringEmpty(dj.introductionTop)) {
                    mIntroduction0Text.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();
                // Every view but the avatar layout fades with the spring value; the avatar layout
                // never changes alpha, so it stays visible while it moves.
                mBlurBG.setAlpha((float) value);
                mMaskBG.setAlpha((float) value);
                mDJWave.setAlpha((float) value);
                mDJAvatarMask.setAlpha((float) value);
                mIntroduction0Text.setAlpha((float) value);
                mIntroductionLayout.setAlpha((float) value);
                mClose.setAlpha((float) value);
                // mapValueFromRangeToRange maps 0..1 linearly onto start..final, so at 0 the
                // layout sits over the thumbnail and at 1 in its final place; for example, with
                // distanceX 200 and value 0.25, translationX is 150.
                mDJAvatarLayout.setTranslationX((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, distanceX, 0));
                mDJAvatarLayout.setTranslationY((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, distanceY, 0));
                // Scale follows the same mapping: a starting scale of 0.5 reaches 0.75 at value
                // 0.5.
                mDJAvatarLayout.setScaleX((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, scaleX, 1));
                mDJAvatarLayout.setScaleY((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, scaleY, 1));
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                // An end value of 1 means the dialog is opening; the thumbnail is hidden 100 ms
                // later, with INVISIBLE so it keeps its space in the layout behind the dialog.
                if (fromView != null && spring.getEndValue() == 1) {
                    fromView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fromView != null) {
                                fromView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Once a closing spring with end value 0 comes to rest, the avatar is back over
                // the thumbnail, so the thumbnail is shown again.
                if (fromView != null && spring.getEndValue() == 0) {
                    fromView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyBack() {
                // Back takes the same path as the close button.
                Close();
            }
        });
    }


    @OnClick({R.id.Close})
    public void Close() {
        // The scroll view starts an animated scroll to the top, and dismissal is requested
        // straight after without waiting for the scroll to finish.
        mScrollView.smoothScrollTo(0, 0);
        dismissAllowingStateLoss();
    }
}
