/*
 * Drives the news around MainActivity: the five tabbed news lists, the news detail with its zan,
 * favourite, comments and share, and the popup of the basic data. Each test launches at 11:00 and
 * clicks through views, running or waiting on the looper between steps. Backend.log holds the
 * request lines, so the test can count POSTs or wait for one. Fragments are found by their class
 * name as tag. RecyclerView rows are reached by scrolling to them first, because only laid-out
 * rows have views.
 */
package com.jalridex.musicradio;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.musicradio.Adapter.NewsPagerAdapter;
import com.jalridex.musicradio.Dialog.LeaveMsgDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Dialog.PopupDialog;
import com.jalridex.musicradio.Event.PopupEvent;
import com.jalridex.musicradio.Fragment.NewsDetailFragment;
import com.jalridex.musicradio.Fragment.NewsFragment;
import com.jalridex.musicradio.Model.Popup;
import com.jalridex.musicradio.ORM.NewsStar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news under the radio page (NewsFragment's five NewsPages), the news detail
 * (NewsDetailFragment) and the popup of the basic data (PopupDialog).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest extends AppTest {

    private MainActivity activity;

    /**
     * The basic data's popup comes first and is skipped. Then every tab's first batch is checked,
     * the news is shown and hidden, tabs switch and more news is loaded. Two details are opened:
     * one with a video, one with images and comments. The last step is a zan the backend does not
     * answer, which is rolled back.
     */
    @Test
    public void newsPagesLoadMoreAndDetail() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        // Skip closes the popup, so the news below it can take taps.
        waitForFragment(PopupDialog.class).getView().findViewById(R.id.Skip).performClick();
        // The adapter of NewsFragment's ViewPager gives each tab's page through NewsPageList, in
        // tab order.
        NewsPagerAdapter pages = (NewsPagerAdapter) ((ViewPager) activity.getFragmentManager()
                .findFragmentByTag(NewsFragment.class.getName()).getView().findViewById(R.id.NewsViewPager)).getAdapter();
        // The first titles per tab: tab 0 has five news and the other four tabs have two, so each
        // list's count must equal its row's length.
        String[][] firstTitles = {{"电台新节目上线", "本周热门歌曲", "主播见面会", "夏日音乐节开票", "新歌速递"},
                {"演唱会现场回顾", "乐队巡演消息"}, {"电影原声推荐", "经典老歌重温"}, {"明星访谈", "幕后花絮"}, {"听众活动", "有奖问答"}};
        for (int i = 0; i < 5; i++) {
            RecyclerView list = list(pages, i);
            Host.waitFor("the news of tab " + i, () -> list.getAdapter() != null);
            assertEquals(firstTitles[i].length, list.getAdapter().getItemCount());
            assertEquals(firstTitles[i][0], text(list.getChildAt(0), R.id.Title));
        }

        // A tap on the news under the player, or the menu's news entry, brings the news up; the
        // menu's radio entry takes it down again.
        list(pages, 0).getChildAt(0).performClick();
        Host.run(1000);
        assertNewsShown(true);
        // mMenuList index 0 is the radio entry and index 1 the news entry.
        activity.mMenuList.get(0).performClick();
        Host.run(1000);
        assertNewsShown(false);
        activity.mMenuList.get(1).performClick();
        Host.run(1000);
        assertNewsShown(true);
        Host.screenshot(activity.getWindow().getDecorView(), "news");

        // Tabs.
        activity.findViewById(R.id.News3).performClick();
        Host.run(500);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.NewsViewPager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.News3).isSelected());
        activity.findViewById(R.id.News0).performClick();
        Host.run(500);

        // Load more at the end of the list, until an empty batch.
        RecyclerView list = list(pages, 0);
        // The first drag at the end of tab 0 loads one more batch, from 5 to 7 items.
        drag(list);
        Host.waitFor("the next batch", () -> list.getAdapter().getItemCount() == 7);
        drag(list);
        drag(list);
        // The exact count of 2 fixes how many GetNews requests all the loads make, so a further
        // request after the empty batch would fail it.
        assertEquals(2, Backend.log.stream().filter(line -> line.equals("POST /News/GetNews")).count());
        activity.mMenuList.get(1).performClick();
        Host.run(1000);

        // A news with a video and can_like "0": the video page plays in the row, no star.
        View row = openDetail(list, "本周热门歌曲");
        // A video news shows its page in the row's WebView instead of NewsImage, with one child in
        // ImageLayout.
        assertEquals(View.VISIBLE, row.findViewById(R.id.WebViewLayout).getVisibility());
        assertEquals("https://service.example/video/1", shadowOf((WebView) row.findViewById(R.id.WebView)).getLastLoadedUrl());
        assertEquals(View.GONE, row.findViewById(R.id.NewsImage).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ImageLayout).getVisibility());
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ImageLayout)).getChildCount());
        // The nav bar's right side shows child 1 (no star) for this can_like "0" news; the next
        // news shows child 2 (its star).
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.NavRightViewFlipper)).getDisplayedChild());
        activity.findViewById(R.id.NacBack).performClick();
        Host.run(1000);
        assertNull(activity.getFragmentManager().findFragmentByTag(NewsDetailFragment.class.getName()));

        // A news with images and comments (the reply under its message).
        row = openDetail(list, "电台新节目上线");
        // Row 0 is the news itself; the comment's message is row 1 and its reply row 2.
        RecyclerView detail = (RecyclerView) row.getParent();
        assertEquals("电台新节目上线：详细内容。", text(row, R.id.NewsContent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.NewsImage).getVisibility());
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ImageLayout)).getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.WebViewLayout).getVisibility());
        Host.screenshot(activity.getWindow().getDecorView(), "news-detail");
        assertEquals("期待新节目！", text(row(detail, 1), R.id.MsgContent));
        assertEquals("下周一开播，敬请收听。", text(row(detail, 2), R.id.MyContent));
        row = row(detail, 0);

        // Zan and un-zan need no login.
        View star = row.findViewById(R.id.Star);
        // The zan toggles without any login, and each tap is waited for through its request line:
        // selected with count "1", then unselected with "0".
        row.findViewById(R.id.StarLayout).performClick();
        Host.waitFor("the zan", () -> Backend.log.contains("POST /Like/DoZan"));
        Host.run(500);
        assertTrue(star.isSelected());
        assertEquals("1", text(row, R.id.StarCount));
        row.findViewById(R.id.StarLayout).performClick();
        Host.waitFor("the un-zan", () -> Backend.log.contains("POST /Like/DisZan"));
        assertFalse(star.isSelected());
        assertEquals("0", text(row, R.id.StarCount));

        // The favourite star asks for a login first.
        assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.NavRightViewFlipper)).getDisplayedChild());
        // Without a login the favourite star opens LoginDialog and stays unselected; after signUp
        // it adds a NewsStar row, then removes it.
        activity.mNavBar.mNavStar.performClick();
        Host.run(500);
        assertFalse(activity.mNavBar.mNavStar.isSelected());
        ((LoginDialog) activity.getFragmentManager().findFragmentByTag(LoginDialog.class.getName())).dismiss();
        signUp(activity, "0912345678");
        activity.mNavBar.mNavStar.performClick();
        Host.waitFor("the favourite", () -> NewsStar.count(NewsStar.class) == 1);
        assertTrue(activity.mNavBar.mNavStar.isSelected());
        activity.mNavBar.mNavStar.performClick();
        Host.waitFor("the unfavourite", () -> NewsStar.count(NewsStar.class) == 0);
        assertFalse(activity.mNavBar.mNavStar.isSelected());

        // A comment: empty text is not sent; a comment is shown at the end.
        row.findViewById(R.id.LeaveMsg).performClick();
        LeaveMsgDialog leaveMsg = (LeaveMsgDialog) waitForFragment(LeaveMsgDialog.class);
        // OK with empty text sends nothing and leaves the dialog open, still found by its tag.
        leaveMsg.getView().findViewById(R.id.OK).performClick();
        Host.run(500);
        assertNotNull(activity.getFragmentManager().findFragmentByTag(LeaveMsgDialog.class.getName()));
        ((EditText) leaveMsg.getView().findViewById(R.id.Content)).setText("好听！");
        leaveMsg.getView().findViewById(R.id.OK).performClick();
        // The comment appends a fourth row, and exactly one LeaveNewsMsg request is logged.
        Host.waitFor("the comment", () -> detail.getAdapter().getItemCount() == 4);
        Host.run(500);
        assertEquals(1, Backend.log.stream().filter(line -> line.equals("POST /News/LeaveNewsMsg")).count());
        assertEquals("好听！", text(row(detail, 3), R.id.MsgContent));
        Host.screenshot(activity.getWindow().getDecorView(), "news-comments");
        // Row 0 is fetched again after the scroll to row 3; its one image view shows that binding
        // the row again adds no second image.
        row = row(detail, 0);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ImageLayout)).getChildCount());

        row.findViewById(R.id.Share).performClick();
        Host.run(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // A zan the backend does not take is rolled back.
        Backend.stop();
        View zan = row.findViewById(R.id.Star);
        row.findViewById(R.id.StarLayout).performClick();
        assertTrue(zan.isSelected());
        Host.waitFor("the rollback", () -> !zan.isSelected());
        assertEquals("0", text(row, R.id.StarCount));
    }

    @Test
    public void popupsOpenTheirNewsOrPage() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        PopupDialog popup = (PopupDialog) waitForFragment(PopupDialog.class);
        Host.run(1000);
        assertEquals("电台新节目上线", text(popup.getView(), R.id.Title));
        assertEquals("点开看看新节目。", text(popup.getView(), R.id.Content));
        Host.screenshot(popup.getDialog().getWindow().getDecorView(), "popup");
        // OK on this news popup opens NewsDetailFragment with the popup's news in row 0.
        popup.getView().findViewById(R.id.OK).performClick();
        RecyclerView detail = waitForFragment(NewsDetailFragment.class).getView().findViewById(R.id.NewsDetailRecyclerView);
        Host.waitFor("the news", () -> detail.getChildCount() > 0);
        assertEquals("电台新节目上线", text(detail.getChildAt(0), R.id.NewsTitle));
        activity.onBackPressed();
        Host.run(1000);

        // A popup of type 1 (as GetBasicData posts it) opens its url in the in-app browser.
        EventBus.getDefault().postSticky(new PopupEvent(new Gson().fromJson(
                "{idx: '2', type: '1', title: '活动', summary: '', url: 'https://service.example/web/1'}", Popup.class)));
        Host.run(1000);
        ((PopupDialog) waitForFragment(PopupDialog.class)).getView().findViewById(R.id.OK).performClick();
        WebViewDialog web = (WebViewDialog) waitForFragment(WebViewDialog.class);
        assertEquals("https://service.example/web/1",
                shadowOf((WebView) web.getView().findViewById(com.jalridex.java.lib.R.id.WebView)).getLastLoadedUrl());
    }

    private android.app.Fragment waitForFragment(Class<?> type) throws Exception {
        // After the tag appears, 500 ms more lets the fragment create its view before it is
        // returned.
        Host.waitFor(type.getSimpleName(), () -> activity.getFragmentManager().findFragmentByTag(type.getName()) != null);
        Host.run(500);
        return activity.getFragmentManager().findFragmentByTag(type.getName());
    }

    /** Taps the list's row of this title and waits for the detail: its news row. */
    private View openDetail(RecyclerView list, String title) throws Exception {
        // Only rows on screen are children, so a title not laid out is never tapped and the wait
        // for the detail fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.Title).equals(title)) list.getChildAt(i).performClick();
        }
        RecyclerView detail = waitForFragment(NewsDetailFragment.class).getView().findViewById(R.id.NewsDetailRecyclerView);
        Host.waitFor("the news", () -> detail.getChildCount() > 0);
        Host.run(500);
        return detail.getChildAt(0);
    }

    /** The news shows over the radio page (the nav bar's title, the small player) or not. */
    private void assertNewsShown(boolean shown) {
        // Shown means the nav bar's middle shows child 1, the small player is visible, the radio
        // layout is fully transparent (alpha 0, within 0.01) and the news menu entry is selected.
        assertEquals(shown ? 1 : 0, ((ViewFlipper) activity.findViewById(R.id.NavMidViewFlipper)).getDisplayedChild());
        assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(R.id.SmallPlayerLayout).getVisibility());
        assertEquals(shown ? 0f : 1f, activity.mHomeFragment.mRadioLayout.getAlpha(), 0.01f);
        assertTrue(activity.mMenuList.get(shown ? 1 : 0).isSelected());
    }

    /** Scrolls the list to the position, and gives its row. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Without the scroll and the looper run, findViewHolderForAdapterPosition gives null for a
        // row not laid out, and .itemView throws.
        list.scrollToPosition(position);
        Host.run(500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(NewsPagerAdapter pages, int tab) {
        return pages.NewsPageList.get(tab).getView().findViewById(R.id.NewsRecyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger dragging the list up by half its height, and letting go; the list comes to rest. */
    private static void drag(View view) throws Exception {
        // Starts at 80% of the height and moves up a twentieth of the height every 20 ms for ten
        // steps. For a height of 600 the finger goes from y 480 to 180. The 1500 ms run afterwards
        // lets the scroll settle and any load arrive.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - view.getHeight() / 2f, 0));
        Host.run(1500);
    }
}
