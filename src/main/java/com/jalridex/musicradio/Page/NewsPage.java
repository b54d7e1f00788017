/*
 * Shows one tab of the news feed as a list that scrolls up over the radio area above it, and keeps
 * sibling tabs, the nav bar and the radio touch area in step with that scroll. A sticky NewsEvent
 * supplies this tab's items by position. Each scroll adds dy to scrollY, and onNewsScrolled turns
 * scrollY into a tab alpha and a nav mode. When a drag settles, the list snaps either to 0 or to
 * the top offset, posts that offset as a sticky NewsSyncScrollEvent so other tabs jump to it, and
 * requests more items once the last one is in view.
 */
package com.jalridex.musicradio.Page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalridex.java.lib.RecyclerView.OlisLayoutManager;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.NewsRecyclerAdapter;
import com.jalridex.musicradio.Event.NewsEvent;
import com.jalridex.musicradio.Event.NewsSyncScrollEvent;
import com.jalridex.musicradio.Event.NewsSyncTabEvent;
import com.jalridex.musicradio.Fragment.OlisFragment;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPage extends OlisFragment {
    @Bind(R.id.NewsRecyclerView)
    RecyclerView mNewsRecyclerView;

    private NewsRecyclerAdapter adapter;
    /**
     * Tab index from the arguments. It selects this tab's list from NewsEvent and tags every sync
     * event, so a page can skip its own posts.
     */
    private int position;
    /**
     * Offset of the list from the top of item 0. Scroll callbacks build it up as a sum of dy, and
     * sync and snap set it directly. It is passed negated to scrollToPositionWithOffset.
     */
    private int scrollY;
    /**
     * True while the nav shows the news mode. compareAndSet in onNewsScrolled makes each crossing
     * of firstTopMargin / 2 switch the nav only once, not on every scroll step.
     */
    private AtomicBoolean isNavNews = new AtomicBoolean(false);
    /**
     * Set when a load-more request starts. It is reset to false only by a response that adds
     * items, so an empty page leaves it set and stops further requests.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Guards against starting a second snap animation while one is running; it is cleared in
     * onAnimationEnd, also when the view is gone by then.
     */
    private AtomicBoolean isAutoScrolling = new AtomicBoolean(false);
    /**
     * Top offset in pixels: screen height minus dp2px(25) and getPX(250). Half of it is the
     * boundary between radio and news modes, and the adapter gets it as well.
     */
    private int firstTopMargin;

    /**
     * The position goes into the arguments Bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static NewsPage newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);

        NewsPage fragment = new NewsPage();
        fragment.setArguments(args);
        return fragment;
    }

    private EventBus mEventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_news, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);


        mEventBus = EventBus.getDefault();
        // Registered once the list has its layout manager, which a sticky scroll event uses.
        initRecyclerView();
        mEventBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        // Removes the listener added in initRecyclerView, so it no longer runs for this list once
        // the view is gone.
        if (mNewsRecyclerView != null) {
            mNewsRecyclerView.clearOnScrollListeners();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Sets the layout manager and the one scroll listener that drives all syncing. firstTopMargin
     * is computed first because both callbacks read it.
     */
    private void initRecyclerView() {
        initFirstTopMargin();
        final OlisLayoutManager mLayoutManager = new OlisLayoutManager(getActivity());
        mNewsRecyclerView.setLayoutManager(mLayoutManager);
        mNewsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On idle the list snaps. At or below half the margin it returns to 0; above half
                // it goes to the top offset, unless it is already at or past firstTopMargin.
                // Example with firstTopMargin 1000: scrollY 400 snaps to 0, 700 animates up to the
                // top offset, and 1200 stays where it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isTop = false;
                    if (scrollY <= firstTopMargin / 2) {
                        MenuRadio();
                    } else {
                        isTop = true;
                        if (scrollY < firstTopMargin) {
                            MenuNews();
                        }
                    }

                    // Posts the snap target rather than the current scrollY, so other tabs jump
                    // straight to 0 or the top offset. Being sticky, the event also reaches tabs
                    // that register later.
                    mEventBus.postSticky(new NewsSyncScrollEvent(position, isTop ? firstTopMargin - OlisNumber.getPX(6) : 0));
                    ((MainActivity) getActivity()).mHomeFragment.mRadioTouch.setClickable(!isTop);

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads more once the last item is in view. Example: first visible item 8 with
                    // 3 visible children and 11 items gives 11 >= 11.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        LoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sync and snap overwrite scrollY directly; between them it is only the running
                // sum of deltas.
                scrollY += dy;
                onNewsScrolled();
            }
        });
    }

    private void initFirstTopMargin() {
        // Example: with screen height 1920, dp2px(25) at 75 and getPX(250) at 300, firstTopMargin
        // is 1545.
        firstTopMargin = OlisNumber.getScreenHeight() - OlisNumber.dp2px(25) - OlisNumber.getPX(250);
    }

    /**
     * Maps scrollY to the tab alpha, switches the nav mode at half the margin, and moves the radio
     * touch area up with the list.
     */
    private void onNewsScrolled() {
        float alpha;
        if (scrollY < firstTopMargin) {
            // Alpha rises linearly from 0 to 1 across firstTopMargin - getPX(6) pixels and is
            // clamped to that range. Example: with a span of 1000 and scrollY 250, alpha is 0.25.
            alpha = Math.max(0, Math.min(1, ((float) scrollY) / (firstTopMargin - OlisNumber.getPX(6))));
        } else {
            alpha = 1;
        }
        mEventBus.postSticky(new NewsSyncTabEvent(position, alpha));

        boolean isTop = false;
        if (scrollY <= firstTopMargin / 2) {
            if (isNavNews.compareAndSet(true, false)) {
                setNavMenuRadio();
            }
        } else {
            isTop = true;
            if (isNavNews.compareAndSet(false, true)) {
                setNavMenuNews();
            }
        }
        ((MainActivity) getActivity()).mHomeFragment.mRadioTouch.setTranslationY(-scrollY);
        ((MainActivity) getActivity()).mHomeFragment.mRadioTouch.setClickable(!isTop);
    }


    /**
     * Applies another tab's scroll at once, with no animation. Events carrying this page's own
     * position are skipped, so its own snap is not applied a second time.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(final NewsSyncScrollEvent newsSyncScrollEvent) {
        if (position != newsSyncScrollEvent.position) {
            syncScrollRecyclerView(0, newsSyncScrollEvent.scrollToY);
        }
    }

    /**
     * animateTime 0 jumps straight to scrollToY. Any other value animates from the current scrollY
     * with an accelerating curve and calls onNewsScrolled on each frame, so the alpha and nav
     * follow.
     */
    private void syncScrollRecyclerView(int animateTime, final int scrollToY) {
        if (animateTime == 0) {
            scrollY = scrollToY;
            ((LinearLayoutManager) mNewsRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -scrollY);
        } else {
            // A snap requested while another is running is dropped, not queued.
            if (isAutoScrolling.compareAndSet(false, true)) {
                // Stops any fling so it does not compete with the animated offset.
                mNewsRecyclerView.stopScroll();
                ValueAnimator va = ValueAnimator.ofInt(scrollY, scrollToY).setDuration(animateTime);
                va.setInterpolator(new AccelerateInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The animation can outlive the view. After unbind the field is null, and
                        // the frame is skipped.
                        if (null != mNewsRecyclerView) {
                            scrollY = (int) valueAnimator.getAnimatedValue();
                            ((LinearLayoutManager) mNewsRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -scrollY);
                            onNewsScrolled();
                        }
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        isAutoScrolling.set(false);
                        if (null != mNewsRecyclerView) {
                            boolean isTop = false;
                            // Works out the target again from the final scrollY and posts it, so
                            // other tabs follow the finished snap.
                            if (scrollY > firstTopMargin / 2) {
                                isTop = true;
                            }
                            mEventBus.postSticky(new NewsSyncScrollEvent(position, isTop ? firstTopMargin - OlisNumber.getPX(6) : 0));
                        }
                    }
                });
                va.start();
            }
        }
    }

    /**
     * Animates the list back to offset 0 over 200 ms.
     */
    public void MenuRadio() {
        syncScrollRecyclerView(200, 0);
    }

    /**
     * Animates over 200 ms to firstTopMargin - getPX(6), the same top offset that the idle snap
     * and sync events use.
     */
    public void MenuNews() {
        syncScrollRecyclerView(200, firstTopMargin - OlisNumber.getPX(6));
    }

    /**
     * Switches the activity to radio mode: sends a screen view, sets the nav bar to menu, logo and
     * chat, hides the small player, and selects only menu item 0.
     */
    private void setNavMenuRadio() {
        Umeng.sendScreenView("播放主页");
        ((MainActivity) getActivity()).mNavBar.showLeftMenu().showLogo().showRightChat();
        ((MainActivity) getActivity()).hideSmallPlayerLayout();
        List<View> mMenuList = ((MainActivity) getActivity()).mMenuList;

        for (int i = 0; i < mMenuList.size(); i++) {
            mMenuList.get(i).setSelected(i == 0);
        }
    }

    /**
     * News mode: sends a screen view, sets a titled nav bar with no right item, shows the small
     * player, and selects only menu item 1.
     */
    private void setNavMenuNews() {
        Umeng.sendScreenView("新鲜事");
        ((MainActivity) getActivity()).mNavBar.showLeftMenu().showTitle("新鲜事").showRightNull();
        ((MainActivity) getActivity()).showSmallPlayerLayout();
        List<View> mMenuList = ((MainActivity) getActivity()).mMenuList;

        for (int i = 0; i < mMenuList.size(); i++) {
            mMenuList.get(i).setSelected(i == 1);
        }
    }

    @Override
    public void setNav() {

    }

    /**
     * Builds the adapter from the list at this page's position, so newsList must have at least
     * position + 1 entries. Because the event is sticky, a page created after the post still gets
     * its list during register. firstTopMargin is computed again before it goes to the adapter.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(final NewsEvent newsEvent) {
        initFirstTopMargin();
        adapter = new NewsRecyclerAdapter(getActivity(), newsEvent.newsList.get(position), firstTopMargin);
        mNewsRecyclerView.setAdapter(adapter);
    }

    /**
     * Requests the next page, starting at the current item count and sending the position as a
     * string. isLoading keeps at most one request running.
     */
    private void LoadMore() {
        if (isLoading.compareAndSet(false, true)) {
            if (adapter != null) {
                final int start = adapter.newsList.size();
                API.GetNews(getActivity(), start, "" + position, new JsonTool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        // The response is used only while the page is alive, the adapter exists
                        // and JAVATool.isJsonCode500 accepts the JSON.
                        if (isAlive() && adapter != null && JAVATool.isJsonCode500(jsonObject)) {
                            JSONArray data = jsonObject.optJSONArray("data");
                            Gson gson = new Gson();
                            ArrayList<NewsStar> newsList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                NewsStar news = gson.fromJson(data.optJSONObject(i).toString(), NewsStar.class);
                                newsList.add(news);
                                // Each parsed item is also passed to API.updateStarNews before the
                                // list is appended.
                                API.updateStarNews(news);
                            }

                            adapter.newsList.addAll(newsList);
                            adapter.notifyDataSetChanged();

                            isLoading.set(newsList.isEmpty());
                        }
                    }
                });
            }
        }
    }
}
