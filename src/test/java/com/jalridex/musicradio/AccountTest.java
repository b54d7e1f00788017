/*
 * Drives the account flows through the real UI under Robolectric: each test launches MainActivity,
 * opens the settings, clicks views in the login dialog, the profile dialog or the edit-profile
 * fragment, and then checks the confirm dialogs' texts, what RecordTool stored and what Backend
 * logged. Helpers find dialogs by their class-name fragment tags and read the login ViewFlipper's
 * page. Because the server's answers come later, most steps either let the looper run with
 * Host.run or poll with Host.waitFor. SMS codes are read from Backend's captured output.
 */
package com.jalridex.musicradio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalridex.java.lib.View.DialogFragment.DatePickerFragment;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Dialog.ProfileDialog;
import com.jalridex.musicradio.Fragment.EditProfileFragment;
import com.jalridex.musicradio.Fragment.SettingFragment;
import com.jalridex.musicradio.ORM.FkData;
import com.jalridex.musicradio.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account (login dialog from the settings, profile dialog, social sign-in, logout) and the
 * edit-profile screen, against the backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

    /**
     * Indexes of the login ViewFlipper's children, as page() returns them; the forget-password
     * page has no constant here.
     */
    private static final int HOME = 0, REGISTER = 1, VERIFY = 2;
    /**
     * Set by start() or launchAt at the beginning of each test; every helper that looks up
     * fragments or RecordTool values reads it.
     */
    private MainActivity activity;

    @Test
    public void registerWithProfileLogOutResetPasswordAndLogIn() throws Exception {
        // Shown masked as 138*****010: the first three and last three digits stay, and the five
        // between become stars.
        String cell = "13800000010";
        LoginDialog login = start();
        // Home checks the phone (10 characters) and then the password (8).
        type(login, R.id.Home_Number_Edit, "138000000");
        type(login, R.id.Home_Password_Edit, "password1");
        said(click(login, R.id.Home_Login), "请输入正确的手机号码");
        type(login, R.id.Home_Number_Edit, cell);
        // Seven characters: the phone now passes, so only the password check fails.
        type(login, R.id.Home_Password_Edit, "passwor");
        said(click(login, R.id.Home_Login), "请输入至少 8 位数密码");
        Host.screenshot(login.getDialog().getWindow().getDecorView(), "login-home");

        click(login, R.id.Home_Register);
        type(login, R.id.Register_Number_Edit, cell);
        // Without the agreement box ticked, sending for a code is refused; toVerify ticks it next.
        said(click(login, R.id.Register_Send), "您尚未同意\n《注册协议》");
        toVerify(login, R.id.Register_Check, R.id.Register_Send, cell);
        assertEquals("验证码已传送至 138*****010\n输入短信验证码与自订登录密码", text(login, R.id.Verify_Title));
        Host.screenshot(login.getDialog().getWindow().getDecorView(), "login-verify");
        // A resent code keeps the page; the code and password are checked (4 and 8 characters).
        click(login, R.id.Verify_ReSendCode);
        // Two log lines for this cell mean the resend reached the gateway; smsCode then returns
        // the newer code, since it keeps the last match.
        Host.waitFor("the second code", () -> Backend.log.stream().filter(l -> l.startsWith("SMS code for " + cell)).count() == 2);
        assertEquals(VERIFY, page(login));
        // A three-character code fails even though the password is valid.
        type(login, R.id.Verify_Code_Edit, "123");
        type(login, R.id.Verify_Password_Edit, "password1");
        said(click(login, R.id.Verify_Send), "请输入正确的验证码");
        type(login, R.id.Verify_Code_Edit, Backend.smsCode(cell));
        type(login, R.id.Verify_Password_Edit, "passwor");
        said(click(login, R.id.Verify_Send), "请输入至少 8 位数密码");
        // The cell is new, so verify expects the last login request to be RegisterAccount and the
        // profile dialog to open.
        ProfileDialog profile = verify(login, cell, "password1");

        // The profile needs a name, a sex and a birth date, in that order.
        said(click(profile, R.id.Send), "尚未输入昵称");
        type(profile, R.id.Name, "小明");
        said(click(profile, R.id.Send), "尚未选择性别");
        choose(click(profile, R.id.Sex), "女性");
        said(click(profile, R.id.Send), "尚未选择出生日期");
        // Months count from 0, so 5 is June; the stored birthday is later read back as 1990-06-20.
        pickDate(click(profile, R.id.Birth), 1990, 5, 20);
        choose(click(profile, R.id.City), "上海");
        choose(click(profile, R.id.FavMusic), "爵士");
        Host.screenshot(profile.getDialog().getWindow().getDecorView(), "profile-dialog");
        click(profile, R.id.Send);
        // The profile dialog going away marks the save as done; after that the settings show the
        // name and the masked phone.
        Host.waitFor("the profile saved", () -> dialog(ProfileDialog.class) == null);
        assertEquals("小明", text(setting(), R.id.SettingName));
        assertEquals("138*****010", text(setting(), R.id.SettingSocialId));

        // Log out, reset the password with a code, log in with the new one.
        logOut();
        login = openLogin();
        click(login, R.id.Home_Forget);
        type(login, R.id.Forget_Number_Edit, cell);
        // 0 as the check id skips ticking, because the forget page has no agreement box.
        toVerify(login, 0, R.id.Forget_Send, cell);
        type(login, R.id.Verify_Code_Edit, Backend.smsCode(cell));
        type(login, R.id.Verify_Password_Edit, "password2");
        // A reset ends on the home page rather than in the profile dialog, which the next
        // assertion checks.
        said(click(login, R.id.Verify_Send), "密码修改完成，请重新登录");
        assertEquals(HOME, page(login));
        // Back from home closes the dialog.
        login.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Gives the dialog time to dismiss before the test checks that its fragment is gone.
        Host.run(1500);
        assertNull(dialog(LoginDialog.class));
        login = openLogin();
        type(login, R.id.Home_Number_Edit, cell);
        type(login, R.id.Home_Password_Edit, "password2");
        said(click(login, R.id.Home_Login), "登录成功");
        // These must match what the profile dialog saved, because the account logs in again after
        // logout and the reset.
        assertTrue(API.isLogin(activity));
        assertEquals("小明", RecordTool.getName(activity));
        assertEquals("1990-06-20", RecordTool.getBirthDay(activity));
        assertEquals("爵士", RecordTool.getFavMusic(activity));
    }

    @Test
    public void weChatAndWeiboRegisterAnUnknownIdThenLogIn() throws Exception {
        LoginDialog login = start();
        click(login, R.id.Home_WeChat);
        // weChat() runs the activity the button started; the id is unknown to the server, so
        // socialRegister waits for the register page.
        weChat();
        socialRegister(login, "13800000011", null);
        // No name was typed, so the default name has to begin with the WeChat-user prefix.
        assertTrue(RecordTool.getName(activity).startsWith("微信用户"));
        logOut();
        // The WeChat id is now linked to 13800000011, so this sign-in logs straight in without the
        // register page.
        click(openLogin(), R.id.Home_WeChat);
        weChat();
        // null because the confirm follows the WeChat sign-in already run, not a click.
        said(null, "登录成功");
        assertEquals("13800000011", RecordTool.getPhone(activity));
        assertFalse(RecordTool.getWeChatId(activity).isEmpty());

        logOut();
        // A code that WeChat's server refuses logs nobody in.
        login = openLogin();
        click(login, R.id.Home_WeChat);
        // The intent the button started gets a code extra, and WXEntryActivity is then built and
        // run from it.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity().putExtra("wechat_stand_in.code", "")).setup();
        Host.waitFor("the failure", () -> "快捷登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(RecordTool.getWeChatId(activity).isEmpty());
        // Closes the dialog left open by the failed attempt, so the next openLogin opens its own.
        login.dismiss();
        // click returns the fragment it clicked, so it is cast back to LoginDialog; Weibo passes a
        // name, so the name and sex are set this time.
        socialRegister((LoginDialog) click(openLogin(), R.id.Home_Weibo), "13800000012", "微博用户");
        logOut();
        click(openLogin(), R.id.Home_Weibo);
        said(null, "登录成功");
        assertEquals("13800000012", RecordTool.getPhone(activity));
    }

    @Test
    public void editProfileAsksBeforeLeavingUnsavedAndSaves() throws Exception {
        // Only launches the app: this test needs no login dialog and signs up through API instead
        // of the UI.
        activity = launchAt(LocalTime.of(11, 0));
        Host.waitFor("the basic data", () -> FkData.count(FkData.class) > 0);
        signUp(activity, "13800000013");
        showSettings();
        setting().findViewById(R.id.EditProfileLayout).performClick();
        Host.run(1000);
        // Fragments are tagged with their class name, so the edit screen is found by that tag.
        Fragment edit = activity.getFragmentManager().findFragmentByTag(EditProfileFragment.class.getName());
        // The avatar: ImageTool's picker, the gallery, its crop writes temp.jpg.
        choose(click(edit, R.id.ChangeImage), "从相册选择");
        // The gallery request was started for a result; its intent is answered below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // temp.jpg has to exist before RESULT_OK is delivered; a blank 300×300 JPEG at quality 80
        // takes the place of the crop's output.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        type(edit, R.id.Name, "阿华");
        choose(click(edit, R.id.Sex), "男性");
        // Month 0 is January, so the stored birthday reads 1985-01-02.
        pickDate(click(edit, R.id.Birth), 1985, 0, 2);
        choose(click(edit, R.id.City), "广州");
        choose(click(edit, R.id.FavMusic), "摇滚");
        Host.screenshot(activity.getWindow().getDecorView(), "edit-profile");

        // Leaving with unsaved edits asks first; Skip stays.
        activity.onBackPressed();
        Host.run(500);
        ((ChooseDialog) dialog(ChooseDialog.class)).getView().findViewById(R.id.Skip).performClick();
        Host.run(1000);
        assertTrue(edit.isResumed());
        // The right nav text saves the edits; the fragment leaving the activity marks the save as
        // finished.
        activity.findViewById(R.id.NavRightText).performClick();
        Host.waitFor("the profile saved", () -> !edit.isAdded());
        // The stored head image starts with the server's head-image prefix once the save has
        // finished.
        assertTrue(RecordTool.getHeadImg(activity).startsWith("https://service.example/head/"));
        assertEquals("阿华", text(setting(), R.id.SettingName));
        assertEquals("男性", RecordTool.getSex(activity));
        assertEquals("1985-01-02", RecordTool.getBirthDay(activity));
        assertEquals("广州", RecordTool.getCity(activity));
        assertEquals("摇滚", RecordTool.getFavMusic(activity));
    }

    // region helpers

    /** Starts the app at 11:00 and opens the login dialog from the settings. */
    private LoginDialog start() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        // Waits for both the device id and stored FkData rows before touching the settings.
        Host.waitFor("the basic data", () -> RecordTool.isHaveDidx(activity) && FkData.count(FkData.class) > 0);
        showSettings();
        return openLogin();
    }

    private void showSettings() throws Exception {
        // Index 5 of the menu list opens SettingFragment.
        activity.mMenuList.get(5).performClick();
        Host.run(1000);
    }

    private View setting() {
        // Throws a NullPointerException when SettingFragment is not shown, so callers must have
        // called showSettings first.
        return activity.getFragmentManager().findFragmentByTag(SettingFragment.class.getName()).getView();
    }

    private LoginDialog openLogin() throws Exception {
        // Host.run lets the login dialog show before it is looked up by its tag.
        setting().findViewById(R.id.LoginLayout).performClick();
        Host.run(1000);
        return (LoginDialog) dialog(LoginDialog.class);
    }

    private void logOut() throws Exception {
        setting().findViewById(R.id.SettingLogout).performClick();
        // The logout confirm; tapping OK logs the account out, which the next line checks.
        said(null, "立即退出此帐号");
        assertFalse(API.isLogin(activity));
    }

    /** An unknown social id (496) goes to the register page: register, complete the profile. */
    private void socialRegister(LoginDialog login, String cell, String name) throws Exception {
        // The social login answer arrives later, so the test polls for the register page.
        Host.waitFor("the register page", () -> page(login) == REGISTER);
        type(login, R.id.Register_Number_Edit, cell);
        toVerify(login, R.id.Register_Check, R.id.Register_Send, cell);
        ProfileDialog profile = verify(login, cell, "password1");
        // With a null name, the name and sex fields are left untouched and only the birth date is
        // set before sending.
        if (name != null) {
            type(profile, R.id.Name, name);
            choose(click(profile, R.id.Sex), "男性");
        }
        pickDate(click(profile, R.id.Birth), 1995, 1, 3);
        click(profile, R.id.Send);
        Host.waitFor("the profile saved", () -> dialog(ProfileDialog.class) == null);
    }

    /** The WeChat stand-in started WXEntryActivity: the host runs it. */
    private void weChat() throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each button press
        // is matched by exactly one call here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        Robolectric.buildActivity(WXEntryActivity.class, started).setup();
        Host.run(1000);
    }

    /** Ticks the box (if any), sends for a code and waits for the verify page. */
    private void toVerify(LoginDialog login, int check, int send, String cell) throws Exception {
        if (check != 0) click(login, check);
        click(login, send);
        // Polls until a code for this cell is logged and the flipper shows the verify page, so the
        // caller can type the code right away.
        Host.waitFor("the SMS code", () -> Backend.smsCode(cell) != null && page(login) == VERIFY);
    }

    /** Sends the code and password on the verify page; a registration opens the profile dialog. */
    private ProfileDialog verify(LoginDialog login, String cell, String password) throws Exception {
        type(login, R.id.Verify_Code_Edit, Backend.smsCode(cell));
        type(login, R.id.Verify_Password_Edit, password);
        click(login, R.id.Verify_Send);
        // Stops waiting at whichever comes first: the profile dialog opening or the loading
        // overlay hiding.
        Host.waitFor("the answer", () -> dialog(ProfileDialog.class) != null
                || login.getView().findViewById(R.id.LoadingLayout).getVisibility() == View.GONE);
        // Reducing to the final element picks the last /Login/ POST in the log; it must be
        // RegisterAccount, so this helper only fits registrations.
        assertEquals("POST /Login/RegisterAccount", Backend.log.stream().filter(l -> l.startsWith("POST /Login/")).reduce((a, b) -> b).get());
        // Returns only after the profile dialog has opened and the login dialog has closed.
        Host.waitFor("the profile dialog", () -> dialog(ProfileDialog.class) != null && dialog(LoginDialog.class) == null);
        return (ProfileDialog) dialog(ProfileDialog.class);
    }

    private DialogFragment dialog(Class<?> type) {
        // Null when no fragment with that tag is attached, which the waits use to tell a closed
        // dialog from an open one.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getName());
    }

    private static int page(LoginDialog login) {
        // The displayed child's index is compared against HOME, REGISTER and VERIFY.
        return ((ViewFlipper) login.getView().findViewById(R.id.LoginViewFlipper)).getDisplayedChild();
    }

    /**
     * setText replaces the field's text at once; no key events are sent.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    private static String text(Object in, int id) {
        // Accepts a View, such as setting(), or a Fragment whose view is searched.
        return ((TextView) (in instanceof View ? (View) in : ((Fragment) in).getView()).findViewById(id)).getText().toString();
    }

    /**
     * Returning the fragment lets a click be passed straight into said, choose or pickDate, so it
     * runs before their waiting starts.
     */
    private static Fragment click(Fragment fragment, int id) throws Exception {
        fragment.getView().findViewById(id).performClick();
        Host.run(500);
        return fragment;
    }

    /** The confirm dialog on top says this; OK closes it. */
    private void said(Object after, String content) throws Exception {
        // Polls because the confirm only appears after the app reacts; any click passed as after
        // has already run by then.
        Host.waitFor("the dialog " + content, () -> dialog(ChooseDialog.class) != null);
        ChooseDialog dialog = (ChooseDialog) dialog(ChooseDialog.class);
        // The whole text has to match, line breaks included.
        assertEquals(content, text(dialog, R.id.Content));
        dialog.getView().findViewById(R.id.OK).performClick();
        // Waiting for the close keeps the next said from finding this same dialog.
        Host.waitFor("the dialog closed", () -> dialog(ChooseDialog.class) == null);
    }

    /** Taps the item with this text in the list dialog on top. */
    private static void choose(Object after, String item) throws Exception {
        // The latest dialog is either a framework or a support AlertDialog; anything else fails
        // the cast.
        ListView list = ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                : ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched exactly on their toString text.
            if (item.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                // Lets the click's handler finish before choose returns.
                Host.run(500);
                return;
            }
        }
        // No item with that text fails the test.
        throw new AssertionError("no item " + item);
    }

    /** Sets the open DatePickerFragment's date (month from 0) and taps OK. */
    private void pickDate(Object after, int year, int month, int day) throws Exception {
        // The picker fragment is found by its class-name tag, like the other dialogs.
        DatePickerDialog picker = (DatePickerDialog) dialog(DatePickerFragment.class).getDialog();
        // updateDate takes a 0-based month, as the callers' 5 for June and 0 for January show.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the screen time to take the chosen date before the next step.
        Host.run(500);
    }
    // endregion
}
