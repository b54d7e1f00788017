/*
 * Connects HomeFragment to its inflated layout through ButterKnife. bind looks up each view the
 * fragment uses by resource id and stores it in the matching field, casting where the field is
 * narrower than View. It also hooks four clickable ids to the fragment's handler methods. unbind
 * only nulls those fields, and the fragment reaches it from onDestroyView through
 * ButterKnife.unbind.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing one of these ids fails here rather
   * than leaving a null field. The quoted text names the field or method in that failure message,
   * and source is the root view handed to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.MainViewFlipper, "field 'mMainViewFlipper'");
    target.mMainViewFlipper = finder.castView(view, R.id.MainViewFlipper, "field 'mMainViewFlipper'");
    view = finder.findRequiredView(source, R.id.RadioLayout, "field 'mRadioLayout'");
    target.mRadioLayout = view;
    view = finder.findRequiredView(source, R.id.RadioTouch, "field 'mRadioTouch'");
    target.mRadioTouch = view;
    view = finder.findRequiredView(source, R.id.NoProgram, "field 'mNoProgram'");
    target.mNoProgram = view;
    view = finder.findRequiredView(source, R.id.ImageLayout, "field 'mImageLayout'");
    target.mImageLayout = view;
    view = finder.findRequiredView(source, R.id.RadioControllerLayout, "field 'mRadioControllerLayout'");
    target.mRadioControllerLayout = view;
    view = finder.findRequiredView(source, R.id.OnAir, "field 'mOnAir'");
    target.mOnAir = view;
    // R.id.Image serves both a field and a click handler, so one lookup feeds the cast field and
    // the listener below it.
    view = finder.findRequiredView(source, R.id.Image, "field 'mDJAvatar' and method 'DJAvatar'");
    target.mDJAvatar = finder.castView(view, R.id.Image, "field 'mDJAvatar'");
    // The debouncing listener drops a click that arrives before its reset has run, so a fast
    // double tap reaches DJAvatar once; the same holds for the other three listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.DJAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.DJName, "field 'mDJName'");
    target.mDJName = finder.castView(view, R.id.DJName, "field 'mDJName'");
    view = finder.findRequiredView(source, R.id.ProgramName, "field 'mProgramName'");
    target.mProgramName = finder.castView(view, R.id.ProgramName, "field 'mProgramName'");
    view = finder.findRequiredView(source, R.id.RadioController, "field 'mRadioController' and method 'RadioController'");
    target.mRadioController = finder.castView(view, R.id.RadioController, "field 'mRadioController'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.RadioController();
      }
    });
    view = finder.findRequiredView(source, R.id.ProgramStar, "field 'mProgramStar' and method 'ProgramStar'");
    target.mProgramStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ProgramStar();
      }
    });
    view = finder.findRequiredView(source, R.id.TopNowPlayLayout, "field 'TopNowPlayLayout'");
    target.TopNowPlayLayout = view;
    view = finder.findRequiredView(source, R.id.TopNowPlayArtists, "field 'mTopNowPlayArtists'");
    target.mTopNowPlayArtists = finder.castView(view, R.id.TopNowPlayArtists, "field 'mTopNowPlayArtists'");
    view = finder.findRequiredView(source, R.id.TopNowPlayTitle, "field 'mTopNowPlayTitle'");
    target.mTopNowPlayTitle = finder.castView(view, R.id.TopNowPlayTitle, "field 'mTopNowPlayTitle'");
    // RadioShare has only a click handler and no field, which is why nothing for it appears in
    // unbind.
    view = finder.findRequiredView(source, R.id.RadioShare, "method 'RadioShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.RadioShare();
      }
    });
  }

  /**
   * Nulls the fields so the fragment keeps no views once its view is destroyed; click listeners
   * set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMainViewFlipper = null;
    target.mRadioLayout = null;
    target.mRadioTouch = null;
    target.mNoProgram = null;
    target.mImageLayout = null;
    target.mRadioControllerLayout = null;
    target.mOnAir = null;
    target.mDJAvatar = null;
    target.mDJName = null;
    target.mProgramName = null;
    target.mRadioController = null;
    target.mProgramStar = null;
    target.TopNowPlayLayout = null;
    target.mTopNowPlayArtists = null;
    target.mTopNowPlayTitle = null;
  }
}
