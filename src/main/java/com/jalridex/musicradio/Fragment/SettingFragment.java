/*
 * Backs the settings screen: account area, stream location and bitrate, auto-play and notification
 * switches, sleep and alarm times, feedback and version check. onCreateView binds views, registers
 * on the default EventBus and fills values from stored preferences. onDestroyView unregisters and
 * unbinds, which leaves the view fields null. Login changes arrive as a sticky
 * LoginStatusChangeEvent, so the current state is replayed on each registration. Choosing the
 * automatic location starts one download speed test per Hls source. Their results are gathered on
 * the main thread in shared fields until the fastest source is picked and playback restarts.
 */
package com.jalridex.musicradio.Fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Event.LoginStatusChangeEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.Hls;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.RecordTool;
import com.jalridex.musicradio.Service.OlisAlarmReceiver;
import com.jalridex.musicradio.Umeng;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import fr.bmartel.speedtest.ISpeedTestListener;
import fr.bmartel.speedtest.SpeedTestError;
import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingFragment extends Fragment {

    @Bind(R.id.UserInfoLayout)
    RelativeLayout mUserInfoLayout;
    @Bind(R.id.SettingAvatar)
    SimpleDraweeView mSettingAvatar;
    @Bind(R.id.EditProfileLayout)
    RelativeLayout mEditProfileLayout;
    @Bind(R.id.LoginLayout)
    RelativeLayout mLoginLayout;
    @Bind(R.id.SettingName)
    TextView mSettingName;
    @Bind(R.id.SettingSocialId)
    TextView mSettingSocialId;


    /**
     * Held so onDestroyView can unregister from the same bus that onCreateView registered with.
     */
    private EventBus mEventBus;

    @Bind(R.id.Loc)
    TextView mLoc;
    @Bind(R.id.Kbps)
    TextView mKbps;
    @Bind(R.id.AutoPlaySwitch)
    Switch mAutoPlaySwitch;
    @Bind(R.id.PushSwitch)
    Switch mPushSwitch;
    @Bind(R.id.SleepText)
    TextView mSleepText;
    @Bind(R.id.AlarmText)
    TextView mAlarmText;
    @Bind(R.id.CheckVersionText)
    TextView mCheckVersionText;
    /**
     * Spinner shown by detectLoc while sources are tested. returnFromSpeedTest dismisses it and
     * resets it to null when the winner is applied.
     */
    private ProgressDialog progressDialog;
    /**
     * Count of sources that have reported in the current detection run. It is compared against
     * testSpeedLimit to tell when the run is complete.
     */
    private int testSpeedCount;
    /**
     * Number of sources queried for the current run, taken from the size of the query result.
     */
    private int testSpeedLimit;
    /**
     * Sources of the current run that have not reported yet. Removing an entry from this list is
     * what lets each source count exactly once.
     */
    private List<Hls> untestedHls = new ArrayList<>();
    /**
     * Fastest source seen so far in the run, with its rate in autoHlsSpeed. A null value means no
     * source has reported yet.
     */
    private Hls autoHls;
    private float autoHlsSpeed;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before anything reads the @Bind fields below.
        View currentView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, currentView);
        JAVATool.initViewGroupFromXML(currentView);

        mEventBus = EventBus.getDefault();
        // Registration comes after binding because the sticky event can be delivered inside
        // register itself, and its handler writes to the bound views.
        mEventBus.register(this);
        initLayout();
        initData();
        // Listeners are attached only after initData has set the stored checked states. Setting a
        // checked state would otherwise fire the listener, sending an analytics event and
        // rewriting the same preference on every screen open.
        mAutoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is sent as a string, for example "true", via Umeng.sendEvent
                // before it is saved.
                Umeng.sendEvent(getActivity(), "Setting", "autoPlay", isChecked + "");
                RecordTool.setAutoPlay(getActivity(), isChecked);
            }
        });
        mPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Umeng.sendEvent(getActivity(), "Setting", "notification", isChecked + "");
                // isPush is written straight into the shared record. initData reads it with a
                // default of true, so a user who never touched the switch sees it on.
                JAVATool.getRecordEditor(getActivity()).putBoolean("isPush", isChecked).apply();
            }
        });
        return currentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind keeps the event handler from running after ButterKnife has
        // nulled the view fields.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Shows either the logged-in pair (user info and edit profile) or the login entry, never both.
     * Runs on create and on every login status change.
     */
    private void initLayout() {
        if (API.isLogin(getActivity())) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mEditProfileLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);

        } else {
            mUserInfoLayout.setVisibility(View.GONE);
            mEditProfileLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Location and bitrate show stored values only when logged in; otherwise both get the same
        // placeholder text, which LocLayout and KbpsLayout also gate on.
        mLoc.setText(API.isLogin(getActivity()) ? RecordTool.getLoc(getActivity()) : "登录后可选");
        mKbps.setText(API.isLogin(getActivity()) ? RecordTool.getKbps(getActivity()) + "kbps" : "登录后可选");
        mAutoPlaySwitch.setChecked(RecordTool.isAutoPlay(getActivity()));
        mPushSwitch.setChecked(JAVATool.getRecord(getActivity()).getBoolean("isPush", true));

        SharedPreferences preferences = JAVATool.getRecord(getActivity());
        // Alarm and sleep times are stored as separate hour and minute ints, where -1 or a missing
        // key means off. getTime turns either case into the disabled label.
        mAlarmText.setText(getTime(preferences.getInt("Alarm_hour", -1), preferences.getInt("Alarm_minute", -1)));
        mSleepText.setText(getTime(preferences.getInt("Sleep_hour", -1), preferences.getInt("Sleep_minute", -1)));
        mCheckVersionText.setText("当前版本：" + JAVATool.getVersionName(getActivity()));
    }


    /**
     * Uses the default delivery thread, so the event must be posted from the main thread because
     * the handler updates views. Being sticky, the last posted event is replayed whenever
     * onCreateView registers, which fills the account area on every view creation.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(LoginStatusChangeEvent loginStatusChangeEvent) {
        initLayout();
        // The avatar is set in both branches from whatever head image RecordTool holds.
        mSettingAvatar.setImageURI(Uri.parse(RecordTool.getHeadImg(getActivity())));
        if (API.isLogin(getActivity())) {
            mSettingName.setText(RecordTool.getName(getActivity()));
            mSettingSocialId.setText(API.getStaredNumber(RecordTool.getPhone(getActivity())));
            mLoc.setText(RecordTool.getLoc(getActivity()));
            mKbps.setText(RecordTool.getKbps(getActivity()) + "kbps");
        } else {
            // Logged-out state resets every account label, including location and bitrate, to
            // placeholder text.
            mSettingName.setText("使用者昵称");
            mSettingSocialId.setText("");
            mLoc.setText("登录后可选");
            mKbps.setText("登录后可选");
        }
    }

    @OnClick(R.id.LoginLayout)
    public void LoginLayout() {
        LoginDialog.showInstance(getActivity());
    }

    @OnClick(R.id.SettingLogout)
    public void SettingLogout() {
        // The action runs only when the user confirms in ChooseDialog.
        ChooseDialog.showInstance(getActivity(), getString(R.string.D4DialogTitle), "立即退出此帐号", new ChooseDialog.OnToDoListener() {
            @Override
            public void onToDo() {
                // User info is cleared before API.loginStatusChange, so anything that call
                // triggers reads the logged-out state.
                RecordTool.clearUserInfo(getActivity());
                API.loginStatusChange();
            }
        });
    }

    /**
     * Requires the hosting activity to be a MainActivity; any other host makes the cast throw.
     */
    @OnClick(R.id.EditProfileLayout)
    public void EditProfileLayout() {
        ((MainActivity) getActivity()).addSlidingFragment(new EditProfileFragment());
    }

    @OnClick(R.id.LocLayout)
    public void LocLayout() {
        // When API.checkLogin returns false no picker is shown.
        if (API.checkLogin(getActivity())) {
            //地点设置
            List<Hls> hlses = Hls.find(Hls.class, "", new String[0], "location", "location", null);
            // One extra slot holds the automatic entry at index 0, and each location follows at
            // index i + 1; two locations give three items. The query groups by location, so each
            // location appears once.
            final String[] items = new String[hlses.size() + 1];
            items[0] = "自动选择";
            for (int i = 0; i < hlses.size(); i++) {
                Hls hls = hlses.get(i);
                items[i + 1] = hls.location;
            }

            new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String loc = items[which];
                            Umeng.sendEvent(getActivity(), "Setting", "loc", loc);
                            // The automatic entry starts a speed-test race instead of storing a
                            // value. A concrete location is saved and playback restarts at once.
                            if (loc.contains("自动选择")) {
                                detectLoc();
                            } else {
                                mLoc.setText(loc);
                                RecordTool.setLoc(getActivity(), loc);
                                RadioTool.rePlayRadio();
                            }
                        }
                    })
                    .show();
        }
    }

    private void detectLoc() {
        // Only sources whose kbps equals the stored bitrate take part, one per location because of
        // the grouping.
        final List<Hls> hlses = Hls.find(Hls.class, "kbps = ?", new String[]{RecordTool.getKbps(getActivity())}, "location", "location", null);
        // These fields are reset before any task starts; a source counts once, and only while it is
        // in this call's list.
        untestedHls = new ArrayList<>(hlses);
        testSpeedCount = 0;
        testSpeedLimit = hlses.size();
        autoHls = null;
        autoHlsSpeed = 0F;
        // With no source to test there is nothing to wait for.
        if (hlses.isEmpty()) return;
        // The dialog is indeterminate and not cancelable (last argument false), so it stays up
        // until returnFromSpeedTest dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "寻找最快直播音源中...", true, false);
        // The Handler binds to the calling thread's looper, which is the main thread here because
        // detectLoc runs from dialog clicks. Every result is funnelled back to it, so the shared
        // run fields are touched on one thread.
        final Handler handler = new Handler();
        for (final Hls hls : hlses) {
            // Each source gets its own AsyncTask, so socket setup and startDownload run off the
            // main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    SpeedTestSocket speedTestSocket = new SpeedTestSocket();
                    speedTestSocket.setSocketTimeout(10000);

                    // add a listener to collect the download rate of each source
                    speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                        @Override
                        public void onDownloadPacketsReceived(long packetSize, final float transferRateBps,
                                                              float transferRateOps) {
                            // Every packet callback posts a result, but returnFromSpeedTest counts
                            // only the first one per source. The rate recorded for a source is
                            // therefore the rate from its first report.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    returnFromSpeedTest(hls, transferRateBps);
                                }
                            });
                        }

                        @Override
                        public void onDownloadProgress(float percent, SpeedTestReport report) {
                        }

                        @Override
                        public void onDownloadError(SpeedTestError speedTestError, String errorMessage) {
                            // called when a download error occurs
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An error reports a speed of 0, so the failed source still
                                    // counts toward completion. If all sources fail, the first to
                                    // report becomes autoHls, because autoHls starts as null.
                                    returnFromSpeedTest(hls, 0F);
                                }
                            });
                        }

                        @Override
                        public void onUploadPacketsReceived(long packetSize, float transferRateBps,
                                                            float transferRateOps) {
                        }

                        @Override
                        public void onUploadError(SpeedTestError speedTestError, String errorMessage) {
                        }

                        @Override
                        public void onUploadProgress(float percent, SpeedTestReport report) {
                        }
                    });

                    String urlInfo = hls.url.substring(hls.url.indexOf("://") + 3);
                    String urlHost = urlInfo.substring(0, urlInfo.indexOf("/"));
                    String urlPath = hls.url.substring(hls.url.indexOf(urlHost) + urlHost.length());

                    // Port 80 is used for every source, whatever the scheme of its url.
                    speedTestSocket.startDownload(urlHost, 80, urlPath);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Synchronized on the fragment; every call arrives through the main-thread handler posted in
     * detectLoc.
     */
    private synchronized void returnFromSpeedTest(Hls hls, float speed) {
        // A source that reported already, or one of an earlier call, is not counted again.
        if (!untestedHls.remove(hls)) return;
        testSpeedCount++;
        // Only a strictly greater rate replaces the leader, so on a tie the earlier reporter
        // stays. For example, A=5, B=8, C=8 arriving in that order picks B.
        if (autoHls == null || speed > autoHlsSpeed) {
            autoHls = hls;
            autoHlsSpeed = speed;
        }
        // The result is applied only once every source has reported.
        if (testSpeedCount >= testSpeedLimit) {
            // By the time the last result arrives the view may be gone, so the result is applied
            // only while the fragment is added and bound. The bitrate label shows autoHls.kbps,
            // which matches the stored bitrate through the query filter, so only the location is
            // saved.
            if (isAdded() && mLoc != null && autoHls != null) {
                mLoc.setText("自动选择(" + autoHls.location + ")");
                mKbps.setText(autoHls.kbps + "kbps");
                RecordTool.setLoc(getActivity(), "自动选择(" + autoHls.location + ")");
                RadioTool.rePlayRadio();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }

    @OnClick(R.id.KbpsLayout)
    public void KbpsLayout() {
        // Same login gate as LocLayout.
        if (API.checkLogin(getActivity())) {
            //码率设置
            List<Hls> hlses = Hls.find(Hls.class, "", new String[0], "kbps", "kbps", null);
            // One item per distinct kbps value, written as the number followed by the suffix. The
            // suffix is stripped again before storing, so "128kbps" stores "128".
            final String[] items = new String[hlses.size()];
            for (int i = 0; i < hlses.size(); i++) {
                Hls hls = hlses.get(i);
                items[i] = hls.kbps + "kbps";
            }

            new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Umeng.sendEvent(getActivity(), "Setting", "kbps", items[which]);
                            mKbps.setText(items[which]);
                            RecordTool.setKbps(getActivity(), items[which].replace("kbps", ""));
                            // With automatic location active, the fastest source has to be found
                            // again, because detectLoc only races sources of the stored bitrate.
                            // This is why setKbps runs before detectLoc.
                            if (mLoc.getText().toString().contains("自动选择")) {
                                detectLoc();
                            } else {
                                RadioTool.rePlayRadio();
                            }
                        }
                    })
                    .show();
        }
    }

    @OnClick(R.id.AboutApp)
    public void AboutApp() {
        ((MainActivity) getActivity()).addSlidingFragment(new AboutAppFragment());
    }

    @OnClick(R.id.AboutMusicRadio)
    public void AboutMusicRadio() {
        ((MainActivity) getActivity()).addSlidingFragment(new AboutMusicRadioFragment());
    }

    @OnClick(R.id.Sleep)
    public void Sleep() {
        // Sleep and Alarm share one menu resource. AlarmOpen opens the time picker, and AlarmClose
        // clears the stored time and cancels the broadcast.
        new BottomSheet.Builder(getActivity())
                .title("请选择")
                .sheet(R.menu.alarm_menu)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.AlarmOpen:
                                showSleepSetting();
                                break;
                            case R.id.AlarmClose:
                                unregisterSleep();
                                break;
                        }
                        return false;
                    }
                })
                .show();

    }

    @OnClick(R.id.Alarm)
    public void Alarm() {
        new BottomSheet.Builder(getActivity())
                .title("请选择")
                .sheet(R.menu.alarm_menu)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.AlarmOpen:
                                showAlarmSetting();
                                break;
                            case R.id.AlarmClose:
                                unregisterAlarm();
                                break;
                        }
                        return false;
                    }
                })
                .show();

    }

    private void unregisterAlarm() {
        // Resets both values to -1, the value that initData and getTime treat as off, before
        // cancelling.
        JAVATool.getRecordEditor(getActivity()).putInt("Alarm_hour", -1)
                .putInt("Alarm_minute", -1).apply();
        unregister(mAlarmText, "MusicAlarm");
    }

    private void unregisterSleep() {
        JAVATool.getRecordEditor(getActivity()).putInt("Sleep_hour", -1)
                .putInt("Sleep_minute", -1).apply();
        unregister(mSleepText, "MusicSleep");
    }

    /**
     * Sets the label to the disabled text, then cancels the pending broadcast for this action.
     */
    private void unregister(TextView view, String action) {
        view.setText("停用");
        Intent intent = new Intent(getActivity(), OlisAlarmReceiver.class);
        intent.setAction(action);
        // cancel only matches an alarm scheduled with an equal PendingIntent: the same receiver
        // class, the same action and request code 0. Extras play no part in the match.
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    private void showSleepSetting() {
        // The listener passed here runs only after showTimeSetting has stored the picked time.
        showTimeSetting("Sleep_hour", "Sleep_minute", mSleepText, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                OlisAlarmReceiver.registerSleep(getActivity(), hourOfDay, minute);
            }
        });
    }

    private void showAlarmSetting() {
        showTimeSetting("Alarm_hour", "Alarm_minute", mAlarmText, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                OlisAlarmReceiver.registerAlarm(getActivity(), hourOfDay, minute);
            }
        });
    }

    private void showTimeSetting(final String hourKey, final String minKey, final TextView text,
                                 final TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        // The getInt default covers only a missing key. A stored -1 (off) is returned as is and is
        // replaced by the current time below.
        int hour = JAVATool.getRecord(getActivity()).getInt(hourKey, now.get(Calendar.HOUR_OF_DAY));
        int min = JAVATool.getRecord(getActivity()).getInt(minKey, now.get(Calendar.MINUTE));
        if (hour < 0) hour = now.get(Calendar.HOUR_OF_DAY);
        if (min < 0) min = now.get(Calendar.MINUTE);

        try {
            // Opens the picker at the stored or current time. The last argument turns 24-hour mode
            // off.
            TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            // The picked time is saved first, then passed to the caller's
                            // listener, which registers the receiver, and then the label is
                            // refreshed.
                            JAVATool.getRecordEditor(getActivity()).putInt(hourKey, hourOfDay)
                                    .putInt(minKey, minute).apply();
                            listener.onTimeSet(view, hourOfDay, minute, second);
                            text.setText(getTime(hourOfDay, minute));
                        }
                    },
                    hour,
                    min,
                    false
            ).show(getFragmentManager().beginTransaction(), TimePickerDialog.class.getName());
        } catch (Exception e) {
            // Any failure while building or showing the picker is only logged; the stored time and
            // label stay as they were.
            e.printStackTrace();
        }
    }

    private String getTime(int hourOfDay, int minute) {
        // Either part negative means off. Otherwise both parts are zero-padded to two digits, so
        // (7, 5) gives "07 : 05" with spaces around the colon.
        if (hourOfDay < 0 || minute < 0) {
            return "停用";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("00");
            return decimalFormat.format(hourOfDay) + " : " + decimalFormat.format(minute);
        }
    }

    @OnClick(R.id.Feedback)
    public void Feedback() {
        // The device id, Base64-encoded by base64didx, is appended to the feedback URL as the did
        // query parameter.
        WebViewDialog.showInstance(getActivity(), 0xFFE60012, MainActivity.feedback_url + "?did=" + base64didx(), "", false);
    }

    @OnClick(R.id.CheckVersion)
    public void CheckVersion() {
        MainActivity.checkVersion(false);
    }

    /**
     * An encoding failure returns an empty string. NO_WRAP keeps line breaks out of the URL.
     */
    private String base64didx() {
        String base64 = "";
        try {
            // The id is encoded to UTF-8 bytes before Base64 so the output does not depend on the
            // platform charset.
            base64 = Base64.encodeToString(RecordTool.getDidx(getActivity()).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64;
    }
}
