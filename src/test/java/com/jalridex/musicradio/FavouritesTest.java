/*
 * Checks the favourites screen across a logout and login. One news item and one programme are
 * starred through API calls, and the two lists on the star page are then read row by row. The
 * account is logged out through the settings screen and logged back in with API.UserLogin. The
 * local NewsStar and ProgramStar tables show when each like or unlike has finished. assertRows
 * compares both the rows shown and the empty note.
 */
package com.jalridex.musicradio;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalridex.musicradio.Adapter.StarPagerAdapter;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Fragment.StarFragment;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.ORM.Program;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.ORM.ProgramStar;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest extends AppTest {

    /**
     * The same number signs up and later logs back in, so the likes made under it are the ones the
     * login should bring back.
     */
    private static final String CELL = "0912345678";

    @Test
    public void listsStarredProgrammesAndNewsAcrossLogoutAndLogin() throws Exception {
        MainActivity activity = launchAt(LocalTime.of(11, 0));
        Host.waitFor("the programme items", () -> ProgramItem.count(ProgramItem.class) > 0);
        signUp(activity, CELL);
        // Starred as the news detail's and the schedule's stars do.
        final List<NewsStar> news = new ArrayList<>();
        // The callback parses the first entry of the response's data array into a NewsStar, the
        // type the like call takes.
        API.GetNews(activity, 0, "0", json -> news.add(new Gson().fromJson(json.optJSONArray("data").get(0).toString(), NewsStar.class)));
        Host.waitFor("the news", () -> !news.isEmpty());
        API.LikeNews(activity, news.get(0), null);
        API.LikeProgram(activity, Program.find(Program.class, "idx = ?", "3").get(0), null);
        // A count of one in each table is the sign that both like calls have completed.
        Host.waitFor("both stars", () -> NewsStar.count(NewsStar.class) == 1 && ProgramStar.count(ProgramStar.class) == 1);

        // Menu entry 4 opens the StarFragment that is looked up below.
        activity.mMenuList.get(4).performClick();
        Host.run(1000);
        View star = activity.getFragmentManager().findFragmentByTag(StarFragment.class.getName()).getView();
        StarPagerAdapter pages = (StarPagerAdapter) ((ViewPager) star.findViewById(R.id.StarViewPager)).getAdapter();
        assertRows(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView, R.id.ProgramName, "午间点播");
        // The row shows the programme's schedule slot as its start and end time.
        assertEquals("10:00 — 14:00", text(list(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView).getChildAt(0), R.id.ProgramTime));
        // A starred programme no longer on the schedule shows no time or DJs of the row before it.
        ProgramItem.deleteAll(ProgramItem.class, "pidx = ?", "4");
        Program afternoon = Program.find(Program.class, "idx = ?", "4").get(0);
        API.LikeProgram(activity, afternoon, null);
        Host.waitFor("the second star", () -> ProgramStar.count(ProgramStar.class) == 2);
        Host.run(500);
        // The newly starred programme comes first in the list, so row 0 is the afternoon one.
        View row = list(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView).getChildAt(0);
        assertEquals("午后时光", text(row, R.id.ProgramName));
        // Joining both fields checks with one assertion that each of them is empty.
        assertEquals("", text(row, R.id.ProgramTime) + text(row, R.id.Name));
        API.DisLikeProgram(activity, afternoon, null);
        Host.waitFor("the second unstar", () -> ProgramStar.count(ProgramStar.class) == 1);
        Host.run(500);
        star.findViewById(R.id.StarNews).performClick();
        Host.run(1000);
        assertRows(pages.mStarNewsPage.getView(), R.id.StarNewsRecyclerView, R.id.Title, news.get(0).title);
        Host.screenshot(activity.getWindow().getDecorView(), "star-news");

        // Logout (settings) empties both lists; a login brings them back from the account's likes.
        activity.mMenuList.get(5).performClick();
        Host.run(1000);
        activity.findViewById(R.id.SettingLogout).performClick();
        Host.run(1000);
        ((ChooseDialog) activity.getFragmentManager().findFragmentByTag(ChooseDialog.class.getName())).getView().findViewById(R.id.OK).performClick();
        Host.run(1000);
        assertFalse(API.isLogin(activity));
        activity.mMenuList.get(4).performClick();
        Host.run(1000);
        // With no rows given, assertRows expects an empty list and a visible empty note on both
        // pages.
        assertRows(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView, R.id.ProgramName);
        assertRows(pages.mStarNewsPage.getView(), R.id.StarNewsRecyclerView, R.id.Title);
        // The success callback calls API.loginStatusChange. After that, both lists are expected to
        // show the account's stars again.
        API.UserLogin(activity, CELL, "password1", json -> API.loginStatusChange(), null);
        Host.waitFor("the login", () -> API.isLogin(activity));
        Host.run(1000);
        assertRows(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView, R.id.ProgramName, "午间点播");
        assertRows(pages.mStarNewsPage.getView(), R.id.StarNewsRecyclerView, R.id.Title, news.get(0).title);

        // Unstarred from the lists.
        list(pages.mStarNewsPage.getView(), R.id.StarNewsRecyclerView).getChildAt(0).findViewById(R.id.Star).performClick();
        Host.waitFor("the news unstar", () -> NewsStar.count(NewsStar.class) == 0);
        star.findViewById(R.id.StarProgram).performClick();
        Host.run(1000);
        list(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView).getChildAt(0).findViewById(R.id.Star).performClick();
        Host.waitFor("the programme unstar", () -> ProgramStar.count(ProgramStar.class) == 0);
        Host.run(500);
        assertRows(pages.mStarProgramPage.getView(), R.id.StarProgramRecyclerView, R.id.ProgramName);
        assertRows(pages.mStarNewsPage.getView(), R.id.StarNewsRecyclerView, R.id.Title);
    }

    /** The page's list shows exactly these rows (by the text of one view each); none shows the empty note. */
    private static void assertRows(View page, int listId, int textId, String... rows) {
        // Reads the text of each laid-out child row in order, so both the rows and their order
        // must match.
        RecyclerView list = list(page, listId);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) shown.add(text(list.getChildAt(i), textId));
        assertEquals(Arrays.asList(rows), shown);
        // The empty note shows exactly when no rows are expected. For example, zero rows expects
        // VISIBLE and one row expects GONE.
        assertEquals(rows.length == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.Empty).getVisibility());
    }

    private static RecyclerView list(View page, int listId) {
        return page.findViewById(listId);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
