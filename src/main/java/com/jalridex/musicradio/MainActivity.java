package com.jalridex.musicradio;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalridex.java.lib.Tool.ImageTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.Tool.OlisPhoneStateListener;
import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.Dialog.ProfileDialog;
import com.jalridex.musicradio.Event.DynamicMenuEvent;
import com.jalridex.musicradio.Event.MenuEvent;
import com.jalridex.musicradio.Event.NowPlayEvent;
import com.jalridex.musicradio.Event.SocialLoginEvent;
import com.jalridex.musicradio.Event.WBAuthEvent;
import com.jalridex.musicradio.Fragment.EditProfileFragment;
import com.jalridex.musicradio.Fragment.HomeFragment;
import com.jalridex.musicradio.Fragment.NewsFragment;
import com.jalridex.musicradio.Fragment.OlisFragment;
import com.jalridex.musicradio.Fragment.ProgramFragment;
import com.jalridex.musicradio.ORM.ActivityWeb;
import com.jalridex.musicradio.Service.OlisInternetStateListener;
import com.jalridex.musicradio.Service.VitamioRadioService;
import com.jalridex.musicradio.View.NavBar;
import com.jalridex.musicradio.Weibo.WBSsoHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面: nav bar, side menu, HomeFragment, the sliding screens on top of it, the small player and
 * the loading overlay. Starts the device registration and the basic data sync, and binds the radio
 * service.
 */
public class MainActivity extends Activity {

    /**
     * Null before onCreate and after onDestroy.
     */
    public static MainActivity mMainActivity;
    /**
     * Set when the service connects; null on disconnect and in onDestroy.
     */
    public static VitamioRadioService mRadioService;
    public static String feedback_url = "https://service.example:443/feedback";

    /**
     * WebViewDialog's file chooser request code (its FILE_CHOOSER_REQUEST) when the chooser was
     * started on this activity.
     */
    private static final int WebViewFileChooser = 777;

    public NavBar mNavBar;
    public HomeFragment mHomeFragment;
    /**
     * 侧边栏: 0 radio, 1 news, 2 rank, 3 gift, 4 star, 5 setting.
     */
    public List<View> mMenuList;
    public TextView mSmallPlayerName, mSmallPlayerNameTime, mSmallPlayerTime;

    private View mSmallPlayerLayout, mLoadingLayout, mSlidingContent, mMenuMask, mMenuLayout;
    private ViewGroup mDynamicMenuLayout;

