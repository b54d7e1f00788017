/*
 * Checks the gift page opened from side-menu entry 3: the rotating ad banner and a coupon's detail
 * with drawing, zans and sharing. The tests tap through the UI while Host runs the main looper.
 * They read results both from the screen and from the backend itself. The call helper sends HTTP
 * requests as another phone would, which lets the test count zans and have a second account draw a
 * coupon. The activity field is set at the start of each test and read by the instance helpers.
 */
package com.jalridex.musicradio;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jalridex.musicradio.Dialog.ADDialog;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Fragment.GiftDetailFragment;
import com.jalridex.musicradio.View.ADImage;
import com.jalridex.musicradio.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift page (side menu): the coupon list under the gift-page ad banner, and a coupon's
 * detail. The stand-in's first coupon wins on a draw; the third has one left, a one-minute
 * cooldown and wins every second draw.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest extends AppTest {

    private MainActivity activity;

    @Test
    public void bannerRotatesTheGiftPageAdsAndOpensThem() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        openGifts();
        assertEquals(View.GONE, activity.findViewById(R.id.Empty).getVisibility());
        ADImage banner = activity.findViewById(R.id.GiftADImage);
        // A height above zero means the banner has been laid out and can be drawn and clicked.
        Host.waitFor("the banner", () -> banner.getHeight() > 0);
        Host.screenshot(activity.getWindow().getDecorView(), "gift");
        // The two gift-page ads take turns, five seconds each: a link ad opens the browser, a
        // dialog ad its dialog, whose image opens the browser.
        Set<String> opened = new HashSet<>();
        // Two rounds for two ads. Each round captures the current click listener and waits until
        // it changes, which marks the next ad. With five-second turns this stays well inside the
        // two-minute cap of waitFor.
        for (int i = 0; i < 2; i++) {
            View.OnClickListener shown = shadowOf(banner).getOnClickListener();
            Host.waitFor("the next ad", () -> shadowOf(banner).getOnClickListener() != shown);
            banner.performClick();
            Host.run(1000);
            ADDialog dialog = (ADDialog) activity.getFragmentManager().findFragmentByTag(ADDialog.class.getName());
            // Only a dialog ad leaves an ADDialog. Its image is then clicked, and the dialog must
            // close.
            if (dialog != null) {
                Host.screenshot(dialog.getDialog().getWindow().getDecorView(), "ad-dialog");
                dialog.getView().findViewById(R.id.Image).performClick();
                Host.run(1000);
                assertNull(activity.getFragmentManager().findFragmentByTag(ADDialog.class.getName()));
            }
            // Either way a browser intent follows: ad/2 for the dialog ad and ad/1 for the link
            // ad. Two distinct URLs in the set prove both ads were opened.
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(dialog != null ? "https://service.example/ad/2" : "https://service.example/ad/1", browser.getDataString());
            opened.add(browser.getDataString());
        }
        assertEquals(2, opened.size());
    }

    @Test
    public void takesZansAndSharesCoupons() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        openGifts();
        GiftDetailFragment detail = openCoupon("咖啡兑换券");
        assertEquals("剩余数量：3", text(detail, R.id.Remain));
        assertEquals("抽奖", text(detail, R.id.TakeCoupon));
        // Taking needs a login.
        click(detail, R.id.TakeCoupon);
        LoginDialog login = (LoginDialog) activity.getFragmentManager().findFragmentByTag(LoginDialog.class.getName());
        login.getView().findViewById(R.id.NavCancel).performClick();
        signUp(activity, "0912345670");

        click(detail, R.id.TakeCoupon);
        // This coupon wins: the dialog shows the win message, the button turns to its won label
        // and the count drops from 3 to 2.
        assertEquals("恭喜你，中奖了！请保持手机畅通，待工作人员联系。", dialogText());
        assertEquals("已中奖", text(detail, R.id.TakeCoupon));
        assertEquals("剩余数量：2", text(detail, R.id.Remain));
        Host.screenshot(activity.getWindow().getDecorView(), "coupon");

        // Zan and un-zan, counted by the stand-in.
        click(detail, R.id.StarLayout);
        // The count is read from the backend's own GetCoupon answer, whose first entry is this
        // coupon. The wait ends only once the backend has stored the zan.
        Host.waitFor("the zan", () -> call("Coupon/GetCoupon").getJSONArray("data").getJSONObject(0).getInt("zans") == 1);
        assertTrue(detail.getView().findViewById(R.id.Star).isSelected());
        assertEquals("1", text(detail, R.id.StarCount));
        // A second click on the same layout takes the zan back, bringing both the backend count
        // and the label to zero.
        click(detail, R.id.StarLayout);
        Host.waitFor("the un-zan", () -> call("Coupon/GetCoupon").getJSONArray("data").getJSONObject(0).getInt("zans") == 0);
        assertFalse(detail.getView().findViewById(R.id.Star).isSelected());
        assertEquals("0", text(detail, R.id.StarCount));

        click(detail, R.id.Share);
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        // Scans the sheet's grid for the WeChat share item by menu id, then clicks it as a tap
        // does, with its view, position and id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem) grid.getAdapter().getItem(i)).getItemId() == R.id.MenuShareWechat) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
            }
        }
        assertEquals(WXEntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The last album: a blank, then the cooldown counts down and blocks taking.
        activity.onBackPressed();
        detail = openCoupon("签名专辑");
        click(detail, R.id.TakeCoupon);
        // The first draw on this coupon misses and starts the cooldown. The button shows it as
        // 00:00:SS, with seconds under 60.
        assertEquals("抽不中啊！换个姿势吧～", dialogText());
        assertTrue(text(detail, R.id.TakeCoupon), text(detail, R.id.TakeCoupon).matches("00:00:[0-5]\\d"));
        // A tap now sends nothing (a request would show the loading cover at once).
        detail.getView().findViewById(R.id.TakeCoupon).performClick();
        // A request would show the loading cover at once, so the cover staying GONE right after
        // the tap shows nothing was sent.
        assertEquals(View.GONE, activity.findViewById(R.id.LoadingLayout).getVisibility());
        // Meanwhile another listener wins it; after the cooldown the draw finds it sold out (497).
        assertEquals("1", takeAsAnotherListener("3").getString("hit"));
        // Polls every half second of real time plus 100 ms of looper time until the button shows
        // its draw label again. It fails after 75 s of wall clock, which is 15 s more than the
        // one-minute cooldown.
        for (long start = System.currentTimeMillis(); !"抽奖".equals(text(detail, R.id.TakeCoupon)); Thread.sleep(500)) {
            assertTrue("the cooldown did not end", System.currentTimeMillis() - start < 75000);
            Host.run(100);
        }
        click(detail, R.id.TakeCoupon);
        assertEquals("抽不中啊！换个姿势吧～", dialogText());
        assertEquals("剩余数量：0", text(detail, R.id.Remain));
        assertEquals("抢购一空", text(detail, R.id.TakeCoupon));
    }

    private void openGifts() throws Exception {
        activity.mMenuList.get(3).performClick();
        RecyclerView list = activity.findViewById(R.id.GiftRecyclerView);
        // Waits until the adapter holds all three coupons, then runs another half second before
        // callers touch the rows.
        Host.waitFor("the coupons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Host.run(500);
    }

    private GiftDetailFragment openCoupon(String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.GiftRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to position i first gives it a bound view holder.
            // findViewHolderForAdapterPosition returns null for a position that has none.
            list.scrollToPosition(i);
            Host.run(200);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.Title)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        Host.run(1000);
        GiftDetailFragment detail = (GiftDetailFragment) activity.getFragmentManager().findFragmentByTag(GiftDetailFragment.class.getName());
        assertEquals(title, text(detail, R.id.Title));
        return detail;
    }

    private void click(GiftDetailFragment detail, int id) throws Exception {
        detail.getView().findViewById(id).performClick();
        Host.run(1000);
    }

    /** The message the ChooseDialog shows, once it shows; closes it. */
    private String dialogText() throws Exception {
        // Waits for the ChooseDialog, reads its message, then presses OK so the next step starts
        // with the dialog closed.
        Host.waitFor("the answer", () -> activity.getFragmentManager().findFragmentByTag(ChooseDialog.class.getName()) != null);
        ChooseDialog dialog = (ChooseDialog) activity.getFragmentManager().findFragmentByTag(ChooseDialog.class.getName());
        String text = ((TextView) dialog.getView().findViewById(R.id.Content)).getText().toString();
        dialog.getView().findViewById(R.id.OK).performClick();
        Host.run(1000);
        return text;
    }

    private static String text(GiftDetailFragment detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    /** Another phone signs up and draws the coupon, straight against the stand-in. */
    private static JSONObject takeAsAnotherListener(String cidx) throws Exception {
        String cell = "0912345679";
        // Signs up as a phone would: register a device to get its did, ask for a code for the
        // number, read the code Backend recorded, then create the account with it.
        String did = call("Login/RegisterDevice?os=android").getJSONObject("data").getString("did");
        call("Login/GetRegisterCode?did=" + did + "&cell=" + cell);
        Host.waitFor("the SMS code", () -> Backend.smsCode(cell) != null);
        JSONObject account = call("Login/RegisterAccount?did=" + did + "&cell=" + cell + "&code=" + Backend.smsCode(cell) + "&pwd=password1").getJSONObject("data");
        // The token is URL-encoded so that it reaches the query string unchanged, whatever
        // characters it holds.
        return call("Coupon/TakeCoupon?cidx=" + cidx + "&uid=" + account.getString("uidx") + "&auth="
                + URLEncoder.encode(account.getString("token"), "UTF-8")).getJSONObject("data");
    }

    /** A request to the stand-in, as another phone makes it. */
    private static JSONObject call(String pathAndQuery) throws Exception {
        // Reads the whole answer as UTF-8 and parses it as one JSON object. Try-with-resources
        // closes the stream even when parsing throws.
        try (InputStream in = new URL("https://service.example/" + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
