/*
 * Wires a GiftDetailFragment to its inflated layout. bind looks up each view by id and stores it
 * in the fragment's fields, casting where the field type is narrower than View. It also attaches
 * click listeners that call the fragment's TakeCoupon, StarLayout and Share methods, and unbind
 * clears the same fields. ButterKnife.bind and ButterKnife.unbind in the fragment drive both
 * calls, so bind must run before the fragment touches any bound view.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class GiftDetailFragment$$ViewBinder<T extends GiftDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field or method in that error. One local view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.TakeCoupon, "field 'mTakeCoupon' and method 'TakeCoupon'");
    target.mTakeCoupon = finder.castView(view, R.id.TakeCoupon, "field 'mTakeCoupon'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap does not call TakeCoupon twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.TakeCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.Remain, "field 'mRemain'");
    target.mRemain = finder.castView(view, R.id.Remain, "field 'mRemain'");
    view = finder.findRequiredView(source, R.id.WebViewLayout, "field 'mWebViewLayout'");
    // Fields declared as plain View need no cast.
    target.mWebViewLayout = view;
    view = finder.findRequiredView(source, R.id.WebViewBg, "field 'mWebViewBg'");
    target.mWebViewBg = view;
    view = finder.findRequiredView(source, R.id.WebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.WebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ImageLayout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.ImageLayout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.Star, "field 'mStar'");
    target.mStar = view;
    view = finder.findRequiredView(source, R.id.StarCount, "field 'mStarCount'");
    target.mStarCount = finder.castView(view, R.id.StarCount, "field 'mStarCount'");
    // StarLayout and Share have no field; their views are looked up only to attach listeners.
    view = finder.findRequiredView(source, R.id.StarLayout, "method 'StarLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.StarLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.Share, "method 'Share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Share();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views and still hold
    // target.
    target.mTitle = null;
    target.mTakeCoupon = null;
    target.mRemain = null;
    target.mWebViewLayout = null;
    target.mWebViewBg = null;
    target.mWebView = null;
    target.mImage = null;
    target.mContent = null;
    target.mImageLayout = null;
    target.mStar = null;
    target.mStarCount = null;
  }
}