    /**
     * Kept in a field so that the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final OlisInternetStateListener mInternetStateListener = new OlisInternetStateListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMainActivity = this;
        // Layout sizes are design pixels of a 375 x 667 screen.
        OlisNumber.init(this, 375, 667);
        ImageTool.init(this);
        ImageTool.initPicker(this, "拍照", "从相册选择", "裁剪图片", "无法读取这张图片，请换一张");

        setContentView(R.layout.activity_main);
        // This needs OlisNumber.init, done above, and runs once for the whole layout.
        JAVATool.initViewGroupFromXML(findViewById(R.id.MainLayout));

        initLayout();

        // mNavBar, mMenuList and the small player texts are set above: HomeFragment uses them as
        // soon as its view is created (a sticky MenuEvent calls its setNav).
        mHomeFragment = new HomeFragment();
        // commit only runs during the activity's start, after onCreate; onPostCreate relies on it
        // having run by then.
        getFragmentManager().beginTransaction()
                .replace(R.id.HomeContent, mHomeFragment, HomeFragment.class.getName())
                .commit();
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The nav bar follows the screen on top: the newest sliding screen, else home.
                OlisFragment top = (OlisFragment) getFragmentManager().findFragmentById(R.id.SlidingContent);
                // While a screen is open the container is clickable, so touches do not fall
                // through to home below it.
                mSlidingContent.setClickable(top != null);
                if (top != null) {
                    top.setNav();
                } else {
                    mHomeFragment.setNav();
                }
            }
        });

        // A DynamicMenuEvent that was already posted sticky is delivered as soon as this
        // registers.
        EventBus.getDefault().register(this);

        // The service connects later, and mRadioService stays null until then.
        bindRadioService();

        OlisPhoneStateListener.init(this, new OlisPhoneStateListener.OnCallStateChanged() {
            @Override
            public void onDone() {
                RadioTool.resumePlay();
            }

            @Override
            public void onCall() {
                RadioTool.setAllMute();
            }
        });
        // CONNECTIVITY_ACTION has to be registered at run time; newer Android versions do not
        // deliver it to manifest receivers.
        registerReceiver(mInternetStateListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // GetBasicData runs only after the device registration has answered successfully.
        API.RegisterDevice(this, new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                API.GetBasicData(MainActivity.this, new JsonTool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        // The service was bound before the stream rows (Hls) were stored; play
                        // again with the new rows.
                        if (JAVATool.isJsonCode500(jsonObject) && jsonObject.optJSONObject("data").has("httpshls")) {
                            RadioTool.rePlayRadio();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // HomeFragment's view exists now; it sets the nav bar only when its page changes.
        mHomeFragment.setNav();
    }

    @Override
    protected void onDestroy() {
        // Every receiver, subscriber and binding made in onCreate is released here.
        unbindService(mRadioServiceConnection);
        unregisterReceiver(mInternetStateListener);
        EventBus.getDefault().unregister(this);
        // HomeFragment calls mRadioService without a null check on the sticky NowPlayEvent: a new
        // MainActivity must not get it before its service is connected.
        EventBus.getDefault().removeStickyEvent(NowPlayEvent.class);
        // The static listeners hold this activity's views, and clearing them lets the activity be
        // collected.
        JsonTool.setStaticSuccessListener(null);
        JsonTool.setStaticFailureListener(null);
        mRadioService = null;
        mMainActivity = null;
        super.onDestroy();
    }

    private void initLayout() {
        mNavBar = new NavBar(this, findViewById(R.id.NavBarLayout));
        // NavBar gives its menu button (left flipper child 0) no handler.
        ((ViewGroup) findViewById(R.id.NavLeftViewFlipper)).getChildAt(0).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // VISIBLE covers both an open menu and one still opening; hideMenu only makes it
                // INVISIBLE once the slide ends.
                if (mMenuLayout.getVisibility() == View.VISIBLE) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });

        mSlidingContent = findViewById(R.id.SlidingContent);

        mSmallPlayerLayout = findViewById(R.id.SmallPlayerLayout);
        mSmallPlayerName = (TextView) findViewById(R.id.SmallPlayerName);
        mSmallPlayerNameTime = (TextView) findViewById(R.id.SmallPlayerNameTime);
        mSmallPlayerTime = (TextView) findViewById(R.id.SmallPlayerTime);

        mLoadingLayout = findViewById(R.id.LoadingLayout);
        // Nothing else hides the loading overlay: any answer or network failure ends it.
        JsonTool.setStaticSuccessListener(new JsonTool.OnJsonSuccessListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
        JsonTool.setStaticFailureListener(new JsonTool.OnFailureListener() {
            @Override
            public void onFailure() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });

        mMenuMask = findViewById(R.id.MenuMask);
        mMenuLayout = findViewById(R.id.MenuLayout);
        mDynamicMenuLayout = (ViewGroup) findViewById(R.id.DynamicMenuLayout);
        mMenuMask.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideMenu();
            }
        });

        // This order must match the indices in mMenuList's comment and the MenuEvent page
        // arithmetic below.
        mMenuList = Arrays.asList(findViewById(R.id.MenuRadio), findViewById(R.id.MenuNews), findViewById(R.id.MenuRank),
                findViewById(R.id.MenuGift), findViewById(R.id.MenuStar), findViewById(R.id.MenuSetting));
        for (int i = 0; i < mMenuList.size(); i++) {
            final int menu = i;
            mMenuList.get(i).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    hideMenu();
                    // The flipper pages are one behind the menu: news is the radio page with the
                    // news shown.
                    if (menu == 0) {
                        MenuRadio();
                    } else if (menu == 1) {
                        MenuNews();
                    } else {
                        // Example: rank (2) posts page 1 and setting (5) posts page 4. The event
                        // is sticky, so a HomeFragment created later still gets the last page.
                        EventBus.getDefault().postSticky(new MenuEvent(menu - 1));
                    }
                }
            });
        }

        findViewById(R.id.MenuProgram).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideMenu();
                addSlidingFragment(new ProgramFragment());
            }
        });
    }

    private void showMenu() {
        // Ends a closing slide first, so its end action cannot hide the menu afterwards.
        mMenuLayout.animate().cancel();
        mMenuMask.setVisibility(View.VISIBLE);
        mMenuLayout.setVisibility(View.VISIBLE);
        // The menu starts fully off-screen to the left. Before its first layout the width is 0, so
        // it then appears without a slide.
        mMenuLayout.setTranslationX(-mMenuLayout.getWidth());
        mMenuLayout.animate().translationX(0).setDuration(250).start();
    }

    private void hideMenu() {
        // The mask goes at once, so touches reach the content while the menu is still sliding out.
        mMenuMask.setVisibility(View.GONE);
        mMenuLayout.animate().translationX(-mMenuLayout.getWidth()).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE, so the menu keeps the width that showMenu reads for
                // its start offset.
                mMenuLayout.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    public void MenuRadio() {
        // Both radio and news post Page_Radio; only NewsFragment tells the two apart. Without one,
        // only the page changes.
        EventBus.getDefault().postSticky(new MenuEvent(HomeFragment.Page_Radio));
        NewsFragment newsFragment = (NewsFragment) getFragmentManager().findFragmentByTag(NewsFragment.class.getName());
        if (newsFragment != null) {
            newsFragment.MenuRadio();
        }
    }

    public void MenuNews() {
        EventBus.getDefault().postSticky(new MenuEvent(HomeFragment.Page_Radio));
        NewsFragment newsFragment = (NewsFragment) getFragmentManager().findFragmentByTag(NewsFragment.class.getName());
        if (newsFragment != null) {
            newsFragment.MenuNews();
        }
    }

    /**
     * Opens a screen (an OlisFragment; the newInstance methods return it as Fragment) on top of
     * home; back closes it. The class name is its tag (HomeFragment finds ChatFragment by it); the
     * back stack listener sets its nav.
     */
    public void addSlidingFragment(Fragment fragment) {
        // Opening the same class again adds another copy on top, and each back press pops one.
        // commitAllowingStateLoss still works after onSaveInstanceState, but the screen is lost if
        // the activity is then recreated.
        getFragmentManager().beginTransaction()
                .add(R.id.SlidingContent, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            OlisFragment top = (OlisFragment) getFragmentManager().findFragmentById(R.id.SlidingContent);
            // When the top entry has no fragment in SlidingContent it is popped anyway. A screen
            // whose isCanBack is false stays open.
            if (top == null || top.isCanBack()) {
                getFragmentManager().popBackStack();
            }
        } else {
            // Back leaves the activity only when neither the menu nor any screen is open.
            super.onBackPressed();
        }
    }

