/*
 * Exercises the rank page. Once the radio plays and rank_url is stored in the app's record, menu
 * entry 2 opens RankFragment, whose pager holds three child pages of ranked songs. The first test
 * checks each list and the nav bar's vote button per tab. It then previews a song in MusicDialog,
 * which silences the radio until the dialog closes. The second test signs up, votes three times
 * through a confirmation and reaches the daily limit. It also checks that the votes come back when
 * a chart's vote page is opened again. As in LiveRadioTest, players are recorded by a create
 * listener, newest last.
 */
package com.jalridex.musicradio;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Dialog.MusicDialog;
import com.jalridex.musicradio.Fragment.RankFragment;
import com.jalridex.musicradio.Fragment.VoteFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rank page (three lists from the rank_url), the song preview (MusicDialog) and the votes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankVoteTest extends AppTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    /**
     * Tabs are visited from 2 down to 0, so the pager ends on tab 0, whose second song is then
     * previewed.
     */
    @Test
    public void listsTheRanksAndPreviewsASong() throws Exception {
        openRank();
        View rank = fragment(RankFragment.class).getView();
        ViewPager pager = rank.findViewById(R.id.RankViewPager);
        int[] tabs = {R.id.Rank0, R.id.Rank1, R.id.Rank2};
        // Per tab: the top row's name and album, then the second row's name and song.
        String[][] tops = {{"林小雨", "清晨的风", "陈默", "回家的路"}, {"夜航乐队", "城市灯火", "王一帆", "慢慢走"},
                {"The Harbours", "Morning Light", "Mia Stone", "Blue Road"}};
        // The expected vote button text per tab; null means the third tab has no vote button, so
        // the right flipper shows child 1 instead of 3.
        String[] votes = {"內地榜投票", "港台榜投票", null};
        for (int i = 2; i >= 0; i--) {
            rank.findViewById(tabs[i]).performClick();
            Host.run(1000);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(rank.findViewById(tabs[i]).isSelected());
            RecyclerView list = list(i);
            assertEquals(5, list.getAdapter().getItemCount());
            View top = list.getChildAt(0), second = list.getChildAt(1);
            assertEquals(tops[i][0], text(top, R.id.TopName));
            assertEquals(tops[i][1], text(top, R.id.TopAlbum));
            assertEquals("2", text(second, R.id.Rank));
            assertEquals(tops[i][2], text(second, R.id.Name));
            assertEquals(tops[i][3], text(second, R.id.Song));
            // The nav bar's vote button follows the tab.
            ViewFlipper right = activity.findViewById(R.id.NavRightViewFlipper);
            assertEquals(votes[i] == null ? 1 : 3, right.getDisplayedChild());
            if (votes[i] != null) assertEquals(votes[i], text(activity.getWindow().getDecorView(), R.id.NavRightText));
        }
        Host.screenshot(activity.getWindow().getDecorView(), "rank");

        // The preview plays the song through MediaPlayerService; the radio is silent meanwhile.
        ShadowMediaPlayer radio = lastPlayer();
        list(0).getChildAt(1).findViewById(R.id.Music).performClick();
        // MusicDialog.mMediaPlayerService is static; it is non-null and playing once the preview
        // started.
        Host.waitFor("the song", () -> MusicDialog.mMediaPlayerService != null && MusicDialog.mMediaPlayerService.isPlaying());
        MusicDialog music = fragment(MusicDialog.class);
        assertEquals(DataSource.toDataSource("http://service.example/audio/rank0_2.mp3"), lastPlayer().getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, radio.getState());
        assertTrue(MainActivity.mRadioService.getIsMute());
        // Three seconds of looper time move the played time to between 0:01 and 0:09 and give the
        // progress bar a width; 10:00 is the song's full length.
        Host.run(3000);
        View dialog = music.getView();
        assertEquals("陈默 — 回家的路", text(dialog, R.id.Info));
        assertEquals("10:00", text(dialog, R.id.AllPlayText));
        assertTrue(text(dialog, R.id.NowPlayText).matches("0:0[1-9]"));
        assertTrue(dialog.findViewById(R.id.Progress).getLayoutParams().width > 0);
        Host.screenshot(music.getDialog().getWindow().getDecorView(), "music");

        // The controller pauses and resumes the song, showing music_play while paused.
        dialog.findViewById(R.id.Controller).performClick();
        Host.run(500);
        assertFalse(MusicDialog.mMediaPlayerService.isPlaying());
        assertEquals(R.mipmap.music_play, shadowOf(dialog.findViewById(R.id.Controller).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.Controller).performClick();
        Host.run(500);
        assertTrue(MusicDialog.mMediaPlayerService.isPlaying());

        // Closed: the song's player is released and the radio plays again.
        ShadowMediaPlayer song = lastPlayer();
        // Closing must null the service, end the song's player, unmute the radio and start a newer
        // player than the song's.
        dialog.findViewById(R.id.Close).performClick();
        Host.waitFor("the radio again", () -> lastPlayer() != song && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        assertNull(fragment(MusicDialog.class));
        assertNull(MusicDialog.mMediaPlayerService);
        assertEquals(ShadowMediaPlayer.State.END, song.getState());
        assertFalse(MainActivity.mRadioService.getIsMute());

        // Opened again, the rank page shows its lists in its new pager.
        activity.onBackPressed();
        Host.run(1000);
        activity.mMenuList.get(2).performClick();
        Host.run(1000);
        Host.waitFor("rank list 0 again", () -> page(0) != null && list(0).getAdapter() != null);
        // isShown holds only when the list and every ancestor are visible, so a list left in the
        // old pager would fail here.
        assertTrue(list(0).isShown());
    }

    @Test
    public void votesUpToTheDailyLimit() throws Exception {
        openRank();
        View voteButton = activity.findViewById(R.id.NavRightText);
        // Without a login the vote button opens LoginDialog instead of VoteFragment.
        voteButton.performClick();
        Host.run(1000);
        assertNull(fragment(VoteFragment.class));
        fragment(LoginDialog.class).dismiss();
        Host.run(1000);
        signUp(activity, "0912345678");

        voteButton.performClick();
        RecyclerView list = votes();
        assertEquals("TOP榜-內地榜單投票", text(activity.getWindow().getDecorView(), R.id.NavTitle));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("专辑：四季", text(list.getChildAt(0), R.id.Album));
        // For each of the first three rows: the confirmation names the three-per-day limit and the
        // row's artist and song. After OK the button reads "已投票" and is selected, and a second tap
        // opens no dialog.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals("投TA一票", text(row, R.id.Vote));
            row.findViewById(R.id.Vote).performClick();
            Host.run(1000);
            ChooseDialog confirm = fragment(ChooseDialog.class);
            assertEquals("此次投票每人每天限投 3 票，确定要投给 " + text(row, R.id.Name) + " — " + text(row, R.id.Song) + " 嘛？",
                    text(confirm.getView(), R.id.Content));
            confirm.getView().findViewById(R.id.OK).performClick();
            Host.waitFor("the vote", () -> "已投票".equals(text(row, R.id.Vote)));
            assertTrue(row.findViewById(R.id.Vote).isSelected());
            Host.run(1000);
            // Voted already: the button says so and asks nothing.
            row.findViewById(R.id.Vote).performClick();
            Host.run(1000);
            assertNull(fragment(ChooseDialog.class));
        }
        Host.screenshot(activity.getWindow().getDecorView(), "vote");
        // The fourth vote gets the limit message with Skip hidden, and after OK the row is still
        // unvoted.
        list.getChildAt(3).findViewById(R.id.Vote).performClick();
        Host.run(1000);
        View limit = fragment(ChooseDialog.class).getView();
        assertEquals("今天的票数用完喽，明天再来为喜欢的偶像投票吧！", text(limit, R.id.Content));
        assertEquals(View.GONE, limit.findViewById(R.id.Skip).getVisibility());
        limit.findViewById(R.id.OK).performClick();
        Host.run(1000);
        assertEquals("投TA一票", text(list.getChildAt(3), R.id.Vote));

        // HK/TW has its own songs and limit; the mainland votes stay on the stand-in.
        activity.findViewById(R.id.NacBack).performClick();
        Host.run(1000);
        // Tab 1's vote page has its own title and songs, all unvoted.
        activity.findViewById(R.id.Rank1).performClick();
        Host.run(1000);
        voteButton.performClick();
        RecyclerView hk = votes();
        assertEquals("TOP榜-港台榜單投票", text(activity.getWindow().getDecorView(), R.id.NavTitle));
        assertEquals("城市灯火", text(hk.getChildAt(0), R.id.Song));
        assertEquals("投TA一票", text(hk.getChildAt(0), R.id.Vote));
        activity.findViewById(R.id.NacBack).performClick();
        Host.run(1000);
        activity.findViewById(R.id.Rank0).performClick();
        Host.run(1000);
        // Opened anew, the mainland list still shows row 2 voted and row 3 not, as kept by the
        // backend.
        voteButton.performClick();
        RecyclerView again = votes();
        assertEquals("已投票", text(again.getChildAt(2), R.id.Vote));
        assertEquals("投TA一票", text(again.getChildAt(3), R.id.Vote));
    }

    /** Launches the app with the radio playing and the rank lists' address synced, and opens the rank page. */
    private void openRank() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = launchAt(LocalTime.of(11, 0));
        // The rank lists are loaded from rank_url, so the page is opened only once it is stored.
        Host.waitFor("the rank_url", () -> !JAVATool.getRecord(activity).getString("rank_url", "").isEmpty());
        Host.waitFor("the radio", () -> !players.isEmpty() && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        activity.mMenuList.get(2).performClick();
        Host.run(1000);
        // Each child page and its adapter can arrive later, so all three are waited for.
        for (int i = 0; i < 3; i++) {
            final int page = i;
            Host.waitFor("rank list " + i, () -> page(page) != null && list(page).getAdapter() != null);
        }
    }

    /** The vote page on top, once its list came. */
    private RecyclerView votes() throws Exception {
        // The run lets VoteFragment be added before it is looked up; a gone ProgressBar confirms
        // its list has loaded.
        Host.run(1000);
        View vote = fragment(VoteFragment.class).getView();
        RecyclerView list = vote.findViewById(R.id.VoteRecyclerView);
        Host.waitFor("the vote list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.GONE, vote.findViewById(R.id.ProgressBar).getVisibility());
        return list;
    }

    private Fragment page(int page) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, looked up in RankFragment's child fragment manager.
        return fragment(RankFragment.class).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.RankViewPager + ":" + page);
    }

    private RecyclerView list(int page) {
        return page(page).getView().findViewById(R.id.RankRecyclerView);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(Class<T> type) {
        // Gives null when no fragment of that class is added, which the null assertions rely on.
        return (T) activity.getFragmentManager().findFragmentByTag(type.getName());
    }

    private ShadowMediaPlayer lastPlayer() {
        // Throws when no player was recorded yet, so it is used only after the radio's wait.
        return players.get(players.size() - 1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
