/*
 * Drives the home screen: a ViewFlipper holding the radio page for the programme now on air, plus
 * child fragments for the other pages. onCreateView binds views, registers on the default
 * EventBus, loads the current programme from local ProgramItem rows through initRadio, and starts
 * mRadioRun, which polls the global clock and reloads once the programme's end time passes. While
 * a programme with several DJs is on air, mDjRun fades between them every ten seconds. Sticky
 * EventBus events switch pages, show popups, and keep the play icon, favourite star and
 * now-playing banner in step with the radio service held by MainActivity.
 */
package com.jalridex.musicradio.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Dialog.DJDialog;
import com.jalridex.musicradio.Dialog.PopupDialog;
import com.jalridex.musicradio.Event.LoginStatusChangeEvent;
import com.jalridex.musicradio.Event.MenuEvent;
import com.jalridex.musicradio.Event.NowPlayEvent;
import com.jalridex.musicradio.Event.PopupEvent;
import com.jalridex.musicradio.Event.ProgramStarEvent;
import com.jalridex.musicradio.Event.RadioPlayerEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.DJ;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.ORM.ProgramStar;
import com.jalridex.musicradio.ProgramStatus;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.RadioTool;
import com.jalridex.musicradio.ShareTool;
import com.jalridex.musicradio.Umeng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeFragment extends OlisFragment {

    @Bind(R.id.MainViewFlipper)
    public ViewFlipper mMainViewFlipper;

    /**
     * setMainViewDisplayedChild passes the page number straight to the ViewFlipper, so these
     * values must match the child order in the layout.
     */
    public final static int Page_Radio = 0;      // 播放主页
    public final static int Page_Rank = 1;       // 音乐榜单
    public final static int Page_Gift = 2;       // 互动赠奖
    public final static int Page_Star = 3;       // 我的收藏
    public final static int Page_Setting = 4;    // 设置

    @Bind(R.id.RadioLayout)
    public View mRadioLayout;

    @Bind(R.id.RadioTouch)
    public View mRadioTouch;

    @Bind(R.id.NoProgram)
    View mNoProgram;

    @Bind(R.id.ImageLayout)
    View mImageLayout;

    @Bind(R.id.RadioControllerLayout)
    View mRadioControllerLayout;

    @Bind(R.id.OnAir)
    View mOnAir;

    @Bind(R.id.Image)
    SimpleDraweeView mDJAvatar;

    @Bind(R.id.DJName)
    TextView mDJName;

    @Bind(R.id.ProgramName)
    TextView mProgramName;

    @Bind(R.id.RadioController)
    ImageView mRadioController;

    @Bind(R.id.ProgramStar)
    View mProgramStar;

    @Bind(R.id.TopNowPlayLayout)
    View TopNowPlayLayout;

    @Bind(R.id.TopNowPlayArtists)
    TextView mTopNowPlayArtists;

    @Bind(R.id.TopNowPlayTitle)
    TextView mTopNowPlayTitle;

    /**
     * Both stay null until initRadio finds a programme; mRadioRun uses their being null to tell an
     * unset programme from one on air.
     */
    private Date currentBeginTime;     //   节目开始时间
    private Date currentEndTime;       //   节目结束时间
    /**
     * Null while nothing is on air; initRadio clears it before every lookup.
     */
    public ProgramItem currentProgramItem;

    /**
     * The DJ shown on the radio page: initRadio sets it to the first of the list and mDjRun
     * advances it.
     */
    private DJ currentDJ;
    private List<DJ> currentDJList;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so both runnables
     * run there and can touch views.
     */
    private final Handler handler = new Handler();
    private EventBus mEventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        // 注册View
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        mEventBus = EventBus.getDefault();
        // Registration comes after ButterKnife.bind because sticky subscribers receive the last
        // posted event of each type during register itself, and those handlers write to bound
        // views.
        mEventBus.register(this);

        // initLayout ends in initRadio, so the programme times are already set or the no-programme
        // flag raised when mRadioRun first runs.
        initLayout();

        initFragment();

        handler.post(mRadioRun);

        return view;
    }

    @Override
    public void onDestroyView() {

        // Both runnables reschedule themselves, so they are removed before the views are unbound;
        // otherwise they would keep firing against null fields.
        if (handler != null) {
            handler.removeCallbacks(mDjRun);
            handler.removeCallbacks(mRadioRun);
        }

        if (mEventBus != null) {
            mEventBus.unregister(this);
        }

        super.onDestroyView();
        // Unbinding nulls every bound field, which is why the avatar fade callback checks
        // mDJAvatar for null before using it.
        ButterKnife.unbind(this);
    }

    private void initLayout() {
        // Each touch on mRadioTouch is also dispatched to mRadioLayout, and false is returned so
        // mRadioTouch does not consume the event itself.
        mRadioTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                mRadioLayout.dispatchTouchEvent(ev);
                return false;
            }
        });

        // A TextView runs a marquee only while selected, so this keeps a long programme name
        // scrolling when the layout sets marquee ellipsizing.
        mProgramName.setSelected(true);

        initRadio();
    }

    /**
     * 加载Fragment
     */
    private void initFragment() {
        // Each child is tagged with its class name, which is how setNav later finds RankFragment.
        // commitAllowingStateLoss commits even after state has been saved instead of throwing.
        getFragmentManager().beginTransaction()
                .replace(R.id.NewsContent, new NewsFragment(), NewsFragment.class.getName())
                .replace(R.id.RankContent, new RankFragment(), RankFragment.class.getName())
                .replace(R.id.GiftContent, new GiftFragment(), GiftFragment.class.getName())
                .replace(R.id.StarContent, new StarFragment(), StarFragment.class.getName())
                .replace(R.id.SettingContent, new SettingFragment(), SettingFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Being sticky, the last MenuEvent is replayed on registration, so a re-created view opens on
     * the page last requested.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(MenuEvent menuEvent) {
        setMainViewDisplayedChild(menuEvent.page);
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(final PopupEvent popupEvent) {
        // When the dialog's action runs, type "1" opens the popup URL in a web view dialog, and
        // type "2" opens the news item with the popup's target_idx and shows the small player; any
        // other type does nothing.
        PopupDialog.showInstance(getActivity(), popupEvent.popup, new PopupDialog.OnToDoListener() {
            @Override
            public void onToDo() {
                switch (popupEvent.popup.type) {
                    case "1":
                        WebViewDialog.showInstance(getActivity(), 0xFFE60012, popupEvent.popup.url, "", false);
                        break;
                    case "2":
                        // 新闻界面
                        ((MainActivity) getActivity()).addSlidingFragment(NewsDetailFragment.newInstance(new NewsStar(popupEvent.popup.target_idx)));
                        ((MainActivity) getActivity()).showSmallPlayerLayout();
                        break;
                }
            }
        });
    }

    /**
     * 主界面页面切换
     *
     * @param page 页数
     */
    private void setMainViewDisplayedChild(int page) {
        // Skipping an unchanged page keeps setNav from resending the screen view and resetting the
        // nav bar.
        if (page != mMainViewFlipper.getDisplayedChild()) {
            mMainViewFlipper.setDisplayedChild(page);
            setNav(page);
        }
    }

    @Override
    public void setNav() {
        setNav(mMainViewFlipper.getDisplayedChild());
    }

    /**
     * Sets the nav bar, analytics screen name and small player for page, then reuses page as a
     * side-menu index offset by one. The radio page counts as 0 while its layout is fully opaque
     * and as 1 otherwise, so Page_Gift (2) selects menu entry 3. A page outside 0 to 4 leaves the
     * bar alone and selects that index as is.
     */
    private void setNav(int page) {

        // 顶部标题栏
        switch (page) {
            case Page_Radio:
                // The alpha is read through MainActivity's mHomeFragment; at exactly 1 the small
                // player hides, and any lower value gives the news title with the small player
                // shown.
                if (((MainActivity) getActivity()).mHomeFragment.mRadioLayout.getAlpha() == 1) {
                    Umeng.sendScreenView("播放主页");
                    ((MainActivity) getActivity()).mNavBar.showLeftMenu().showLogo().showRightChat();
                    ((MainActivity) getActivity()).hideSmallPlayerLayout();
                } else {
                    Umeng.sendScreenView("新鲜事");
                    ((MainActivity) getActivity()).mNavBar.showLeftMenu().showTitle("新鲜事").showRightNull();
                    ((MainActivity) getActivity()).showSmallPlayerLayout();
                    page = 1;
                }
                break;
            case Page_Rank:
                Umeng.sendScreenView("音乐榜单");
                // RankFragment updates the bar itself first when it exists; the title is set after
                // that.
                RankFragment rankFragment = (RankFragment) getFragmentManager().findFragmentByTag(RankFragment.class.getName());
                if (rankFragment != null) {
                    rankFragment.setNav();
                }
                ((MainActivity) getActivity()).mNavBar.showLeftMenu().showTitle("音乐榜单");
                ((MainActivity) getActivity()).showSmallPlayerLayout();
                page = 2;
                break;
            case Page_Gift:
                Umeng.sendScreenView("互动赠奖");
                ((MainActivity) getActivity()).mNavBar.showLeftMenu().showTitle("互动赠奖").showRightNull();
                ((MainActivity) getActivity()).showSmallPlayerLayout();
                page = 3;
                break;
            case Page_Star:
                Umeng.sendScreenView("我的收藏");
                ((MainActivity) getActivity()).mNavBar.showLeftMenu().showTitle("我的收藏").showRightNull();
                ((MainActivity) getActivity()).showSmallPlayerLayout();
                page = 4;
                break;
            case Page_Setting:
                Umeng.sendScreenView("设置");
                ((MainActivity) getActivity()).mNavBar.showLeftMenu().showTitle("设置").showRightNull();
                ((MainActivity) getActivity()).showSmallPlayerLayout();
                page = 5;
                break;
        }

        // 侧边栏选项切换
        List<View> mMenuList = ((MainActivity) getActivity()).mMenuList;
        // With a valid index exactly one entry ends up selected and all others are cleared.
        for (int i = 0; i < mMenuList.size(); i++) {
            mMenuList.get(i).setSelected(i == page);
        }
    }

    /**
     * 每60秒确定节目是否结束，如果节目结束则重新获取新的节目
     */
    private Runnable   mRadioRun  = new Runnable() {
        // Reschedules itself on every run: after 60 seconds while the programme times are set or
        // the no-programme flag is raised, otherwise after 3 seconds until the times appear.
        @Override
        public void run() {

            // 00:10 时若仍在播放则停播并提醒用户
            String time = GlobalTimeTool.getGlobalTime(-1).split(" ")[1];
            // The global time is split at the space and then at colons, so a value ending in
            // 00:10:xx gives h "00" and m "10".
            String h = time.split(":")[0];
            String m = time.split(":")[1];
            // Requiring the service to be unmuted means RadioController can only pause here, and a
            // later run in the same minute does nothing once playback is paused.
            if ("00".equals(h) && "10".equals(m) && MainActivity.mRadioService != null && !MainActivity.mRadioService.getIsMute()) {
                RadioController();
                new AlertDialog.Builder(getActivity())
                        .setTitle("提醒")
                        .setMessage("昨天收听到停播？棒棒哒！今天我的心愿是：请你再点开哟~")
                        .setPositiveButton("确认", null)
                        .show();
            }

            if (currentBeginTime == null || currentEndTime == null) {
                // With no programme, initRadio is retried every minute so a newly started
                // programme is picked up.
                if (ProgramStatus.isNoProgram().get()) {
                    // 没有节目
                    initRadio();
                    handler.postDelayed(this, 60 * 1000);
                } else {
                    // 节目时间还未设定，3 秒后再 check
                    handler.postDelayed(this, 3000);
                }
            } else {
                checkRadio();
                handler.postDelayed(this, 60 * 1000);
            }
        }
    };

    /**
     * 检查节目时间是不是结束，如果结束了则重新获取新的节目
     */
    private void checkRadio() {
        if (isAlive()) {
            Date now = GlobalTimeTool.getGlobalTimeDate("");
            // initRadio's query uses endtime > now, so reloading once now passes the end time
            // lands on the next slot or on the no-programme state.
            if (now.after(currentEndTime)) {
                RadioTool.createLog();
                initRadio();
            }
        }
    }

    /**
     * 设置播放器上的节目信息
     */
    private void setPlayerNotification() {
        // Three outcomes for the service status: name and HH:mm range when the item has a
        // programme, empty text when it has none, and the off-air message when nothing is on air.
        if (MainActivity.mRadioService != null) {
            if (currentProgramItem != null) {
                if (currentProgramItem.program != null) {
                    // Characters 11 to 16 of a yyyy-MM-dd HH:mm:ss timestamp are HH:mm, so begin
                    // 08:00:00 and end 10:00:00 give "08:00 — 10:00".
                    String time = currentProgramItem.begin_time.substring(11, 16) + " — " + currentProgramItem.end_time.substring(11, 16);
                    MainActivity.mRadioService.showStatus(currentProgramItem.program.name + " " + time);
                } else {
                    MainActivity.mRadioService.showStatus("");
                }
            } else {
                MainActivity.mRadioService.showStatus("感谢您的收听，今天节目将从 6 点开始");
            }
        }
    }

    /**
     * 查找或者设定收听节目
     */
    private void initRadio() {

        // Resets all per-programme state first so a reload that finds nothing leaves no stale
        // times or DJ rotation; the star stays cleared until the new programme is checked.
        handler.removeCallbacks(mDjRun);
        currentProgramItem = null;
        currentDJList = null;
        currentBeginTime = null;
        currentEndTime = null;

        mProgramStar.setSelected(false);

        // Matches items that have begun and not yet ended at the current global time; the same
        // string fills both placeholders.
        final String select = "begintime <= ? and endtime > ? ";
        final String now = GlobalTimeTool.getGlobalTime(-1);
        final List<ProgramItem> programItemList = ProgramItem.find(ProgramItem.class, select, now, now);

        // 初始化节目信息
        for (ProgramItem programItem : programItemList) {
            programItem.initProgram();
        }

        if (!programItemList.isEmpty()) {

            // 有节目

            ProgramStatus.isNoProgram().set(false);
            mNoProgram.setVisibility(View.GONE);
            mOnAir.setVisibility(View.VISIBLE);
            mImageLayout.setVisibility(View.VISIBLE);
            mRadioControllerLayout.setVisibility(View.VISIBLE);

            // When slots overlap, the first row returned wins.
            currentProgramItem = programItemList.get(0);
            currentProgramItem.DJList = findDJList(currentProgramItem.DJidxs);
            currentBeginTime = GlobalTimeTool.getGlobalTimeDate(currentProgramItem.begin_time);
            currentEndTime = GlobalTimeTool.getGlobalTimeDate(currentProgramItem.end_time);

            if (currentProgramItem.DJList != null && !currentProgramItem.DJList.isEmpty()) {
                currentDJList = currentProgramItem.DJList;
                currentDJ = currentDJList.get(0);
                setDj();
                // The rotation starts ten seconds after the first DJ is shown and only when the
                // item lists at least one DJ; mDjRun itself stops at once for a single DJ.
                handler.postDelayed(mDjRun, 10000);
            }

            String time = currentProgramItem.begin_time.substring(11, 16) + " — " + currentProgramItem.end_time.substring(11, 16);

            if (currentProgramItem.program != null) {
                mProgramName.setText(currentProgramItem.program.name + " " + time);
                ((MainActivity) getActivity()).mSmallPlayerName.setText(currentProgramItem.program.name);
                ((MainActivity) getActivity()).mSmallPlayerNameTime.setText(currentProgramItem.program.name + " " + time);
            }

            ((MainActivity) getActivity()).mSmallPlayerTime.setText(time);

            // Looked up by the item's pidx in the local favourites store.
            mProgramStar.setSelected(isProgramStar(currentProgramItem.pidx));

        } else {

            // 没有节目

            Fragment chatFragment = getFragmentManager().findFragmentByTag(ChatFragment.class.getName());
            if (chatFragment != null) {
                getFragmentManager().popBackStack(); // 关闭聊天界面
            }

            // Raising this flag moves mRadioRun from 3-second polling to a minute.
            ProgramStatus.isNoProgram().set(true);
            mNoProgram.setVisibility(View.VISIBLE);
            mOnAir.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.GONE);
            mRadioControllerLayout.setVisibility(View.GONE);

            mDJName.setText("感谢您的收听\n今天节目将从 6 点开始");
            mProgramName.setText("");

            ((MainActivity) getActivity()).mSmallPlayerName.setText("感谢您的收听");
            ((MainActivity) getActivity()).mSmallPlayerTime.setText("今天节目将从 6 点开始");
        }

        setPlayerNotification();
    }

    /**
     * 按逗号分隔的DJ id查找DJ
     */
    private static List<DJ> findDJList(String djIdxs) {
        // Splits the comma list, drops blank entries and queries once with one placeholder per id:
        // " 3, ,7" gives ids 3 and 7 and the clause idx in (?, ?). Null or blank input returns an
        // empty list without querying.
        List<String> ids = new ArrayList<String>();
        if (djIdxs != null) {
            for (String id : djIdxs.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) {
                    ids.add(trimmed);
                }
            }
        }
        if (ids.isEmpty()) {
            return new ArrayList<DJ>();
        }
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ", ?");
        }
        return DJ.findWithQuery(DJ.class, "Select * from Dj where idx in (" + placeholders + ")", ids.toArray(new String[ids.size()]));
    }

    /**
     * 轮训显示DJ
     */
    private Runnable mDjRun = new Runnable() {
        @Override
        public void run() {
            // With fewer than two DJs the runnable stops rescheduling; the next initRadio starts
            // it again.
            if (currentDJList != null && currentDJList.size() > 1) {
                int position = currentDJList.indexOf(currentDJ);
                // Wraps to the start: with three DJs and the current one at index 2, (2+1) % 3
                // gives 0. A DJ not in the list has index -1 and also moves to 0.
                position = (position + 1) % currentDJList.size();
                currentDJ = currentDJList.get(position);

                // Fades the avatar out over 500 ms, swaps image and name at the end, then fades
                // back in with the listener cleared so the fade-in does not trigger another swap.
                mDJAvatar.animate().alpha(0)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The view may be unbound by the time the fade ends, so the swap
                                // runs only while the avatar field is still set.
                                if (mDJAvatar != null && isAlive()) {
                                    setDj();
                                    mDJAvatar.animate()
                                            .alpha(1)
                                            .setDuration(500)
                                            .setListener(null)
                                            .start();
                                }
                            }
                        })
                        .start();
                // Rescheduled as soon as the fade starts, so swaps stay ten seconds apart whatever
                // the animation takes.
                handler.postDelayed(this, 10000);
            }
        }
    };

    /**
     * 设置主页上的DJ头像和名字
     */
    private void setDj() {
        if (currentDJ != null && isAlive()) {
            mDJAvatar.setImageURI(Uri.parse(currentDJ.getImage_url()));
            mDJName.setText(currentDJ.name);
        }
    }

    /**
     * 判断收藏节目存储里面有没有这个节目id
     */
    private boolean isProgramStar(String pidx) {
        // Counts local favourite rows with this idx; any match means starred.
        return ProgramStar.count(ProgramStar.class, "idx = ?", new String[]{pidx}) > 0;
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(LoginStatusChangeEvent loginStatusChangeEvent) {
        // A login change can change the favourites store, so the star is re-read; skipped before a
        // programme is loaded or after the view is unbound.
        if (mProgramStar != null && currentProgramItem != null) {
            mProgramStar.setSelected(isProgramStar(currentProgramItem.pidx));
        }
    }

    @OnClick(R.id.RadioShare)
    public void RadioShare() {
        if (currentProgramItem != null) {
            Umeng.sendEvent(getActivity(), "Radio", "share", currentProgramItem.program.idx + ", " + currentProgramItem.program.name);
            ShareTool.share(getActivity(), currentDJ == null ? "" : currentDJ.getImage_url());
        }
    }

    @OnClick(R.id.RadioController)
    public void RadioController() {
        if (MainActivity.mRadioService != null) {
            // getIsMute true means playback is paused, so isPlay is the state this click switches
            // to: a muted service is unmuted and logged as mainPlay.
            boolean isPlay = MainActivity.mRadioService.getIsMute();
            // The 00:10 stop also runs off air, with no programme to report.
            String label = currentProgramItem == null ? "" : currentProgramItem.program.idx + ", " + currentProgramItem.program.name;
            if (isPlay) {
                Umeng.sendEvent(getActivity(), "Radio", "mainPlay", label);
                MainActivity.mRadioService.setUnMute();
            } else {
                Umeng.sendEvent(getActivity(), "Radio", "mainPause", label);
                MainActivity.mRadioService.setMute();
            }
            // The stored mute flag and the sticky event both carry the new state, so the icon
            // updates through the RadioPlayerEvent handler now and on any later registration.
            RadioTool.setIsMute(!isPlay);
            mEventBus.postSticky(new RadioPlayerEvent(isPlay));
            RadioTool.createLog();
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(RadioPlayerEvent radioPlayerEvent) {
        // The icon shows the available action: pause while playing, play while paused.
        mRadioController.setImageResource(radioPlayerEvent.isPlay ? R.mipmap.radio_pause : R.mipmap.radio_play);
    }

    @OnClick(R.id.Image)
    public void DJAvatar() {
        if (currentDJ != null) {
            // The dialog gets the current DJ, a blurred screenshot of the activity and the avatar
            // view.
            DJDialog.showInstance(getActivity(), currentDJ, JAVATool.getScreenShotBlur(getActivity()), mDJAvatar);
        }
    }

    @OnClick(R.id.ProgramStar)
    public void ProgramStar() {
        // The star is flipped immediately, before the server answers, and is corrected in the
        // callback: any reply other than code 500 (success) restores the previous state. Logged
        // out, LikeProgram only shows the login dialog and never calls back, so the star stays
        // off.
        if (isProgramStar(currentProgramItem.program.idx)) {
            mProgramStar.setSelected(false);
            API.DisLikeProgram(getActivity(), currentProgramItem.program, new JsonTool.OnJsonSuccessListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    // The reply can arrive after the view is gone, so the star is only written
                    // while the fragment is alive.
                    if (isAlive()) {
                        mProgramStar.setSelected(!JAVATool.isJsonCode500(jsonObject));
                    }
                }
            });
        } else {
            mProgramStar.setSelected(API.isLogin(getActivity()));
            API.LikeProgram(getActivity(), currentProgramItem.program, new JsonTool.OnJsonSuccessListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (isAlive()) {
                        mProgramStar.setSelected(JAVATool.isJsonCode500(jsonObject));
                    }
                }
            });
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(ProgramStarEvent programStarEvent) {
        if (currentProgramItem != null) {
            // An event for another programme, or one with isStar false, clears the star on the
            // current programme.
            mProgramStar.setSelected(currentProgramItem.pidx.equals(programStarEvent.program.idx) && programStarEvent.isStar);
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(NowPlayEvent nowPlayEvent) {
        if (TopNowPlayLayout != null) {

            // The banner is shown only when the space left, screen height less 25dp and
            // getPX(206), exceeds its own height of getPX(366); otherwise a new song leaves the
            // banner as it was.
            final int nowPlayHeight = OlisNumber.getPX(366);
            final int marginTop = OlisNumber.getScreenHeight() - OlisNumber.dp2px(25) - OlisNumber.getPX(206);

            if (nowPlayEvent.nowPlay == null) {
                // A null nowPlay hides both the banner and the song in the service status,
                // whatever the space.
                TopNowPlayLayout.setVisibility(View.GONE);
                MainActivity.mRadioService.hideStatusSong();
            } else if (marginTop > nowPlayHeight) {
                TopNowPlayLayout.setVisibility(View.VISIBLE);
                MainActivity.mRadioService.showStatusSong(nowPlayEvent.nowPlay.artists, nowPlayEvent.nowPlay.title);
                mTopNowPlayArtists.setText(nowPlayEvent.nowPlay.artists);
                mTopNowPlayTitle.setText(nowPlayEvent.nowPlay.title);
            }
        }
    }

}
