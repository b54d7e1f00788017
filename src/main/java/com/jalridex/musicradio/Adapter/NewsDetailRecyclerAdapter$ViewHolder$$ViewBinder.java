/*
 * Connects one news detail row's views to a NewsDetailRecyclerAdapter.ViewHolder and disconnects
 * them again. bind looks up each view in source by resource id through the finder and stores it in
 * the matching holder field. Where the field's type is narrower than View, the view is cast first.
 * unbind sets the same twenty-five fields back to null, so the holder stops referring to the row's
 * views.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

/**
 * The type parameter lets one binder serve ViewHolder or any subclass of it, since it only touches
 * fields declared on ViewHolder.
 */
public class NewsDetailRecyclerAdapter$ViewHolder$$ViewBinder<T extends NewsDetailRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is stored in its field before the next
    // lookup overwrites the local.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source. The
    // quoted field description is the text used in that failure's message, so a layout missing
    // NewsLayout stops binding here.
    view = (View) finder.findRequiredView(source, R.id.NewsLayout, "field 'mNewsLayout'");
    // castView checks that the found view is a LinearLayout before assignment, so a layout that
    // uses another view type for this id fails with the same field description.
    target.mNewsLayout = (LinearLayout) finder.castView(view, R.id.NewsLayout, "field 'mNewsLayout'");
    view = (View) finder.findRequiredView(source, R.id.NewsTitle, "field 'mNewsTitle'");
    target.mNewsTitle = (TextView) finder.castView(view, R.id.NewsTitle, "field 'mNewsTitle'");
    view = (View) finder.findRequiredView(source, R.id.NewsTime, "field 'mNewsTime'");
    target.mNewsTime = (TextView) finder.castView(view, R.id.NewsTime, "field 'mNewsTime'");
    view = (View) finder.findRequiredView(source, R.id.WebViewLayout, "field 'mWebViewLayout'");
    // mWebViewLayout is declared as a plain View, so the found view is stored as is with no cast;
    // mWebViewBg, mStarLayout, mStar, mLeaveMsg, mShare and mChatDivider follow the same pattern.
    target.mWebViewLayout = view;
    view = (View) finder.findRequiredView(source, R.id.WebViewBg, "field 'mWebViewBg'");
    target.mWebViewBg = view;
    view = (View) finder.findRequiredView(source, R.id.WebView, "field 'mWebView'");
    // The cast matters because the holder later reads the WebView's settings and calls loadUrl on
    // it.
    target.mWebView = (WebView) finder.castView(view, R.id.WebView, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.NewsImage, "field 'mNewsImage'");
    target.mNewsImage = (SimpleDraweeView) finder.castView(view, R.id.NewsImage, "field 'mNewsImage'");
    view = (View) finder.findRequiredView(source, R.id.NewsContent, "field 'mNewsContent'");
    target.mNewsContent = (TextView) finder.castView(view, R.id.NewsContent, "field 'mNewsContent'");
    view = (View) finder.findRequiredView(source, R.id.StarLayout, "field 'mStarLayout'");
    target.mStarLayout = view;
    view = (View) finder.findRequiredView(source, R.id.Star, "field 'mStar'");
    target.mStar = view;
    view = (View) finder.findRequiredView(source, R.id.StarCount, "field 'mStarCount'");
    target.mStarCount = (TextView) finder.castView(view, R.id.StarCount, "field 'mStarCount'");
    view = (View) finder.findRequiredView(source, R.id.LeaveMsg, "field 'mLeaveMsg'");
    target.mLeaveMsg = view;
    view = (View) finder.findRequiredView(source, R.id.Share, "field 'mShare'");
    target.mShare = view;
    view = (View) finder.findRequiredView(source, R.id.MsgLayout, "field 'mMsgLayout'");
    target.mMsgLayout = (LinearLayout) finder.castView(view, R.id.MsgLayout, "field 'mMsgLayout'");
    view = (View) finder.findRequiredView(source, R.id.MsgAvatar, "field 'mMsgAvatar'");
    target.mMsgAvatar = (SimpleDraweeView) finder.castView(view, R.id.MsgAvatar, "field 'mMsgAvatar'");
    view = (View) finder.findRequiredView(source, R.id.MsgName, "field 'mMsgName'");
    target.mMsgName = (TextView) finder.castView(view, R.id.MsgName, "field 'mMsgName'");
    view = (View) finder.findRequiredView(source, R.id.MsgTime, "field 'mMsgTime'");
    target.mMsgTime = (TextView) finder.castView(view, R.id.MsgTime, "field 'mMsgTime'");
    view = (View) finder.findRequiredView(source, R.id.MsgContent, "field 'mMsgContent'");
    target.mMsgContent = (TextView) finder.castView(view, R.id.MsgContent, "field 'mMsgContent'");
    view = (View) finder.findRequiredView(source, R.id.MyLayout, "field 'mMyLayout'");
    target.mMyLayout = (RelativeLayout) finder.castView(view, R.id.MyLayout, "field 'mMyLayout'");
    view = (View) finder.findRequiredView(source, R.id.MyAvatar, "field 'mMyAvatar'");
    target.mMyAvatar = (SimpleDraweeView) finder.castView(view, R.id.MyAvatar, "field 'mMyAvatar'");
    view = (View) finder.findRequiredView(source, R.id.MyName, "field 'mMyName'");
    target.mMyName = (TextView) finder.castView(view, R.id.MyName, "field 'mMyName'");
    view = (View) finder.findRequiredView(source, R.id.MyTime, "field 'mMyTime'");
    target.mMyTime = (TextView) finder.castView(view, R.id.MyTime, "field 'mMyTime'");
    view = (View) finder.findRequiredView(source, R.id.MyContent, "field 'mMyContent'");
    target.mMyContent = (TextView) finder.castView(view, R.id.MyContent, "field 'mMyContent'");
    view = (View) finder.findRequiredView(source, R.id.ImageLayout, "field 'mImageLayout'");
    target.mImageLayout = (LinearLayout) finder.castView(view, R.id.ImageLayout, "field 'mImageLayout'");
    view = (View) finder.findRequiredView(source, R.id.ChatDivider, "field 'mChatDivider'");
    target.mChatDivider = view;
  }

  /**
   * Clears exactly the fields bind set, including the plain View ones, and leaves the holder's own
   * view field untouched.
   */
  @Override public void unbind(T target) {
    target.mNewsLayout = null;
    target.mNewsTitle = null;
    target.mNewsTime = null;
    target.mWebViewLayout = null;
    target.mWebViewBg = null;
    target.mWebView = null;
    target.mNewsImage = null;
    target.mNewsContent = null;
    target.mStarLayout = null;
    target.mStar = null;
    target.mStarCount = null;
    target.mLeaveMsg = null;
    target.mShare = null;
    target.mMsgLayout = null;
    target.mMsgAvatar = null;
    target.mMsgName = null;
    target.mMsgTime = null;
    target.mMsgContent = null;
    target.mMyLayout = null;
    target.mMyAvatar = null;
    target.mMyName = null;
    target.mMyTime = null;
    target.mMyContent = null;
    target.mImageLayout = null;
    target.mChatDivider = null;
  }
}
