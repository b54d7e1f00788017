/*
 * Binds the views of SettingFragment's layout into the fragment's fields and attaches click
 * handlers that call its no-argument methods. bind looks up each id with findRequiredView, so a
 * layout that lacks any of these ids fails during bind, and the quoted field or method names
 * appear in the error. The view is then cast to the field's declared type. Clicks go through
 * DebouncingOnClickListener, which drops a rapid repeat click, and forward to the matching target
 * method. unbind clears the same thirteen fields that bind sets.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners can capture it. The single view variable is reused
   * for every lookup, so each listener has to be attached right after its own lookup and before
   * view is reassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only for the error message when the id is missing or the cast
    // fails. It names the field so the failing binding can be traced.
    view = finder.findRequiredView(source, R.id.UserInfoLayout, "field 'mUserInfoLayout'");
    target.mUserInfoLayout = finder.castView(view, R.id.UserInfoLayout, "field 'mUserInfoLayout'");
    view = finder.findRequiredView(source, R.id.SettingAvatar, "field 'mSettingAvatar'");
    target.mSettingAvatar = finder.castView(view, R.id.SettingAvatar, "field 'mSettingAvatar'");
    // EditProfileLayout is both stored in a field and given a click handler, so its description
    // names both the field and the method. LoginLayout below follows the same pattern.
    view = finder.findRequiredView(source, R.id.EditProfileLayout, "field 'mEditProfileLayout' and method 'EditProfileLayout'");
    target.mEditProfileLayout = finder.castView(view, R.id.EditProfileLayout, "field 'mEditProfileLayout'");
    // Each handler ignores the clicked view p0 and calls the target method of the same name. The
    // handler holds target for as long as the view keeps the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.EditProfileLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.LoginLayout, "field 'mLoginLayout' and method 'LoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.LoginLayout, "field 'mLoginLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.LoginLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.SettingName, "field 'mSettingName'");
    target.mSettingName = finder.castView(view, R.id.SettingName, "field 'mSettingName'");
    view = finder.findRequiredView(source, R.id.SettingSocialId, "field 'mSettingSocialId'");
    target.mSettingSocialId = finder.castView(view, R.id.SettingSocialId, "field 'mSettingSocialId'");
    view = finder.findRequiredView(source, R.id.Loc, "field 'mLoc'");
    target.mLoc = finder.castView(view, R.id.Loc, "field 'mLoc'");
    view = finder.findRequiredView(source, R.id.Kbps, "field 'mKbps'");
    target.mKbps = finder.castView(view, R.id.Kbps, "field 'mKbps'");
    view = finder.findRequiredView(source, R.id.AutoPlaySwitch, "field 'mAutoPlaySwitch'");
    target.mAutoPlaySwitch = finder.castView(view, R.id.AutoPlaySwitch, "field 'mAutoPlaySwitch'");
    view = finder.findRequiredView(source, R.id.PushSwitch, "field 'mPushSwitch'");
    target.mPushSwitch = finder.castView(view, R.id.PushSwitch, "field 'mPushSwitch'");
    view = finder.findRequiredView(source, R.id.SleepText, "field 'mSleepText'");
    target.mSleepText = finder.castView(view, R.id.SleepText, "field 'mSleepText'");
    view = finder.findRequiredView(source, R.id.AlarmText, "field 'mAlarmText'");
    target.mAlarmText = finder.castView(view, R.id.AlarmText, "field 'mAlarmText'");
    view = finder.findRequiredView(source, R.id.CheckVersionText, "field 'mCheckVersionText'");
    target.mCheckVersionText = finder.castView(view, R.id.CheckVersionText, "field 'mCheckVersionText'");
    // From here on, views only get click handlers and are not stored on the target. That is why
    // unbind has no field to clear for SettingLogout, LocLayout, KbpsLayout and the rest.
    view = finder.findRequiredView(source, R.id.SettingLogout, "method 'SettingLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.SettingLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.LocLayout, "method 'LocLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.LocLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.KbpsLayout, "method 'KbpsLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.KbpsLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.AboutApp, "method 'AboutApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.AboutApp();
      }
    });
    view = finder.findRequiredView(source, R.id.AboutMusicRadio, "method 'AboutMusicRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.AboutMusicRadio();
      }
    });
    view = finder.findRequiredView(source, R.id.Sleep, "method 'Sleep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Sleep();
      }
    });
    view = finder.findRequiredView(source, R.id.Alarm, "method 'Alarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Alarm();
      }
    });
    view = finder.findRequiredView(source, R.id.Feedback, "method 'Feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.CheckVersion, "method 'CheckVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.CheckVersion();
      }
    });
  }

  /**
   * Only nulls the bound fields, which releases the fragment's references to its view tree after
   * the view is destroyed. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mUserInfoLayout = null;
    target.mSettingAvatar = null;
    target.mEditProfileLayout = null;
    target.mLoginLayout = null;
    target.mSettingName = null;
    target.mSettingSocialId = null;
    target.mLoc = null;
    target.mKbps = null;
    target.mAutoPlaySwitch = null;
    target.mPushSwitch = null;
    target.mSleepText = null;
    target.mAlarmText = null;
    target.mCheckVersionText = null;
  }
}
