/*
 * Checks the chat screen from start to end. Each case launches the app at a set wall-clock time
 * and signs up through signUp. It then drives the chat with clicks, typed text and a made-up pull
 * gesture while Host runs the main looper. Sends are counted from Backend's request log, so the
 * check that nothing was sent and the check that something was sent read the same source. A second
 * case launches at three in the morning, when nothing is on air, and expects a notice dialog
 * instead of the chat.
 */
package com.jalridex.musicradio;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Fragment.ChatFragment;
import com.jalridex.musicradio.ORM.ProgramItem;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes views draw real pixels, which the bitmap saved by Host.screenshot
 * needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTest {

    @Test
    public void showsTheMessagesOnAirAndSends() throws Exception {
        // Eleven o'clock puts the programme that starts at 10:00 on air, and the wait below checks
        // for it before the chat opens.
        MainActivity activity = launchAt(LocalTime.of(11, 0));
        Host.waitFor("the programme items", () -> ProgramItem.count(ProgramItem.class) > 0);
        TextView programName = activity.findViewById(R.id.ProgramName);
        Host.waitFor("the programme on air", () -> programName.getText().toString().startsWith("午间点播 10:00"));

        // The chat needs a login.
        activity.findViewById(R.id.NavChat).performClick();
        Host.run(1000);
        // Without a login, the chat tab opens the login dialog and adds no ChatFragment. The
        // dialog is dismissed before signing up.
        assertNull(activity.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()));
        ((LoginDialog) activity.getFragmentManager().findFragmentByTag(LoginDialog.class.getName())).dismiss();
        Host.run(1000);
        signUp(activity, "0912345678");

        // The stand-in's seed holds a listener's message to 午间点播 and the DJ's reply under it.
        activity.findViewById(R.id.NavChat).performClick();
        Host.run(1000);
        View chat = activity.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()).getView();
        RecyclerView list = chat.findViewById(R.id.ChatRecyclerView);
        // Both conditions are needed: the row count means something only once the adapter is set
        // and both messages are bound.
        Host.waitFor("the messages", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("想听一首《星河》，谢谢阿杰！", message(list.getChildAt(0), R.id.MsgLayout, R.id.MsgContent));
        // The reply row must show its MyLayout block, so a reply drawn as a listener message fails
        // here.
        assertEquals("收到，下一首就放！", message(list.getChildAt(1), R.id.MyLayout, R.id.MyContent));
        assertEquals(View.GONE, chat.findViewById(R.id.Empty).getVisibility());

        // Empty or blank text is not sent; a message is sent and shown at the bottom.
        EditText edit = chat.findViewById(R.id.ChatEdit);
        // The send is clicked first with the field empty, then with only spaces. After a second of
        // looper time, sent() staying at zero shows neither reached the backend.
        chat.findViewById(R.id.Send).performClick();
        edit.setText("   ");
        chat.findViewById(R.id.Send).performClick();
        Host.run(1000);
        assertEquals(0, sent());
        edit.setText("你好，电台！");
        chat.findViewById(R.id.Send).performClick();
        Host.waitFor("the sent message", () -> list.getChildCount() == 3);
        assertEquals("你好，电台！", message(list.getChildAt(2), R.id.MsgLayout, R.id.MsgContent));
        assertEquals("", edit.getText().toString());
        assertEquals(1, sent());
        Host.screenshot(activity.getWindow().getDecorView(), "chat");

        // Pull to refresh brings a message posted meanwhile.
        API.SendMsg(activity, "再来一首！", null);
        Host.waitFor("the other message", () -> sent() == 2);
        SwipeRefreshLayout swipe = chat.findViewById(R.id.ChatSwipeRefreshLayout);
        pullDown(swipe);
        // The drag alone turns the refresh indicator on. spinnerSettles then calls the listener
        // that the layout calls when its slide-in ends.
        assertTrue(swipe.isRefreshing());
        spinnerSettles(swipe);
        Host.waitFor("the refresh", () -> list.getChildCount() == 4);
        // Once the reload answers, the indicator is off and the new message is the fourth row.
        assertFalse(swipe.isRefreshing());
        assertEquals("再来一首！", message(list.getChildAt(3), R.id.MsgLayout, R.id.MsgContent));
    }

    @Test
    public void showsTheNoticeWithNothingOnAir() throws Exception {
        // At 03:00 nothing is on air, so even a logged-in user gets the notice dialog instead of
        // the chat. Its text names the hour when the day's programmes begin.
        MainActivity activity = launchAt(LocalTime.of(3, 0));
        Host.waitFor("the programme items", () -> ProgramItem.count(ProgramItem.class) > 0);
        signUp(activity, "0912345678");
        activity.findViewById(R.id.NavChat).performClick();
        Host.run(1000);
        assertNull(activity.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()));
        ChooseDialog notice = (ChooseDialog) activity.getFragmentManager().findFragmentByTag(ChooseDialog.class.getName());
        assertNotNull(notice);
        assertEquals("感谢您的收听\n今天节目将从 6 点开始", ((TextView) notice.getView().findViewById(R.id.Content)).getText().toString());
    }

    /** The row's content, after checking that the row shows that block (a message or a reply). */
    private static String message(View row, int layoutId, int contentId) {
        // Fails unless the chosen block is visible, so a message shown in the wrong block is
        // caught before its text is compared.
        assertEquals(View.VISIBLE, row.findViewById(layoutId).getVisibility());
        return ((TextView) row.findViewById(contentId)).getText().toString();
    }

    /** How many messages the stand-in was sent. */
    private static long sent() {
        // Counts the lines in Backend.log that equal the send request exactly.
        return Backend.log.stream().filter(line -> line.equals("POST /Msg/SendMsg")).count();
    }

    /**
     * The end of the spinner's slide in, where the layout calls its refresh listener: a view
     * animation, which moves on only in frames a device draws (Robolectric draws none).
     */
    private static void spinnerSettles(SwipeRefreshLayout swipe) throws Exception {
        // The listener is held in the private field mListener, so the test reaches it only through
        // reflection with setAccessible. A rename of that field makes getDeclaredField throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** A finger dragging down from the top of the view. */
    private static void pullDown(View view) throws Exception {
        // All events share the down time t. The finger goes down at y 10, makes ten moves of 60
        // pixels every 20 ms to reach y 610 at t+200, and lifts at t+220. That drags 600 pixels
        // down the middle of the view.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 610, 0));
    }
}
