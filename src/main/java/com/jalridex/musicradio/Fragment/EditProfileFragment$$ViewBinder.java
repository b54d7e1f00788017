/*
 * Binds the edit-profile fragment's views and click handlers from a root source. bind looks up
 * each required view by id and casts it into the matching fragment field, then attaches debounced
 * click listeners that forward to the fragment's handler methods. unbind sets the six view fields
 * back to null. bind must run before the fragment reads those fields, and any access after unbind
 * finds null.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class EditProfileFragment$$ViewBinder<T extends com.jalridex.musicradio.Fragment.EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, when the id is absent,
    // so a layout lacking any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.Avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.Avatar, "field 'mAvatar'");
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
    // The clickable row with this id receives the tap, not the text view that shows the value; the
    // listener only calls the fragment method.
    view = finder.findRequiredView(source, R.id.ChangeImage, "method 'ChangeImage'");
    // DebouncingOnClickListener ignores a click that follows another one too quickly, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ChangeImage();
      }
    });
    view = finder.findRequiredView(source, R.id.Sex, "method 'Sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Sex();
      }
    });
    view = finder.findRequiredView(source, R.id.Birth, "method 'Birth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Birth();
      }
    });
    view = finder.findRequiredView(source, R.id.City, "method 'City'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.City();
      }
    });
    view = finder.findRequiredView(source, R.id.FavMusic, "method 'FavMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.FavMusic();
      }
    });
  }

  /**
   * Only the six view fields are cleared here; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mSexText = null;
    target.mBirthText = null;
    target.mCityText = null;
    target.mFavMusicText = null;
  }
}
