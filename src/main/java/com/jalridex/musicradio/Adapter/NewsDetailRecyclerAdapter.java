/*
 * Feeds a RecyclerView whose first row is a news article (NewsStar) and whose every later row is a
 * comment (Msg), all held in one caller-supplied list of Object. Each row inflates one layout that
 * contains the article, comment and reply sections; binding hides all of them, then shows the one
 * that fits the position. Row 0 loads the article video into a WebView, places images through
 * Fresco sized to each image's own aspect ratio, and wires like, comment and share buttons. A like
 * changes the model and the view first, then calls the API, and the failure callback reverses the
 * change. addMsg appends a comment and redraws every row, because the last row's margin and
 * divider depend on the list size.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.LeaveMsgDialog;
import com.jalridex.musicradio.Event.RadioPlayerEvent;
import com.jalridex.musicradio.Model.Msg;
import com.jalridex.musicradio.ORM.Images;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.ShareTool;
import com.jalridex.musicradio.Umeng;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailRecyclerAdapter extends RecyclerView.Adapter<NewsDetailRecyclerAdapter.ViewHolder> {


    /**
     * Callback for a touch on the article video; it may be null, and onBindViewHolder checks for
     * that before calling it.
     */
    private OnWebViewPlayListener listener;

    /**
     * onPlay is called on each finger-down on the video WebView, before the radio is muted.
     */
    public interface OnWebViewPlayListener {
        void onPlay();
    }


    /**
     * Shared with the caller, not copied. onBindViewHolder casts index 0 to NewsStar and every
     * other index to Msg, so any other mix fails with a ClassCastException while binding.
     */
    private ArrayList<Object> mNewsModelList;
    private Activity activity;


    public NewsDetailRecyclerAdapter(
            Activity activity,
            ArrayList<Object> newsModelList,
            OnWebViewPlayListener listener
    ) {
        this.activity = activity;
        this.mNewsModelList = newsModelList;
        this.listener = listener;
    }

    /**
     * Appends at the end, so the new comment becomes the last row. The full refresh also rebinds
     * the old last row, which must regain its divider and lose its extra bottom margin.
     */
    public void addMsg(Msg msg) {
        mNewsModelList.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public NewsDetailRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the root RecyclerView.LayoutParams, which initLayout casts to.
        return new ViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_news_detail_and_chat, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Runs for every row, so the bottom margin moves to whichever row is now last.
        initLayout(holder, position);

        final Object newsModel = mNewsModelList.get(position);

        // Holders are recycled between article and comment rows, so every section and the divider
        // are hidden first, and only the ones for this row are shown again.
        holder.mNewsLayout.setVisibility(View.GONE);
        holder.mMsgLayout.setVisibility(View.GONE);
        holder.mMyLayout.setVisibility(View.GONE);
        holder.mChatDivider.setVisibility(View.GONE);

        if (position == 0) {

            final NewsStar news = (NewsStar) newsModel;

            holder.mNewsLayout.setVisibility(View.VISIBLE);
            holder.mNewsTitle.setText(news.title);
            holder.mNewsTime.setText(news.publish_time);

            if (isHaveVideo(news)) {
                holder.mWebViewLayout.setVisibility(View.VISIBLE);
                // The page loads once per WebView, so a rebind of row 0 does not restart the video
                // or bring back the cover that its first load took away.
                if (!news.video.equals(holder.mWebView.getTag())) {
                    holder.mWebViewBg.setVisibility(View.VISIBLE);
                    holder.mWebView.setTag(news.video);
                    holder.mWebView.loadUrl(news.video);
                }

                // Returning false leaves the touch to the WebView, so the video page still gets
                // the tap; the listener only reacts alongside it.
                holder.mWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Only the finger-down starts this, so one tap triggers it once, not once
                        // per move event.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                            if (listener != null) {
                                listener.onPlay();
                            }

                            // The radio is muted and a sticky RadioPlayerEvent(false) is posted,
                            // so a subscriber that registers later still receives the stopped
                            // state.
                            RadioTool.setAllMute();
                            EventBus.getDefault().postSticky(new RadioPlayerEvent(false));

                        }
                        return false;
                    }
                });
            } else {
                holder.mWebViewLayout.setVisibility(View.GONE);
            }

            // Both image areas are hidden and the container emptied before the loop, so an article
            // with no images shows neither.
            holder.mNewsImage.setVisibility(View.GONE);
            holder.mImageLayout.setVisibility(View.GONE);
            holder.mImageLayout.removeAllViews();
            if (!news.images.isEmpty()) {
                for (int i = 0; i < news.images.size(); i++) {
                    // The extra-image container is shown when any image goes into it: two or more
                    // images, or any image beside a video.
                    if (news.images.size() > 1 || isHaveVideo(news)) {
                        holder.mImageLayout.setVisibility(View.VISIBLE);
                    }

                    Images image = news.images.get(i);

                    // The first image uses the large image view only when there is no video; every
                    // other image gets its own view in the container. Example: 3 images without
                    // video puts image 0 in mNewsImage and images 1 and 2 in the container. With a
                    // video, all 3 go to the container. A single image without video leaves the
                    // container hidden.
                    if (i == 0 && !isHaveVideo(news)) {
                        holder.mNewsImage.setVisibility(View.VISIBLE);
                        fitWidth(holder.mNewsImage, image.getImage_url());
                    } else {
                        // Each extra image needs a view with its own layout params and hierarchy,
                        // which is why both helpers build new objects on each call.
                        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
                        simpleDraweeView.setLayoutParams(getLayoutParams());
                        simpleDraweeView.setAdjustViewBounds(true);
                        simpleDraweeView.setHierarchy(getGenericDraweeHierarchy());
                        // The container is emptied above, so a re-bind of row 0 does not add the
                        // images again.
                        holder.mImageLayout.addView(simpleDraweeView);

                        fitWidth(simpleDraweeView, image.getImage_url());

                    }
                }

            }

            holder.mNewsContent.setText(news.content);

            initStar(holder, news);

            holder.mStarLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {

                    // is_zan "1" marks the article as already liked, so a tap removes the like and
                    // any other value adds one. The count and star change before the request is
                    // sent. If the request fails, the opposite update restores them; this works
                    // because both updates act on the same NewsStar object.
                    if (news.is_zan.equals("1")) {
                        Umeng.sendEvent(activity,"News","disZan",news.idx + ", " + news.title);
                        updateViewDisZan(news, holder);
                        API.DisZanNews(activity, news, new JsonTool.OnFailureListener() {
                            @Override
                            public void onFailure() {
                                updateViewDoZan(news, holder);
                            }
                        });
                    } else {
                        Umeng.sendEvent(activity,"News","zan",news.idx + ", " + news.title);
                        updateViewDoZan(news, holder);
                        API.ZanNews(activity, news, new JsonTool.OnFailureListener() {
                            @Override
                            public void onFailure() {
                                updateViewDisZan(news, holder);
                            }
                        });
                    }
                }
            });

            holder.mLeaveMsg.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Opens the comment dialog only when API.checkLogin returns true; otherwise
                    // the tap has no effect here.
                    if (API.checkLogin(activity)) {
                        Umeng.sendEvent(activity,"News","leaveMsg",news.idx + ", " + news.title);
                        LeaveMsgDialog.showInstance(activity, news.idx);
                    }
                }
            });

            holder.mShare.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Umeng.sendEvent(activity,"News","share",news.idx + ", " + news.title);
                    ShareTool.share(activity, news);
                }
            });

        } else {

            // position != 0

            Msg msg = (Msg) newsModel;

            // The last row has no divider below it. Example: with 4 items, position 3 hides it and
            // positions 1 and 2 show it.
            holder.mChatDivider.setVisibility(
                    //显示或隐藏分隔符
                    position == getItemCount() - 1 ? View.GONE : View.VISIBLE
            );

            if (msg.isReply) {
                // true 是 回复
                holder.mMyLayout.setVisibility(View.VISIBLE);
                holder.mMyAvatar.setImageURI(Uri.parse(msg.getHead_image()));
                holder.mMyName.setText(msg.name);
                // Only the text before the first space is shown, so a post_time of the form "A B"
                // displays "A"; a value without a space is shown whole.
                holder.mMyTime.setText(msg.post_time.split(" ")[0]);
                holder.mMyContent.setText(msg.content);
            } else {
                // false 是 留言
                holder.mMsgLayout.setVisibility(View.VISIBLE);
                holder.mMsgAvatar.setImageURI(Uri.parse(msg.getHead_image()));
                holder.mMsgName.setText(msg.name);
                holder.mMsgTime.setText(msg.post_time.split(" ")[0]);
                holder.mMsgContent.setText(msg.content);
            }
        }
    }

    /**
     * A video counts as present when news.video is not an empty string as judged by
     * JAVATool.isStringEmpty; both the WebView section and the image placement depend on this.
     */
    public boolean isHaveVideo(NewsStar news) {
        return !JAVATool.isStringEmpty(news.video);
    }

    /**
     * Builds params for an extra image: full container width, height following content, and a top
     * margin from OlisNumber.getPX(12.0F) to separate stacked images.
     */
    @NonNull
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams simpleDraweeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        simpleDraweeLayoutParams.topMargin = OlisNumber.getPX(12.0F);
        return simpleDraweeLayoutParams;
    }

    /**
     * The placeholder and failure image are the same drawable, cropped to fill, so a slow image
     * and a failed one look alike. The loaded image is fitted whole inside the view.
     */
    private GenericDraweeHierarchy getGenericDraweeHierarchy() {
        return new GenericDraweeHierarchyBuilder(activity.getResources())
                .setPlaceholderImage(
                        ResourcesCompat.getDrawable(
                                activity.getResources(),
                                R.mipmap.d4_image_long,
                                null
                        ),
                        ScalingUtils.ScaleType.CENTER_CROP
                )
                .setFailureImage(
                        ResourcesCompat.getDrawable(
                                activity.getResources(),
                                R.mipmap.d4_image_long,
                                null
                        ),
                        ScalingUtils.ScaleType.CENTER_CROP
                )
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
    }


    /**
     * The like state and count live on the NewsStar model, not the views, so a later rebind of row
     * 0 shows the same values through initStar.
     */
    private void updateViewDoZan(NewsStar news, ViewHolder holder) {
        news.is_zan = "1";
        news.zans++;
        initStar(holder, news);
    }

    /**
     * The exact reverse of updateViewDoZan; used for a user unlike and to undo a failed like.
     */
    private void updateViewDisZan(NewsStar news, ViewHolder holder) {
        news.is_zan = "0";
        news.zans--;
        initStar(holder, news);
    }

    /**
     * The star's selected state switches its look, and the count text is rebuilt from zans each
     * time.
     */
    private void initStar(ViewHolder holder, NewsStar news) {
        holder.mStar.setSelected("1".equals(news.is_zan));
        holder.mStarCount.setText(String.valueOf(news.zans));
    }

    /**
     * Only the last row gets a bottom margin of OlisNumber.getPX(10.0F). Every other row is set
     * back to 0, clearing the margin a recycled holder may keep from an earlier last position.
     */
    private void initLayout(ViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.view.getLayoutParams();
        params.bottomMargin = position == getItemCount() - 1 ? OlisNumber.getPX(10.0F) : 0;
    }

    @Override
    public int getItemCount() {
        return mNewsModelList.size();
    }


    /**
     * One holder serves both the article row and comment rows. The WebView is set up once per
     * holder, here, not on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        @Bind(R.id.NewsLayout)
        LinearLayout mNewsLayout;
        @Bind(R.id.NewsTitle)
        TextView mNewsTitle;
        @Bind(R.id.NewsTime)
        TextView mNewsTime;
        @Bind(R.id.WebViewLayout)
        View mWebViewLayout;
        @Bind(R.id.WebViewBg)
        View mWebViewBg;
        @Bind(R.id.WebView)
        WebView mWebView;
        @Bind(R.id.NewsImage)
        SimpleDraweeView mNewsImage;
        @Bind(R.id.NewsContent)
        TextView mNewsContent;

        @Bind(R.id.StarLayout)
        View mStarLayout;
        @Bind(R.id.Star)
        View mStar;
        @Bind(R.id.StarCount)
        TextView mStarCount;
        @Bind(R.id.LeaveMsg)
        View mLeaveMsg;
        @Bind(R.id.Share)
        View mShare;

        @Bind(R.id.MsgLayout)
        LinearLayout mMsgLayout;
        @Bind(R.id.MsgAvatar)
        SimpleDraweeView mMsgAvatar;
        @Bind(R.id.MsgName)
        TextView mMsgName;
        @Bind(R.id.MsgTime)
        TextView mMsgTime;
        @Bind(R.id.MsgContent)
        TextView mMsgContent;

        @Bind(R.id.MyLayout)
        RelativeLayout mMyLayout;
        @Bind(R.id.MyAvatar)
        SimpleDraweeView mMyAvatar;
        @Bind(R.id.MyName)
        TextView mMyName;
        @Bind(R.id.MyTime)
        TextView mMyTime;
        @Bind(R.id.MyContent)
        TextView mMyContent;

        @Bind(R.id.ImageLayout)
        LinearLayout mImageLayout;
        @Bind(R.id.ChatDivider)
        View mChatDivider;


        /**
         * ButterKnife.bind must run before the WebView settings below, because mWebView is null
         * until it has filled the fields.
         */
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
            JAVATool.initViewGroupFromXML(view);

            WebSettings mWebSettings = mWebView.getSettings();
            // JavaScript is enabled for the video page. Overview mode with a wide viewport zooms
            // the page out to fit the WebView's width.
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setAllowFileAccess(true);

            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setUseWideViewPort(true);

            mWebView.setWebChromeClient(new WebChromeClient());

            // The background cover stays visible until the page finishes loading.
            mWebView.setWebViewClient(new WebViewClient() {
                // Each finished page load hides the background cover. Row 0 shows the cover again
                // only when it loads a different video URL.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (mWebViewBg != null) {
                        mWebViewBg.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Sets each view's aspect ratio from the loaded image's own size, so a full-width view takes
     * the height that matches. Example: an 800 by 400 image gives ratio 2.0, and the view's height
     * becomes half its width.
     */
    private void fitWidth(final SimpleDraweeView image, String imageURI) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                if (imageInfo != null && image != null) {
                    image.setAspectRatio(((float) imageInfo.getWidth()) / imageInfo.getHeight());
                }

                // Fresco passes an Animatable for animated images; starting it makes them play
                // without a tap.
                if (animatable != null) {
                    animatable.start();
                }
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imageURI))
                .build();
        image.setController(controller);
    }
}
