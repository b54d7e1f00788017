/*
 * Connects LoginDialog's fields and click handlers to the views of an inflated layout. bind finds
 * each view in source by id, stores it in the matching field of target, and casts it first where
 * the field is narrower than View. It then attaches click listeners that call the named method on
 * target. unbind reverses only the field assignments, so the listeners bind installed stay on the
 * views. bind must run before any bound field is read.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hanks.htextview.HTextView;
import com.jalridex.musicradio.R;

/**
 * Typed on T extends LoginDialog, so the same binder fills the fields of LoginDialog and of any
 * subclass passed as target.
 */
public class LoginDialog$$ViewBinder<T extends LoginDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the lookups search. The single local view is reused for every id, and
   * each listener captures the final target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error. Every id looked up here must therefore exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.NacBack, "field 'mNacBack' and method 'NacBack'");
    target.mNacBack = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap calls NacBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.NacBack();
      }
    });
    view = finder.findRequiredView(source, R.id.NavTitle, "field 'mNavTitle'");
    // castView casts to the field's declared type and uses the same description when the view is
    // of another class.
    target.mNavTitle = (HTextView) finder.castView(view, R.id.NavTitle, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.NavCancel, "field 'mNavCancel' and method 'NavCancel'");
    target.mNavCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.NavCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.LoginViewFlipper, "field 'mLoginViewFlipper'");
    target.mLoginViewFlipper = (ViewFlipper) finder.castView(view, R.id.LoginViewFlipper, "field 'mLoginViewFlipper'");
    view = finder.findRequiredView(source, R.id.Home_Number_Edit, "field 'mHomeNumberEdit'");
    target.mHomeNumberEdit = (EditText) finder.castView(view, R.id.Home_Number_Edit, "field 'mHomeNumberEdit'");
    view = finder.findRequiredView(source, R.id.Home_Password_Edit, "field 'mHomePasswordEdit'");
    target.mHomePasswordEdit = (EditText) finder.castView(view, R.id.Home_Password_Edit, "field 'mHomePasswordEdit'");
    view = finder.findRequiredView(source, R.id.Home_Login, "field 'mHome_Login' and method 'Home_Login'");
    // Stored as a plain View because LoginDialog only changes its alpha and handles its clicks.
    target.mHome_Login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Home_Login();
      }
    });
    view = finder.findRequiredView(source, R.id.Register_Number_Edit, "field 'mRegisterNumberEdit'");
    target.mRegisterNumberEdit = (EditText) finder.castView(view, R.id.Register_Number_Edit, "field 'mRegisterNumberEdit'");
    view = finder.findRequiredView(source, R.id.Register_Check, "field 'mRegisterCheck' and method 'Register_Check'");
    target.mRegisterCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Register_Check();
      }
    });
    view = finder.findRequiredView(source, R.id.Register_Check_Hint, "field 'mRegisterCheckHint'");
    target.mRegisterCheckHint = (TextView) finder.castView(view, R.id.Register_Check_Hint, "field 'mRegisterCheckHint'");
    view = finder.findRequiredView(source, R.id.Register_Send, "field 'mRegister_Send' and method 'Register_Send'");
    target.mRegister_Send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Register_Send();
      }
    });
    view = finder.findRequiredView(source, R.id.Verify_Title, "field 'mVerify_Title'");
    target.mVerify_Title = (TextView) finder.castView(view, R.id.Verify_Title, "field 'mVerify_Title'");
    view = finder.findRequiredView(source, R.id.Verify_Code_Edit, "field 'mVerifyCodeEdit'");
    target.mVerifyCodeEdit = (EditText) finder.castView(view, R.id.Verify_Code_Edit, "field 'mVerifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.Verify_Password_Edit, "field 'mVerifyPasswordEdit'");
    target.mVerifyPasswordEdit = (EditText) finder.castView(view, R.id.Verify_Password_Edit, "field 'mVerifyPasswordEdit'");
    view = finder.findRequiredView(source, R.id.Verify_Send, "field 'mVerify_Send' and method 'Verify_Send'");
    target.mVerify_Send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Verify_Send();
      }
    });
    view = finder.findRequiredView(source, R.id.Forget_Number_Edit, "field 'mForgetNumberEdit'");
    target.mForgetNumberEdit = (EditText) finder.castView(view, R.id.Forget_Number_Edit, "field 'mForgetNumberEdit'");
    view = finder.findRequiredView(source, R.id.Forget_Send, "field 'mForget_Send' and method 'Forget_Send'");
    target.mForget_Send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Forget_Send();
      }
    });
    // Both loading views need only View: LoginDialog toggles the visibility of one and animates
    // the other, and neither gets a click listener.
    view = finder.findRequiredView(source, R.id.LoadingLayout, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    view = finder.findRequiredView(source, R.id.LoadingTop, "field 'mLoadingTop'");
    target.mLoadingTop = view;
    // Bound only for its click method, so there is no field to fill. The lookup is still required
    // and fails the same way if the id is missing.
    view = finder.findRequiredView(source, R.id.Home_Register, "method 'Home_Register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Home_Register();
      }
    });
    view = finder.findRequiredView(source, R.id.Home_Forget, "method 'Home_Forget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Home_Forget();
      }
    });
    view = finder.findRequiredView(source, R.id.Home_WeChat, "method 'Home_WeChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Home_WeChat();
      }
    });
    view = finder.findRequiredView(source, R.id.Home_Weibo, "method 'Home_Weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Home_Weibo();
      }
    });
    view = finder.findRequiredView(source, R.id.Verify_ReSendCode, "method 'Verify_ReSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Verify_ReSendCode();
      }
    });
  }

  /**
   * Nulls each field that bind assigned, so the dialog stops referring to views after its view is
   * destroyed. Views bound only for a method have no field and are not touched.
   */
  @Override public void unbind(T target) {
    target.mNacBack = null;
    target.mNavTitle = null;
    target.mNavCancel = null;
    target.mLoginViewFlipper = null;
    target.mHomeNumberEdit = null;
    target.mHomePasswordEdit = null;
    target.mHome_Login = null;
    target.mRegisterNumberEdit = null;
    target.mRegisterCheck = null;
    target.mRegisterCheckHint = null;
    target.mRegister_Send = null;
    target.mVerify_Title = null;
    target.mVerifyCodeEdit = null;
    target.mVerifyPasswordEdit = null;
    target.mVerify_Send = null;
    target.mForgetNumberEdit = null;
    target.mForget_Send = null;
    target.mLoadingLayout = null;
    target.mLoadingTop = null;
  }
}
