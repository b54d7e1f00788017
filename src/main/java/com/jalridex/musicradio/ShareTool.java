/*
 * Builds share content for the app link, a news item or a coupon and shows a bottom sheet of share
 * targets. Each share method tries to decode the item's image from the image disk cache and falls
 * back to the stored share URL when the item has none of its own. It then hands the image URL,
 * bitmap, text, link and title to toShare. The chosen menu item passes the bitmap and combined
 * text to the wechatShare, wechatShareFriend or WBShareTool helpers, or passes the separate fields
 * to shareToQzone.
 */
package com.jalridex.musicradio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.cocosw.bottomsheet.BottomSheet;
import com.jalridex.java.lib.Tool.ImageTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JJLog;
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.Weibo.WBShareTool;
import com.jalridex.musicradio.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class ShareTool {
    public static void share(final Activity activity, String bitmap_url) {
        // bitmap stays null when the image is not in the disk cache yet, and the share still goes
        // ahead without it.
        Bitmap bitmap = null;
        File file = ImageTool.getCachedImageOnDisk(activity, Uri.parse(bitmap_url));
        if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        String share_url = RecordTool.getShareUrl(activity);
        // The title is empty here, so the chat targets receive text starting with " - ".
        toShare(activity, bitmap_url, bitmap, "我要我的音乐，MusicRadio 音乐之声 APP 下载", share_url, "");
    }

    public static void share(final Activity activity, NewsStar news) {
        Bitmap bitmap = null;
        // An empty images list gives a null bitmap and an empty image URL, which shareToQzone then
        // leaves out.
        if (!news.images.isEmpty()) {
            File file = ImageTool.getCachedImageOnDisk(activity, Uri.parse(news.images.get(0).getImage_url()));
            if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }

        String share_url = news.news_share_url;
        if (JAVATool.isStringEmpty(share_url)) {
            share_url = RecordTool.getShareUrl(activity);
        }

        String image_url = "";
        if (!news.images.isEmpty()) {
            image_url = news.images.get(0).getImage_url();
        }

        // Keeps the first 70 characters of content and appends "..."; a 200-character article
        // becomes 73 characters, and a 10-character one becomes its 10 characters plus "...".
        toShare(activity, image_url, bitmap, news.content.substring(0, Math.min(70, news.content.length())) + "...", share_url, news.title);
    }

    public static void share(final Activity activity, Coupon coupon) {
        Bitmap bitmap = null;
        File file = ImageTool.getCachedImageOnDisk(activity, Uri.parse(coupon.getImage_url()));
        if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        String share_url = coupon.coupon_share_url;
        if (JAVATool.isStringEmpty(share_url)) {
            share_url = RecordTool.getShareUrl(activity);
        }

        // Coupon text is cut to 70 characters plus "..." in the same way as news content.
        toShare(activity, coupon.getImage_url(), bitmap, coupon.content.substring(0, Math.min(70, coupon.content.length())) + "...", share_url, coupon.title);
    }

    private static void toShare(final Activity activity, final String bitmap_url, final Bitmap bitmap, final String text, final String url, final String title) {
        new BottomSheet.Builder(activity).title("分享至").sheet(R.menu.share_menu).listener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The chat and Weibo targets get title and text joined by " - ", and Weibo also
                // gets the link on a new line; Qzone gets the fields separately. Any other menu
                // item does nothing.
                switch (menuItem.getItemId()) {
                    case R.id.MenuShareWechat:
                        WXEntryActivity.wechatShare(activity, bitmap, title + " - " + text, url);
                        break;
                    case R.id.MenuShareWechatFriend:
                        WXEntryActivity.wechatShareFriend(activity, bitmap, title + " - " + text, url);
                        break;
                    case R.id.MenuShareWeibo:
                        WBShareTool.share(activity, bitmap, title + " - " + text + "\n" + url);
                        break;
                    case R.id.MenuShareQQZone:
                        shareToQzone(activity, bitmap_url, text, url, title);
                        break;
                }
                return false;
            }
        }).show();
    }

    private static void shareToQzone(final Activity activity, String bitmap_url, String text, String url, String title) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        ArrayList<String> urlList = new ArrayList<>();
        // An empty bitmap_url leaves the imageUrl list empty instead of holding an empty string.
        if (!"".equals(bitmap_url)) {
            urlList.add(bitmap_url);
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        params.putStringArrayList("imageUrl", urlList);

        // The results are only logged; these callbacks show the user nothing.
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
                JJLog.e("onCancel:test ");
            }

            @Override
            public void onError(UiError e) {
                JJLog.e("onError: " + e.errorMessage, "e");
            }

            @Override
            public void onComplete(Object response) {
                JJLog.e("onComplete: " + response.toString());

            }
        });
    }
}
