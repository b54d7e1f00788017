/*
 * Wires a ProfileDialog's fields and click handlers to views looked up by id in the given source.
 * bind finds each required view, casts it to the field's type and stores it, then attaches
 * debouncing click listeners that call the dialog's handler methods. The Image view is both stored
 * and made clickable. The Sex, Birth, City, FavMusic and Send views only get listeners and are not
 * kept. unbind clears only the stored fields, so the listeners stay on their views.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class ProfileDialog$$ViewBinder<T extends ProfileDialog>
        implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, and the message
    // string names the field and method that needed the view for that error.
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage' and method 'Image'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
    // rapid double tap calls Image once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Image();
      }
    });
    view = finder.findRequiredView(source, R.id.Name, "field 'mName'");
    target.mName = finder.castView(view, R.id.Name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.SexText, "field 'mSexText'");
    target.mSexText = finder.castView(view, R.id.SexText, "field 'mSexText'");
    view = finder.findRequiredView(source, R.id.BirthText, "field 'mBirthText'");
    target.mBirthText = finder.castView(view, R.id.BirthText, "field 'mBirthText'");
    view = finder.findRequiredView(source, R.id.CityText, "field 'mCityText'");
    target.mCityText = finder.castView(view, R.id.CityText, "field 'mCityText'");
    view = finder.findRequiredView(source, R.id.FavMusicText, "field 'mFavMusicText'");
    target.mFavMusicText = finder.castView(view, R.id.FavMusicText, "field 'mFavMusicText'");
    view = finder.findRequiredView(source, R.id.LoadingLayout, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.LoadingLayout, "field 'mLoadingLayout'");
    view = finder.findRequiredView(source, R.id.LoadingTop, "field 'mLoadingTop'");
    // LoadingTop is stored without castView because the field's declared type is plain View.
    target.mLoadingTop = view;
    // The row views from here on are looked up only to attach listeners; the labels these rows
    // update are the separate *Text fields bound above.
    view = finder.findRequiredView(source, R.id.Sex, "method 'Sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Sex();
      }
    });
    view = finder.findRequiredView(source, R.id.Birth, "method 'Birth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Birth();
      }
    });
    view = finder.findRequiredView(source, R.id.City, "method 'City'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.City();
      }
    });
    view = finder.findRequiredView(source, R.id.FavMusic, "method 'FavMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.FavMusic();
      }
    });
    view = finder.findRequiredView(source, R.id.Send, "method 'Send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Send();
      }
    });
  }

  /**
   * Nulls each field that bind stored so the dialog holds no views after its layout is torn down;
   * ProfileDialog reaches this through ButterKnife.unbind in onDestroyView.
   */
  public void unbind(T target) {
    target.mImage = null;
    target.mName = null;
    target.mSexText = null;
    target.mBirthText = null;
    target.mCityText = null;
    target.mFavMusicText = null;
    target.mLoadingLayout = null;
    target.mLoadingTop = null;
  }
}
