/*
 * Binds the gift screen's three views to GiftFragment fields and clears them again. bind looks
 * each view up by id as a required view and casts it where the field type is narrower than View.
 * unbind sets the same three fields to null so the fragment stops holding the layout.
 */
package com.jalridex.musicradio.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;
import com.jalridex.musicradio.View.ADImage;

public class GiftFragment$$ViewBinder<T extends GiftFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.GiftADImage, "field 'mGiftADImage'");
    target.mGiftADImage = finder.castView(view, R.id.GiftADImage, "field 'mGiftADImage'");
    view = finder.findRequiredView(source, R.id.Empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.GiftRecyclerView, "field 'mGiftRecyclerView'");
    target.mGiftRecyclerView = finder.castView(view, R.id.GiftRecyclerView, "field 'mGiftRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mGiftADImage = null;
    target.mEmpty = null;
    target.mGiftRecyclerView = null;
  }
}
