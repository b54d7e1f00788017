/*
 * Shows one coupon passed in through newInstance: its title, an optional video in a WebView,
 * images sized to their aspect ratio, text, remaining count, like state and a draw button. It also
 * handles liking, sharing and drawing. initTakeCoupon works out the button text from the coupon
 * and the row stored locally under the same idx. While a cooldown runs, it hands off to
 * TakeCouponRun, which redraws a countdown on handler until the cooldown ends and then calls
 * initTakeCoupon again. A draw reply or a GiftTakeCouponEvent also re-runs initTakeCoupon, and
 * touching the video mutes the radio until the view is destroyed.
 */
package com.jalridex.musicradio.Fragment;

import android.app.Fragment;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Event.GiftTakeCouponEvent;
import com.jalridex.musicradio.Event.RadioPlayerEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.ORM.Images;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.ShareTool;
import com.jalridex.musicradio.Umeng;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetailFragment extends OlisFragment {

    @Bind(R.id.Title)
    TextView mTitle;

    @Bind(R.id.TakeCoupon)
    TextView mTakeCoupon;

    @Bind(R.id.Remain)
    TextView mRemain;

    @Bind(R.id.WebViewLayout)
    View mWebViewLayout;

    @Bind(R.id.WebViewBg)
    View mWebViewBg;

    @Bind(R.id.WebView)
    WebView mWebView;

    @Bind(R.id.Image)
    SimpleDraweeView mImage;

    @Bind(R.id.Content)
    TextView mContent;

    @Bind(R.id.ImageLayout)
    LinearLayout mImageLayout;

    @Bind(R.id.Star)
    View mStar;

    @Bind(R.id.StarCount)
    TextView mStarCount;

    /**
     * The coupon read from the arguments; the like and draw handlers change its fields in place,
     * and it may itself be saved as the local row.
     */
    private Coupon coupon;

    /**
     * Cache for getMyCoupon; it is the same object as coupon when no stored row existed.
     */
    private Coupon mMyCoupon;

    private EventBus mEventBus;

    /**
     * End of the running cooldown, read and cleared only by TakeCouponRun.
     */
    private Calendar cooldownEnd;

    /**
     * Bound to the looper of the thread that constructs the fragment; TakeCouponRun is posted to
     * it and removed from it.
     */
    private Handler handler = new Handler();

    /**
     * Set once the video is touched, so that onDestroyView resumes the radio only if it was muted
     * here.
     */
    private boolean isPlayVideoed = false;

    /**
     * Ticks every 50 ms while the cooldown runs. The end time is cached in cooldownEnd and
     * cleared when the countdown ends, so the next cooldown is worked out fresh from the stored
     * take time.
     */
    private final Runnable TakeCouponRun = new Runnable(){

        public void run() {
            // Stops ticking once isAlive reports false, so no view is written after teardown.
            if (!isAlive()) return;

            if (cooldownEnd == null) {
                Coupon myCoupon = getMyCoupon();
                cooldownEnd = Calendar.getInstance();
                // For example, lastTakeTime at 10:00 and cd "30" give an end of 10:30. cd must
                // parse as an integer, or parseInt throws.
                cooldownEnd.setTime(GlobalTimeTool.getGlobalTimeDate(myCoupon.lastTakeTime));
                cooldownEnd.add(Calendar.MINUTE, Integer.parseInt(myCoupon.cd));
            }

            // Integer division truncates, so 59.9 s left shows as 59, and anything under one
            // second counts as ended.
            long remainingSeconds = (cooldownEnd.getTime().getTime() - GlobalTimeTool.getGlobalTimeDate(-1).getTime()) / 1000;

            if (remainingSeconds <= 0) {
                // 倒计时结束，刷新抽奖按钮状态
                cooldownEnd = null;
                handler.removeCallbacks(this);
                // If a fraction of a second truly remains, initTakeCoupon still sees the cooldown
                // running and posts this runnable again, which rebuilds cooldownEnd and keeps
                // ticking.
                initTakeCoupon();
            }
            else {
                // 倒计时期间
                mTakeCoupon.setText(getCdTime(remainingSeconds));
                handler.postDelayed(this, 50);
            }
        }
    };

    /**
     * The coupon travels as a Parcelable argument so it survives fragment recreation. Later code
     * reads coupon without null checks, so the fragment must be created here.
     */
    public static Fragment newInstance(Coupon coupon) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("coupon", coupon);
        GiftDetailFragment fragment = new GiftDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            coupon = getArguments().getParcelable("coupon");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_detail, container, false);
        // Views must be bound before any of the init calls below write to them.
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);
        Umeng.sendEvent(getActivity(), "Coupon", "see", coupon.idx + ", " + coupon.title);
        mEventBus = EventBus.getDefault();
        // This registration pairs with the unregister in onDestroyView.
        mEventBus.register(this);
        mTitle.setText(coupon.title);
        initVideo();
        initImage();
        mContent.setText(coupon.content);
        // initTakeCoupon may post TakeCouponRun straight away if a cooldown is already running.
        initTakeCoupon();
        initRemain();
        initStar();
        return view;
    }

    private void initVideo() {
        WebSettings mWebSettings = mWebView.getSettings();
        // Scripts and file access are on, and the page at coupon.video is scaled to the view's
        // width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check covers a page that finishes after unbind has cleared mWebViewBg.
                if (mWebViewBg != null) {
                    mWebViewBg.setVisibility(View.GONE);
                }
            }
        });

        if (isHaveVideo()) {
            mWebViewLayout.setVisibility(View.VISIBLE);
            mWebViewBg.setVisibility(View.VISIBLE);
            mWebView.loadUrl(coupon.video);
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch-down mutes the radio and posts a sticky RadioPlayerEvent(false).
                    // Returning false leaves the touch to the WebView, so the page still receives
                    // it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isPlayVideoed = true;
                        RadioTool.setAllMute();
                        EventBus.getDefault().postSticky(new RadioPlayerEvent(false));
                    }
                    return false;
                }
            });
        }
        else {
            mWebViewLayout.setVisibility(View.GONE);
        }
    }

    private boolean isHaveVideo() {
        return !JAVATool.isStringEmpty(coupon.video);
    }

    private void initImage() {
        // With no images, both image views keep their layout visibility.
        if (!coupon.images.isEmpty()) {
            mImage.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.GONE);
            for (int i = 0; i < coupon.images.size(); i++) {
                // The strip is shown when any image goes into it: more than one image, or any
                // image beside a video.
                if (coupon.images.size() > 1 || isHaveVideo()) {
                    mImageLayout.setVisibility(View.VISIBLE);
                }
                Images image = coupon.images.get(i);
                // Without a video, the first image takes the large mImage slot and the rest go to
                // the strip; with a video, every image goes to the strip. Example: three images
                // and no video put one in mImage and two in mImageLayout, while one image and no
                // video leaves the strip hidden.
                if (i == 0 && !isHaveVideo()) {
                    mImage.setVisibility(View.VISIBLE);
                    fitWidth(mImage, image.getImage_url());
                }
                else {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getActivity());
                    simpleDraweeView.setLayoutParams(getLayoutParams());
                    simpleDraweeView.setAdjustViewBounds(true);
                    simpleDraweeView.setHierarchy(getGenericDraweeHierarchy());
                    mImageLayout.addView(simpleDraweeView);
                    fitWidth(simpleDraweeView, image.getImage_url());
                }
            }
        }
    }

    /**
     * Once Fresco sets the final image, the view's aspect ratio becomes width over height, so a
     * full-width view gets a proportional height; for example, 800x400 gives 2.0. Animated images
     * are started.
     */
    private void fitWidth(final SimpleDraweeView image, String url) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo != null && image != null) {
                    image.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                }
                if (animatable != null) {
                    animatable.start();
                }
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();

        image.setController(controller);
    }
    @NonNull
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, wrapped height, and a top margin of 12 converted by OlisNumber.getPX to
        // space the strip images apart.
        layoutParams.topMargin = OlisNumber.getPX(12);
        return layoutParams;
    }

    /**
     * Placeholder and failure share one center-cropped drawable, while the loaded image is
     * fit-centered. A new hierarchy is built on each call, one per strip view.
     */
    private GenericDraweeHierarchy getGenericDraweeHierarchy() {
        return new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(ResourcesCompat.getDrawable(getResources(), R.mipmap.d4_image_long, null), ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ResourcesCompat.getDrawable(getResources(), R.mipmap.d4_image_long, null), ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The WebView pauses and resumes with the fragment; the null checks cover calls when no
        // view is bound.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the ticks first keeps TakeCouponRun from writing to mTakeCoupon after unbind.
        handler.removeCallbacks(TakeCouponRun);

        // Undoes the mute from the video touch listener, and only when that listener fired.
        if (coupon != null && isHaveVideo() && isPlayVideoed) {
            RadioTool.resumePlay();
            EventBus.getDefault().postSticky(new RadioPlayerEvent(true));
        }

        if (mEventBus != null) {
            // Unregistering before unbind keeps a GiftTakeCouponEvent from reaching initTakeCoupon
            // once the fields are cleared.
            mEventBus.unregister(this);
        }

        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setNav() {
        // The cast assumes the host activity is MainActivity.
        Umeng.sendScreenView("互动赠奖详情");
        ((MainActivity) getActivity()).mNavBar.showLeftBack().showTitle("互动赠奖详情").showRightNull();
    }

    @Subscribe
    public void onEventMainThread(GiftTakeCouponEvent giftTakeCouponEvent) {
        initTakeCoupon();
    }

    private void initTakeCoupon() {
        // Reads the stored row by idx on every call, not through the mMyCoupon cache. With nothing
        // remaining, the button reports a win if either the stored row or coupon has hit "1". With
        // stock left, no stored row shows the draw label, a stored win is reported, and a stored
        // loss shows either the draw label or the countdown.
        List<Coupon> couponList = Coupon.find(Coupon.class, "idx = ?", coupon.idx);

        if ("0".equals(coupon.remain)) {
            if (!couponList.isEmpty() && "1".equals(couponList.get(0).hit)) {
                mTakeCoupon.setText("已中奖");
            }
            else if ("1".equals(coupon.hit)) {
                mTakeCoupon.setText("已中奖");
            }
            else {
                mTakeCoupon.setText("抢购一空");
            }
        }
        else {
            if (couponList.isEmpty()) {
                mTakeCoupon.setText("抽奖");
            }
            else {
                Coupon myCoupon = couponList.get(0);
                if ("1".equals(myCoupon.hit)) {
                    mTakeCoupon.setText("已中奖");
                }
                else {
                    if (isLastTakeTimePass(myCoupon)) {
                        mTakeCoupon.setText("抽奖");
                    }
                    else {
                        handler.post(TakeCouponRun);
                    }
                }
            }
        }
    }

    private void initRemain() {
        // A show_count of "1" hides the count by blanking the text.
        if ("1".equals(coupon.show_count)) {
            mRemain.setText("");
        }
        else {
            mRemain.setText("剩余数量：" + coupon.remain);
        }
    }

    private void initStar() {
        mStar.setSelected("1".equals(coupon.is_zan));
        // Concatenating with "" turns the number into text; setText with a bare int would look it
        // up as a resource id.
        mStarCount.setText("" + coupon.zans);
    }

    @OnClick(R.id.StarLayout)
    public void StarLayout() {
        // The view flips at once, before the server answers, and the failure callback flips it
        // back unless the fragment is gone. Example: with zans 10 and not liked, a tap shows 11
        // liked, and a failed request returns it to 10 unliked.
        if (coupon.is_zan.equals("1")) {
            Umeng.sendEvent(getActivity(), "Coupon", "disZan", coupon.idx + ", " + coupon.title);
            updateViewDisZan();
            API.DisZanCoupon(getActivity(), coupon, new JsonTool.OnFailureListener() {
                @Override
                public void onFailure() {
                    if (!isAlive()) return;
                    updateViewDoZan();
                }
            });
        }
        else {
            Umeng.sendEvent(getActivity(), "Coupon", "zan", coupon.idx + ", " + coupon.title);
            updateViewDoZan();
            API.ZanCoupon(getActivity(), coupon, new JsonTool.OnFailureListener() {
                @Override
                public void onFailure() {
                    if (!isAlive()) return;
                    updateViewDisZan();
                }
            });
        }
    }

    private void updateViewDoZan() {
        coupon.is_zan = "1";
        coupon.zans++;
        initStar();
    }

    private void updateViewDisZan() {
        coupon.is_zan = "0";
        coupon.zans--;
        initStar();
    }


    @OnClick(R.id.TakeCoupon)
    public void TakeCoupon() {
        if (!API.checkLogin(getActivity())) {
            return;
        }

        // getMyCoupon saves or loads the stored row, so the checks below see its hit and
        // lastTakeTime.
        final Coupon myCoupon = getMyCoupon();

        // No request goes out after a win, when nothing remains, or while the cooldown runs.
        if ("1".equals(myCoupon.hit)
                || "0".equals(coupon.remain)
                || !isLastTakeTimePass(myCoupon)) {
            return;
        }

        Umeng.sendEvent(getActivity(), "Coupon", "takeCoupon", coupon.idx + ", " + coupon.title);

        ((MainActivity) getActivity()).showLoading();

        API.TakeCoupon(getActivity(), myCoupon, new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // The reply can arrive after the fragment is gone, so isAlive guards every view
                // write below.
                if (!isAlive()) return;
                if (JAVATool.isJsonCode500(jsonObject)) {
                    // Saving the take time starts the next cooldown, which initTakeCoupon picks up
                    // at the end.
                    myCoupon.lastTakeTime = GlobalTimeTool.getGlobalTime(-1);
                    myCoupon.save();
                    // API.TakeCoupon has already copied hit from the reply into myCoupon.
                    if ("1".equals(myCoupon.hit)) {
                        // Example: remain "5" becomes "4", while "0" stays "0" because of the
                        // clamp. remain must be an integer string here.
                        coupon.remain = "" + Math.max(0, Integer.parseInt(coupon.remain) - 1);
                        coupon.hit = "1";
                        coupon.save();
                        initRemain();
                        ChooseDialog.showInstance(getActivity(), "恭喜你，中奖了！请保持手机畅通，待工作人员联系。", null);
                    }
                    else {
                        ChooseDialog.showInstance(getActivity(), "抽不中啊！换个姿势吧～", null);
                    }
                }
                else if (JAVATool.isJsonCode497(jsonObject)) {
                    // With remain set to "0", the closing initTakeCoupon call takes its
                    // nothing-remaining branch.
                    coupon.remain = "0";
                    initRemain();
                    ChooseDialog.showInstance(getActivity(), "抽不中啊！换个姿势吧～", null);
                }
                // Runs after every reply, including ones that match neither code.
                initTakeCoupon();
            }
        });
    }

    private boolean isLastTakeTimePass(Coupon myCoupon) {
        // True when there is no take time, or when the take time plus cd minutes is not after
        // getGlobalTimeDate(-1). For example, a take at 10:00 with cd "15" gives false until
        // 10:15. The local cooldownEnd shadows the field and leaves it untouched.
        if (!JAVATool.isStringEmpty(myCoupon.lastTakeTime)) {
            Calendar cooldownEnd = Calendar.getInstance();
            cooldownEnd.setTime(GlobalTimeTool.getGlobalTimeDate(myCoupon.lastTakeTime));
            cooldownEnd.add(Calendar.MINUTE, Integer.parseInt(myCoupon.cd));
            if (cooldownEnd.getTime().after(GlobalTimeTool.getGlobalTimeDate(-1))) {
                return false;
            }
        }
        return true;
    }

    private Coupon getMyCoupon() {
        // Built once per fragment. With no stored row, the passed coupon itself is saved and used,
        // so both fields name the same object; otherwise the stored row is loaded and update is
        // called with coupon.
        if (mMyCoupon == null) {
            List<Coupon> couponList = Coupon.find(Coupon.class, "idx = ?", coupon.idx);
            if (couponList.isEmpty()) {
                coupon.save();
                mMyCoupon = coupon;
            }
            else {
                mMyCoupon = couponList.get(0);
                mMyCoupon.update(coupon);
            }
        }
        return mMyCoupon;
    }

    public String getCdTime(long remainingSeconds) {
        // For example, 3725 gives 01:02:05. Hours are not capped at 24, so 90005 gives
        // 25:00:05.
        int seconds = (int) (remainingSeconds % 60);

        long totalMinutes = remainingSeconds / 60;
        int minutes = (int) (totalMinutes % 60);
        int hour = (int) (totalMinutes / 60);

        // The pattern pads to at least two digits without cutting longer values, so 125 hours
        // prints as 125.
        DecimalFormat df = new DecimalFormat("00");

        // 秒数为 0 时显示为 01
        return df.format(hour) + ":" + df.format(minutes) + ":" + df.format(seconds == 0 ? 1 : seconds);
    }

    @OnClick(R.id.Share)
    public void Share() {
        Umeng.sendEvent(getActivity(), "Coupon", "share", coupon.idx + ", " + coupon.title);
        // The whole coupon is handed to ShareTool.
        ShareTool.share(getActivity(), coupon);
    }
}