    public void showSmallPlayerLayout() {
        mSmallPlayerLayout.setVisibility(View.VISIBLE);
    }

    public void hideSmallPlayerLayout() {
        mSmallPlayerLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * isAuto is false when the user asks (SettingFragment). There is no version endpoint: the store
     * page of this app tells.
     */
    public static void checkVersion(boolean isAuto) {
        // This needs mMainActivity to be set, so it can only be called while MainActivity exists.
        JAVATool.intentToMarket(mMainActivity, mMainActivity.getPackageName());
    }

    // region radio service
    private void bindRadioService() {
        // onBind reads the extras without a null check; an alarm launch (OlisAlarmReceiver) carries
        // "MusicAlarm" to start unmuted.
        Intent intent = new Intent(this, VitamioRadioService.class).setAction(VitamioRadioService.ACTION_PLAY).putExtras(new Bundle());
        if (getIntent().hasExtra("MusicAlarm")) {
            intent.putExtra("MusicAlarm", getIntent().getStringExtra("MusicAlarm"));
        }
        // BIND_AUTO_CREATE creates the service for this binding, and unbindService in onDestroy
        // releases it.
        bindService(intent, mRadioServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mRadioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // LocalBinder means the service lives in this process, so getService returns the
            // service object itself.
            mRadioService = ((VitamioRadioService.LocalBinder) service).getService();
            // RadioTool resumes after a call or a preview only when it knows the radio plays.
            RadioTool.setIsMute(mRadioService.getIsMute());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service's process is lost, not on unbindService.
            mRadioService = null;
        }
    };
    // endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ImageTool's picker starts its intents on this activity: the screen that opened it
        // (ProfileDialog on top, else EditProfileFragment) takes the result.
        Fragment picker = getFragmentManager().findFragmentByTag(ProfileDialog.class.getName());
        if (picker == null) {
            picker = getFragmentManager().findFragmentByTag(EditProfileFragment.class.getName());
        }
        if (picker != null) {
            // Every request code is passed on, the file chooser's and Weibo's included.
            picker.onActivityResult(requestCode, resultCode, data);
        }

        // 777 must equal WebViewDialog's FILE_CHOOSER_REQUEST, or the chooser's result never
        // reaches it.
        if (requestCode == WebViewFileChooser) {
            Fragment webViewDialog = getFragmentManager().findFragmentByTag(WebViewDialog.class.getName());
            if (webViewDialog != null) {
                webViewDialog.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The Weibo handler also gets every result.
        WBSsoHandler.getSsoHandler(this).authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * 动态菜单: one side menu entry per ActivityWeb row, opening its page.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(DynamicMenuEvent dynamicMenuEvent) {
        // The entries are rebuilt from the table on every event and again on register; clearing
        // them first keeps them from doubling.
        mDynamicMenuLayout.removeAllViews();
        for (final ActivityWeb activityWeb : ActivityWeb.listAll(ActivityWeb.class)) {
            TextView menu = new TextView(this);
            menu.setText(activityWeb.title);
            // Sized as the fixed entries in activity_main.
            menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(16));
            menu.setTextColor(0xFF999999);
            menu.setGravity(Gravity.CENTER_VERTICAL);
            menu.setPadding(OlisNumber.getPX(24), 0, 0, 0);
            menu.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    hideMenu();
                    WebViewDialog.showInstance(MainActivity.this, 0xFFE60012, activityWeb.url, activityWeb.title, false);
                }
            });
            // Each entry is 50 design pixels high, scaled to the screen.
            mDynamicMenuLayout.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OlisNumber.getPX(50)));
        }
    }

    /**
     * Weibo sign-in done (WBAuthListener): keep the uid and go on as WXEntryActivity does for
     * WeChat.
     */
    @Subscribe
    public void onEventMainThread(WBAuthEvent wbAuthEvent) {
        // The id is stored before the event is posted, so the SocialLoginEvent subscribers can
        // already find it.
        RecordTool.setWeiboId(this, Oauth2AccessToken.parseAccessToken(wbAuthEvent.values).getUid());
        // This event is not sticky: only subscribers registered at this moment receive it.
        EventBus.getDefault().post(new SocialLoginEvent(true, true));
    }
}
