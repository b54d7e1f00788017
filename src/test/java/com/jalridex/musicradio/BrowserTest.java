package com.jalridex.musicradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalridex.java.lib.View.DialogFragment.WebViewDialog;
import com.jalridex.musicradio.ORM.ActivityWeb;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser (WebViewDialog), opened from the side menu's entry for an activity page.
 * Robolectric's WebView loads nothing: the test drives its client callbacks as the platform
 * would while the page loads and navigates.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest extends AppTest {

    /**
     * Set again by every openActivityPage, so after a reopen they point at the new dialog and its
     * WebView.
     */
    private MainActivity activity;
    private WebViewDialog dialog;
    private WebView webView;

    @Test
    public void titleBackForwardAndClose() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        ActivityWeb page = openActivityPage();
        assertEquals(page.title, ((TextView) find(com.jalridex.java.lib.R.id.Title)).getText().toString());
        // The menu opens it without a forward button.
        assertEquals(View.GONE, find(com.jalridex.java.lib.R.id.Forward).getVisibility());
        assertEquals(page.url, shadowOf(webView).getLastLoadedUrl());
        // Any progress under 100 shows the bar; 100 hides it as INVISIBLE, not GONE, so the layout
        // keeps its space.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, find(com.jalridex.java.lib.R.id.ProgressBar).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, find(com.jalridex.java.lib.R.id.ProgressBar).getVisibility());
        // The dialog draws in its own window, so the activity's decor view would not show it.
        System.out.println("Screen: " + Host.screenshot(dialog.getDialog().getWindow().getDecorView(), "browser"));

        // A link on the page, then back: the history first, the dialog once none is left.
        navigate(page.url + "/rules");
        // Back steps through the WebView's history first; the dialog stays open while an earlier
        // entry exists.
        find(com.jalridex.java.lib.R.id.Back).performClick();
        Host.run(500);
        assertEquals(page.url, webView.getOriginalUrl());
        // Going back here fires no client callback, so the earlier page's start is reported by
        // hand before the forward button is checked.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, page.url, null);
        // Forward history now: the (hidden) forward button is no longer dimmed.
        assertEquals(1f, find(com.jalridex.java.lib.R.id.Forward).getAlpha(), 0f);
        // The first page has no earlier entry, so this Back dismisses the dialog; 1500 ms lets the
        // fragment removal finish.
        find(com.jalridex.java.lib.R.id.Back).performClick();
        Host.run(1500);
        assertNull(activity.getFragmentManager().findFragmentByTag(WebViewDialog.class.getName()));

        openActivityPage();
        find(com.jalridex.java.lib.R.id.Close).performClick();
        Host.run(1500);
        assertNull(activity.getFragmentManager().findFragmentByTag(WebViewDialog.class.getName()));
    }

    @Test
    public void jsCallAlertShowsTheMessageAndCloses() throws Exception {
        activity = launchAt(LocalTime.of(11, 0));
        openActivityPage();
        // A cancelled chooser with none waiting, and an alert address too short to hold a text,
        // leave the page open.
        activity.onActivityResult(777, Activity.RESULT_CANCELED, null);
        navigate("js-call:webview_alert(')");
        assertNotNull(activity.getFragmentManager().findFragmentByTag(WebViewDialog.class.getName()));
        // The page navigates to js-call:webview_alert('<URL-encoded text>').
        navigate("js-call:webview_alert('%E6%8A%A5%E5%90%8D%E6%88%90%E5%8A%9F')");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("报名成功", shadowOf(alert).getMessage().toString());
        // The alert closes the browser by itself within this wait; no button is pressed.
        Host.run(1500);
        assertNull(activity.getFragmentManager().findFragmentByTag(WebViewDialog.class.getName()));
    }

    /** Taps the side menu's entry for the stand-in's activity page and waits for the page load. */
    private ActivityWeb openActivityPage() throws Exception {
        ViewGroup menu = activity.findViewById(R.id.DynamicMenuLayout);
        Host.waitFor("the activity page entry", () -> menu.getChildCount() > 0);
        menu.getChildAt(0).performClick();
        Host.run(1500);
        dialog = (WebViewDialog) activity.getFragmentManager().findFragmentByTag(WebViewDialog.class.getName());
        webView = (WebView) find(com.jalridex.java.lib.R.id.WebView);
        // Loading alone records no history entry here, so the first page is pushed by hand;
        // without it the first Back would find nothing to return to and close the dialog.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        // The first stored row is taken as the page the first menu entry opened.
        return ActivityWeb.listAll(ActivityWeb.class).get(0);
    }

    /** The page goes to this URL: the WebView loads it, records it in its history and tells the client. */
    private void navigate(String url) throws Exception {
        webView.loadUrl(url);
        // Same order as openActivityPage: the history entry first, then the client callback.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        // A short looper run lets the dialog handle the callback before the caller asserts.
        Host.run(100);
    }

    private View find(int id) {
        return dialog.getView().findViewById(id);
    }
}
