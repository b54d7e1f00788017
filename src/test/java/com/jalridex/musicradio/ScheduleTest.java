/*
 * Drives the programme schedule screen at 11:00: it waits for programme items to be stored, opens
 * the schedule from the side menu, then checks the day tabs, today's list, starring a programme
 * before and after signing up, and the DJ dialog. The helpers reach into the ViewPager's
 * ProgramPagerAdapter for each day's RecyclerView and read row texts by view id. All steps share
 * one activity and one on-air row view. The order matters: the star steps come after switching
 * back to today's tab, and the unstar comes only after the star is stored.
 */
package com.jalridex.musicradio;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalridex.musicradio.Adapter.ProgramPagerAdapter;
import com.jalridex.musicradio.Dialog.DJDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Fragment.ProgramFragment;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.ORM.ProgramStar;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleTest extends AppTest {

    /**
     * Tab view ids in pager order, with index 0 for Monday, the same 0-based day index that the
     * pager and dayList use.
     */
    private static final int[] TABS = {R.id.Program0, R.id.Program1, R.id.Program2, R.id.Program3, R.id.Program4, R.id.Program5, R.id.Program6};

    @Test
    public void showsTheWeekStarsAProgrammeAndOpensItsDJ() throws Exception {
        MainActivity activity = launchAt(LocalTime.of(11, 0));
        Host.waitFor("the programme items", () -> ProgramItem.count(ProgramItem.class) > 0);
        activity.findViewById(R.id.MenuProgram).performClick();
        Host.run(1000);
        View schedule = activity.getFragmentManager().findFragmentByTag(ProgramFragment.class.getName()).getView();
        ViewPager pager = schedule.findViewById(R.id.ProgramViewPager);

        // Today's tab (Monday first), from 06:00, with 午间点播 (10:00-14:00 daily) on air in view.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so the subtraction
        // gives the pager index; on a Wednesday, 3 - 1 = 2.
        assertEquals(today, pager.getCurrentItem());
        assertTrue(schedule.findViewById(TABS[today]).isSelected());
        RecyclerView todayList = dayList(pager, today);
        assertEquals("06", text(todayList.getChildAt(0), R.id.StartTime));
        // row only searches the children that are laid out, so the on-air programme must be in
        // view; onAir is reused below for the star and DJ steps.
        View onAir = row(todayList, "午间点播 — 阿杰，莉莉");
        assertEquals("10", text(onAir, R.id.StartTime));
        Host.screenshot(activity.getWindow().getDecorView(), "schedule");

        // Another day's tab lists that day from 06:00: 早安音乐 on weekdays, 周末早晨 at weekends.
        int other = (today + 1) % 7;
        // other is the next day, wrapping Sunday (6) to Monday (0) through % 7; indexes 0 to 4 are
        // weekdays, which picks the expected first programme and host in the assertion below.
        schedule.findViewById(TABS[other]).performClick();
        Host.run(1000);
        assertEquals(other, pager.getCurrentItem());
        assertFalse(schedule.findViewById(TABS[today]).isSelected());
        assertEquals((other < 5 ? "早安音乐" : "周末早晨") + " — " + (other < 5 ? "小安" : "阿杰"), text(dayList(pager, other).getChildAt(0), R.id.Info));
        // Today's tab is reselected before the star steps, which act on the onAir row found in
        // today's list.
        schedule.findViewById(TABS[today]).performClick();
        Host.run(1000);

        // Starring needs a login: the login dialog opens and the star stays off.
        View star = onAir.findViewById(R.id.Star);
        star.performClick();
        Host.run(1000);
        LoginDialog login = (LoginDialog) activity.getFragmentManager().findFragmentByTag(LoginDialog.class.getName());
        assertNotNull(login);
        assertFalse(star.isSelected());
        login.dismiss();
        Host.run(1000);

        // After signing up, one tap must store a ProgramStar whose idx is 3 and light the star;
        // the second tap must empty the table again.
        signUp(activity, "0912345678");
        star.performClick();
        Host.waitFor("the star", () -> ProgramStar.count(ProgramStar.class, "idx = ?", new String[]{"3"}) == 1);
        assertTrue(star.isSelected());
        Host.run(600);
        star.performClick();
        Host.waitFor("the unstar", () -> ProgramStar.count(ProgramStar.class) == 0);
        assertFalse(star.isSelected());

        // The on-air row's first DJ avatar opens a DJDialog, which is looked up by its class-name
        // tag.
        onAir.findViewById(R.id.DJAvatar1).performClick();
        Host.run(1000);
        DJDialog dj = (DJDialog) activity.getFragmentManager().findFragmentByTag(DJDialog.class.getName());
        assertEquals("爱聊音乐背后的故事。", text(dj.getView(), R.id.Introduction));
        Host.screenshot(dj.getDialog().getWindow().getDecorView(), "schedule-dj");
    }

    /**
     * Takes the day's page fragment straight from the adapter's programPageList, so that page's
     * view must already exist; day uses the same index as TABS.
     */
    private static RecyclerView dayList(ViewPager pager, int day) {
        return ((ProgramPagerAdapter) pager.getAdapter()).programPageList.get(day).getView().findViewById(R.id.ProgramRecyclerView);
    }

    /** The row on screen whose info reads so. */
    private static View row(RecyclerView list, String info) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (info.equals(text(list.getChildAt(i), R.id.Info))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + info);
    }

    /**
     * The id must name a TextView inside view; a missing id fails with a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
