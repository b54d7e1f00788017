/*
 * Butter Knife binder for ChatFragment: bind finds the empty view, the refresh layout, the list,
 * the text field and the send button by id and assigns each to the fragment's matching field.
 * Clicks on the send button call the fragment's Send method. unbind nulls all five fields, so
 * later callbacks that touch them must check for null.
 */
package com.jalridex.musicradio.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with its description when the id is absent, so the layout must
    // contain all five views.
    view = finder.findRequiredView(source, R.id.Empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.ChatSwipeRefreshLayout, "field 'mChatSwipeRefreshLayout'");
    target.mChatSwipeRefreshLayout = finder.castView(view, R.id.ChatSwipeRefreshLayout, "field 'mChatSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ChatRecyclerView, "field 'mChatRecyclerView'");
    target.mChatRecyclerView = finder.castView(view, R.id.ChatRecyclerView, "field 'mChatRecyclerView'");
    view = finder.findRequiredView(source, R.id.ChatEdit, "field 'mChatEdit'");
    target.mChatEdit = finder.castView(view, R.id.ChatEdit, "field 'mChatEdit'");
    view = finder.findRequiredView(source, R.id.Send, "field 'mSend' and method 'Send'");
    target.mSend = view;
    // Debounced, so a quick double tap on send does not call Send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Send();
      }
    });
  }

  /**
   * The fields are nulled in the same order they were bound; any callback from the text watcher or
   * the network that runs after this sees null views.
   */
  @Override public void unbind(T target) {
    target.mEmpty = null;
    target.mChatSwipeRefreshLayout = null;
    target.mChatRecyclerView = null;
    target.mChatEdit = null;
    target.mSend = null;
  }
}
