/*
 * Runs a full-screen login dialog whose ViewFlipper has four pages: phone login, registration, SMS
 * verification and forgotten password. Each submit handler checks input lengths, shows a loading
 * overlay and calls an API method. Its success callback hides the overlay and then moves to
 * another page or closes the dialog, while a shared failure listener only hides the overlay.
 * Navigation goes through setDisplayedChild, which pushes the previous page onto backStack on
 * forward moves. NacBack pops that stack, and the Verify page reads its top to tell registration
 * from password reset. Social logins report back through an EventBus SocialLoginEvent, and stored
 * user info is cleared on view destruction unless isLogin was set.
 */
package com.jalridex.musicradio.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.hanks.htextview.HTextView;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.DialogFragment.OlisDialogFragment;
import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Event.SocialLoginEvent;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RecordTool;
import com.jalridex.musicradio.Umeng;
import com.jalridex.musicradio.Weibo.WBAuthListener;
import com.jalridex.musicradio.Weibo.WBSsoHandler;
import com.jalridex.musicradio.wxapi.WXEntryActivity;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends OlisDialogFragment {
    @Bind(R.id.NavTitle)
    HTextView mNavTitle;
    @Bind(R.id.NacBack)
    View mNacBack;
    @Bind(R.id.NavCancel)
    View mNavCancel;
    @Bind(R.id.LoginViewFlipper)
    ViewFlipper mLoginViewFlipper;
    @Bind(R.id.Home_Number_Edit)
    EditText mHomeNumberEdit;
    @Bind(R.id.Home_Password_Edit)
    EditText mHomePasswordEdit;
    @Bind(R.id.Home_Login)
    View mHome_Login;
    @Bind(R.id.Register_Number_Edit)
    EditText mRegisterNumberEdit;
    @Bind(R.id.Register_Check)
    View mRegisterCheck;
    @Bind(R.id.Register_Check_Hint)
    TextView mRegisterCheckHint;
    @Bind(R.id.Register_Send)
    View mRegister_Send;
    @Bind(R.id.Verify_Title)
    TextView mVerify_Title;
    @Bind(R.id.Verify_Code_Edit)
    EditText mVerifyCodeEdit;
    @Bind(R.id.Verify_Password_Edit)
    EditText mVerifyPasswordEdit;
    @Bind(R.id.Verify_Send)
    View mVerify_Send;
    @Bind(R.id.Forget_Number_Edit)
    EditText mForgetNumberEdit;
    @Bind(R.id.Forget_Send)
    View mForget_Send;
    @Bind(R.id.LoadingLayout)
    View mLoadingLayout;
    @Bind(R.id.LoadingTop)
    View mLoadingTop;

    /**
     * History of pages to return to. Its top is the page the current one was entered from, and it
     * is empty while Home is shown after a reset.
     */
    private final Stack<Integer> backStack = new Stack<>();

    /**
     * The page values are used directly as ViewFlipper child indices, both when showing a page and
     * when compared with getDisplayedChild, so they must follow the child order of the layout.
     */
    private final int Page_Home = 0;
    private final int Page_Register = 1;
    private final int Page_Verify = 2;
    private final int Page_Forget = 3;

    /**
     * Set only after a successful login or registration. onDestroyView reads it to decide whether
     * to keep the stored user info.
     */
    private boolean isLogin = false;

    private EventBus mEventBus;

    public LoginDialog() {
    }

    public static void showInstance(Activity activity) {
        LoginDialog dialog = new LoginDialog();
        // The class name is the tag passed to show.
        dialog.show(activity, LoginDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAVATool.setFullScreenDialogFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_login, container, false);
        JAVATool.setDialogFragmentBehindStatusBar(this);
        // Binding has to come before any bound field is used, for example mLoadingTop just below.
        ButterKnife.bind(this, mView);
        JAVATool.initViewGroupFromXML(mView);

        Umeng.sendScreenView("登录");

        // Spins the loading icon around its own centre from 0 to 359 degrees every 550 ms at
        // constant speed, restarting without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(550);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        mLoadingTop.setAnimation(rotateAnimation);
        rotateAnimation.start();

        mEventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroyView. Only while registered does a
        // SocialLoginEvent reach onEventMainThread.
        mEventBus.register(this);

        setDialogListener(mView);

        super.onCreateView(inflater, container, savedInstanceState);
        setSpringConfig(40, 8);

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Closing without a completed login, including cancel or back from Home, drops any stored
        // user info.
        if (!isLogin) RecordTool.clearUserInfo(getActivity());
        if (mEventBus != null) mEventBus.unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDialogListener(final View mView) {
        setDialogListener(new DialogListener() {
            @Override
            public void initSpring() {
                // Text watchers and the agreement link are attached from the dialog listener's
                // initSpring callback rather than directly in onCreateView.
                initListener();
                initRegister();
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();
                // Maps spring progress 0..1 to a vertical offset from one screen height down to 0.
                // At 0 the view sits a full screen below its place, at 0.5 half a screen, and at 1
                // in place.
                mView.setTranslationY((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, OlisNumber.getScreenHeight(), 0));
            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onKeyBack() {
                // The hardware back key takes the same path as the on-screen back button.
                NacBack();
            }
        });
    }

    private void initListener() {
        // Each call builds a new watcher. Since every watcher checks both fields, a change in
        // either one updates the button.
        mHomeNumberEdit.addTextChangedListener(getHomeWatcher());
        mHomePasswordEdit.addTextChangedListener(getHomeWatcher());
        mRegisterNumberEdit.addTextChangedListener(getRegisterWatcher());
        mVerifyCodeEdit.addTextChangedListener(getVerifyWatcher());
        mVerifyPasswordEdit.addTextChangedListener(getVerifyWatcher());
        mForgetNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Alpha only marks the state: the button stays clickable, and Forget_Send repeats
                // the check itself.
                mForget_Send.setAlpha(JAVATool.isStringAllEmpty(mForgetNumberEdit) ? 0.5f : 1f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private TextWatcher getHomeWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 0.5 alpha while either the phone or the password field is empty, 1 once both
                // hold text.
                mHome_Login.setAlpha(JAVATool.isStringAllEmpty(mHomeNumberEdit) ||
                        JAVATool.isStringAllEmpty(mHomePasswordEdit) ? 0.5f : 1f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private TextWatcher getRegisterWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Also depends on the agreement check box. Toggling the box fires no text change,
                // so Register_Check repeats this expression.
                mRegister_Send.setAlpha(JAVATool.isStringAllEmpty(mRegisterNumberEdit) ||
                        !mRegisterCheck.isSelected() ? 0.5f : 1f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private TextWatcher getVerifyWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Dims Verify_Send until both the code and the new password have text. Verify_Send
                // enforces the real lengths.
                mVerify_Send.setAlpha(JAVATool.isStringAllEmpty(mVerifyCodeEdit) ||
                        JAVATool.isStringAllEmpty(mVerifyPasswordEdit) ? 0.5f : 1f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void initRegister() {
        SpannableString checkString = new SpannableString("我已查看并同意\n《注册协议》");
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page at the URL stored under privacy_url in the activity's
                // record.
                WebViewDialog.showInstance(getActivity(),
                        0xffe60012,
                        JAVATool.getRecord(getActivity()).getString("privacy_url", ""),
                        "注册协议",
                        false);
            }
        };
        // The span starts at index 9, just past 《, and stops one character short of the end. On
        // "我已查看并同意\n《注册协议》" (14 characters) that covers 9..12, the link text inside the
        // brackets.
        checkString.setSpan(clickable, 9, checkString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRegisterCheckHint.setText(checkString);
        mRegisterCheckHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.NacBack)
    public void NacBack() {
        // Keyboards are hidden for every input on every page, because back can be pressed from any
        // page.
        JAVATool.hideKeyboard(getActivity(), mHomeNumberEdit);
        JAVATool.hideKeyboard(getActivity(), mHomePasswordEdit);
        JAVATool.hideKeyboard(getActivity(), mRegisterNumberEdit);
        JAVATool.hideKeyboard(getActivity(), mVerifyCodeEdit);
        JAVATool.hideKeyboard(getActivity(), mVerifyPasswordEdit);
        JAVATool.hideKeyboard(getActivity(), mForgetNumberEdit);
        // Back is ignored while the loading overlay is visible, so a pending request cannot land
        // on a page the user has left. With no history, back closes the dialog.
        if (mLoadingLayout.getVisibility() == View.GONE) {
            if (backStack.isEmpty()) NavCancel();
            else setDisplayedChild(backStack.pop(), true);
        }
    }

    @OnClick(R.id.NavCancel)
    public void NavCancel() {
        JAVATool.hideKeyboard(getActivity());
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, which a network callback can reach.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.Home_Register)
    public void Home_Register() {
        nextPage(Page_Register);
    }

    @OnClick(R.id.Home_Forget)
    public void Home_Forget() {
        nextPage(Page_Forget);
    }

    @OnClick(R.id.Home_Login)
    public void Home_Login() {
        JAVATool.hideKeyboard(getActivity(), mHomeNumberEdit);
        JAVATool.hideKeyboard(getActivity(), mHomePasswordEdit);

        String PhoneNumber = mHomeNumberEdit.getText().toString();
        String Password = mHomePasswordEdit.getText().toString();
        // Only lengths are checked. For example, a 9-character number such as 123456789 is
        // rejected, while 10 or more characters pass to the password check.
        if (PhoneNumber.length() < 10) {
            ChooseDialog.showInstance(getActivity(), "请输入正确的手机号码", null);
        } else if (Password.length() < 8) {
            ChooseDialog.showInstance(getActivity(), "请输入至少 8 位数密码", null);
        } else {
            showLoading();
            API.UserLogin(getActivity(), PhoneNumber, Password, new JsonTool.OnJsonSuccessListener() {
                @Override
                public void onSuccess(JSONObject json) throws JSONException {
                    // The callback can arrive after the dialog is gone, so nothing touches views
                    // unless isAlive holds.
                    if (isAlive()) {
                        hideLoading();
                        // Any other code leaves the user on Home with the overlay hidden and
                        // nothing else done.
                        if (JAVATool.isJsonCode500(json)) {
                            loginSuccess();
                        }
                    }
                }
            }, onFailureListener);
        }
    }

    @OnClick(R.id.Home_WeChat)
    public void Home_WeChat() {
        WXEntryActivity.wechatLogin(getActivity());
    }

    @OnClick(R.id.Home_Weibo)
    public void Home_Weibo() {
        showLoading();
        // The overlay stays up until the SocialLoginEvent for this authorisation arrives and
        // either a login result or the failure branch hides it.
        WBSsoHandler.getSsoHandler(getActivity()).authorize(new WBAuthListener());
    }

    @Subscribe
    public void onEventMainThread(SocialLoginEvent event) {
        // A successful platform authorisation is followed by the server-side login for the
        // platform named in the event, which shares the social login listener.
        if (event.isOK) {
            if (event.isWeibo) API.WeiboLoginFunc(getActivity(), getSocialLoginListener(), onFailureListener);
            else API.WeChatLoginFunc(getActivity(), getSocialLoginListener(), onFailureListener);
        } else {
            hideLoading();
            Toast.makeText(getActivity(), "快捷登录失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    public JsonTool.OnJsonSuccessListener getSocialLoginListener() {
        return new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                if (isAlive()) {
                    hideLoading();
                    // Code 496 sends the user to registration, 500 completes the login, and other
                    // codes only hide the overlay.
                    if (JAVATool.isJsonCode496(json)) nextPage(Page_Register);
                    else if (JAVATool.isJsonCode500(json)) loginSuccess();
                }
            }
        };
    }

    private void loginSuccess() {
        // isLogin is set before dismissing so that onDestroyView keeps the stored user info.
        isLogin = true;
        ChooseDialog.showInstance(getActivity(), "登录成功", null);
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.Register_Check)
    public void Register_Check() {
        mRegisterCheck.setSelected(!mRegisterCheck.isSelected());
        // Same rule as the register text watcher, applied after the toggle so that the new
        // selection state counts.
        mRegister_Send.setAlpha(JAVATool.isStringAllEmpty(mRegisterNumberEdit)
                || !mRegisterCheck.isSelected() ? 0.5f : 1f);
    }

    @OnClick(R.id.Register_Send)
    public void Register_Send() {
        JAVATool.hideKeyboard(getActivity(), mRegisterNumberEdit);

        String PhoneNumber = mRegisterNumberEdit.getText().toString();
        if (PhoneNumber.length() < 10) {
            ChooseDialog.showInstance(getActivity(), "请输入正确的手机号码", null);
        } else if (!mRegisterCheck.isSelected()) {
            ChooseDialog.showInstance(getActivity(), "您尚未同意\n《注册协议》", null);
        } else {
            showLoading();
            API.GetRegisterCode(getActivity(), PhoneNumber, new JsonTool.OnJsonSuccessListener() {
                @Override
                public void onSuccess(JSONObject json) throws JSONException {
                    if (isAlive()) {
                        hideLoading();
                        // Moving to Verify pushes Register, which Verify_Send and
                        // Verify_ReSendCode later read from the top of backStack.
                        if (JAVATool.isJsonCode500(json)) nextPage(Page_Verify);
                    }
                }
            }, onFailureListener);
        }
    }

    @OnClick(R.id.Verify_ReSendCode)
    public void Verify_ReSendCode() {
        // The top of backStack is the page Verify was entered from. Resend repeats that page's
        // request, which navigates to Verify again and so pushes nothing.
        if (backStack.lastElement() == Page_Register) {
            Register_Send();
        } else {
            Forget_Send();
        }
    }

    @OnClick(R.id.Verify_Send)
    public void Verify_Send() {
        JAVATool.hideKeyboard(getActivity(), mVerifyCodeEdit);
        JAVATool.hideKeyboard(getActivity(), mVerifyPasswordEdit);

        final String Code = mVerifyCodeEdit.getText().toString();
        String Password = mVerifyPasswordEdit.getText().toString();
        if (Code.length() < 4) {
            ChooseDialog.showInstance(getActivity(), "请输入正确的验证码", null);
        } else if (Password.length() < 8) {
            ChooseDialog.showInstance(getActivity(), "请输入至少 8 位数密码", null);
        } else {
            showLoading();
            // Register on top means Verify was entered from registration. Otherwise it came from
            // Forget.
            if (backStack.lastElement() == Page_Register) {
                String phoneNumber = mRegisterNumberEdit.getText().toString();
                API.RegisterAccount(getActivity(), phoneNumber, Code, Password, new JsonTool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess(JSONObject json) throws JSONException {
                        if (isAlive()) {
                            hideLoading();
                            if (JAVATool.isJsonCode500(json)) {
                                isLogin = true;
                                // Registration counts as a login, and the profile dialog opens
                                // before this dialog closes.
                                ProfileDialog.showInstance(getActivity());
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                }, onFailureListener);
            } else {
                // Unlike RegisterAccount, this call is given no phone number, only the code and
                // the new password.
                API.ResetPassword(getActivity(), Code, Password, new JsonTool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess(JSONObject json) throws JSONException {
                        if (isAlive()) {
                            hideLoading();
                            if (JAVATool.isJsonCode500(json)) {
                                ChooseDialog.showInstance(getActivity(), "密码修改完成，请重新登录", null);
                                // History is cleared once Home is shown (the move pushes Verify),
                                // so back from Home closes the dialog instead of returning to Verify.
                                nextPage(Page_Home);
                                backStack.clear();
                            }
                        }
                    }
                }, onFailureListener);
            }
        }
    }

    @OnClick(R.id.Forget_Send)
    public void Forget_Send() {
        JAVATool.hideKeyboard(getActivity(), mForgetNumberEdit);

        String PhoneNumber = mForgetNumberEdit.getText().toString();
        if (PhoneNumber.length() < 10) {
            ChooseDialog.showInstance(getActivity(), "请输入正确的手机号码", null);
        } else {
            showLoading();
            // Same flow as Register_Send, but here Forget is the page pushed when Verify opens.
            API.GetRecoverPwdCode(getActivity(), PhoneNumber, new JsonTool.OnJsonSuccessListener() {
                @Override
                public void onSuccess(JSONObject json) throws JSONException {
                    if (isAlive()) {
                        hideLoading();
                        if (JAVATool.isJsonCode500(json)) nextPage(Page_Verify);
                    }
                }
            }, onFailureListener);
        }
    }

    private void nextPage(final int page) {
        setDisplayedChild(page, false);
    }

    /**
     * Example: Home to Register pushes 0, giving [0]. Register to Verify pushes 1, giving [0, 1].
     * Back pops 1 and shows Register with the reverse slide, leaving [0].
     */
    private void setDisplayedChild(final int page, boolean isBack) {
        // Forward moves to another page record the current page first. Back moves pop instead, so
        // they must not push.
        if (!isBack && page != mLoginViewFlipper.getDisplayedChild()) backStack.push(mLoginViewFlipper.getDisplayedChild());

        // Navigating to the page already shown changes nothing.
        if (page != mLoginViewFlipper.getDisplayedChild()) {
            if (isBack) {
                mLoginViewFlipper.setInAnimation(getActivity(), R.anim.slide_left_all_in);
                mLoginViewFlipper.setOutAnimation(getActivity(), R.anim.slide_right_out);
            } else {
                mLoginViewFlipper.setInAnimation(getActivity(), R.anim.slide_right_in);
                mLoginViewFlipper.setOutAnimation(getActivity(), R.anim.slide_left_all_out);
            }
            mLoginViewFlipper.setDisplayedChild(page);
            // Home shows only the cancel button and every other page only the back button.
            mNacBack.setVisibility(page == Page_Home ? View.GONE : View.VISIBLE);
            mNavCancel.setVisibility(page == Page_Home ? View.VISIBLE : View.GONE);

            // Resets run on back moves too, so returning to a page clears what the user had typed
            // there.
            switch (page) {
                case Page_Home:
                    Umeng.sendScreenView("登录");
                    // Every arrival at Home, including after a password reset, clears the stored
                    // user info.
                    RecordTool.clearUserInfo(getActivity());

                    mNavTitle.animateText("登录");
                    mHomeNumberEdit.setText("");
                    mHomePasswordEdit.setText("");
                    break;
                case Page_Register:
                    Umeng.sendScreenView("手机注册");

                    mNavTitle.animateText("手机注册");
                    mRegisterNumberEdit.setText("");
                    mRegisterCheck.setSelected(false);
                    break;
                case Page_Verify:
                    Umeng.sendScreenView("手机验证");

                    String phoneStr;
                    // On the forward move into Verify, the top of backStack is the page just
                    // pushed, which names the field that holds the number.
                    if (backStack.lastElement() == Page_Register)
                        phoneStr = mRegisterNumberEdit.getText().toString();
                    else phoneStr = mForgetNumberEdit.getText().toString();
                    phoneStr = API.getStaredNumber(phoneStr);
                    mNavTitle.animateText("手机验证");
                    mVerify_Title.setText("验证码已传送至 " + phoneStr + "\n输入短信验证码与自订登录密码");
                    mVerifyCodeEdit.setText("");
                    mVerifyPasswordEdit.setText("");
                    break;
                case Page_Forget:
                    Umeng.sendScreenView("忘记密码");

                    mNavTitle.animateText("忘记密码");
                    mForgetNumberEdit.setText("");
                    break;
            }
        }
    }

    /**
     * Builds a string of Length asterisks, for example "***" for 3. Zero or a negative length
     * gives an empty string.
     */
    private String getStaredPhone(int Length) {
        String result = "";
        for (int i = 0; i < Length; i++) {
            result += "*";
        }
        return result;
    }

    private void showLoading() {
        // Besides covering the page, a visible overlay makes NacBack ignore back presses.
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * One listener shared by every request. It hides the overlay only while the dialog is alive
     * and shows no message.
     */
    private final JsonTool.OnFailureListener onFailureListener = new JsonTool.OnFailureListener() {
        @Override
        public void onFailure() {
            if (isAlive()) hideLoading();
        }
    };
}
