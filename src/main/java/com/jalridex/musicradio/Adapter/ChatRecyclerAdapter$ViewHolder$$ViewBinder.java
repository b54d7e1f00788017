/*
 * Connects each view field of a chat row holder to the view with the matching id inside the given
 * source. bind looks up all twelve ids in turn, and unbind clears the same fields. Both methods
 * work on fields of ChatRecyclerAdapter.ViewHolder, so each id here must match an @Bind annotation
 * there.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

/**
 * Typed on T so the fields of any ChatRecyclerAdapter.ViewHolder subclass can be filled through
 * the ButterKnife.ViewBinder interface.
 */
public class ChatRecyclerAdapter$ViewHolder$$ViewBinder<T extends ChatRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view by id, then casts it to the field's type; the quoted text
   * names the field in the error ButterKnife raises if the id is absent from source or the view
   * has a different type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.NewsLayout, "field 'mNewsLayout'");
    target.mNewsLayout = (LinearLayout) finder.castView(view, R.id.NewsLayout, "field 'mNewsLayout'");
    view = finder.findRequiredView(source, R.id.MsgLayout, "field 'mMsgLayout'");
    target.mMsgLayout = (LinearLayout) finder.castView(view, R.id.MsgLayout, "field 'mMsgLayout'");
    view = finder.findRequiredView(source, R.id.MsgAvatar, "field 'mMsgAvatar'");
    target.mMsgAvatar = (SimpleDraweeView) finder.castView(view, R.id.MsgAvatar, "field 'mMsgAvatar'");
    view = finder.findRequiredView(source, R.id.MsgName, "field 'mMsgName'");
    target.mMsgName = (TextView) finder.castView(view, R.id.MsgName, "field 'mMsgName'");
    view = finder.findRequiredView(source, R.id.MsgTime, "field 'mMsgTime'");
    target.mMsgTime = (TextView) finder.castView(view, R.id.MsgTime, "field 'mMsgTime'");
    view = finder.findRequiredView(source, R.id.MsgContent, "field 'mMsgContent'");
    target.mMsgContent = (TextView) finder.castView(view, R.id.MsgContent, "field 'mMsgContent'");
    view = finder.findRequiredView(source, R.id.MyLayout, "field 'mMyLayout'");
    target.mMyLayout = (RelativeLayout) finder.castView(view, R.id.MyLayout, "field 'mMyLayout'");
    view = finder.findRequiredView(source, R.id.MyAvatar, "field 'mMyAvatar'");
    target.mMyAvatar = (SimpleDraweeView) finder.castView(view, R.id.MyAvatar, "field 'mMyAvatar'");
    view = finder.findRequiredView(source, R.id.MyName, "field 'mMyName'");
    target.mMyName = (TextView) finder.castView(view, R.id.MyName, "field 'mMyName'");
    view = finder.findRequiredView(source, R.id.MyTime, "field 'mMyTime'");
    target.mMyTime = (TextView) finder.castView(view, R.id.MyTime, "field 'mMyTime'");
    view = finder.findRequiredView(source, R.id.MyContent, "field 'mMyContent'");
    target.mMyContent = (TextView) finder.castView(view, R.id.MyContent, "field 'mMyContent'");
    // The divider field is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.ChatDivider, "field 'mChatDivider'");
    target.mChatDivider = view;
  }

  /**
   * Sets all twelve fields bound above back to null, so the holder stops referring to the row's
   * views; after this the fields must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mNewsLayout = null;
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
    target.mChatDivider = null;
  }
}
