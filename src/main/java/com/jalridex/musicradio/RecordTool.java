/*
 * Stores the user's profile, login tokens and playback settings as strings and one boolean in the
 * SharedPreferences that JAVATool supplies, one key per field. A missing key reads as an empty
 * string, except for getLoc, getKbps and isAutoPlay, which have their own defaults. Several
 * setters skip empty values, so a blank argument leaves the stored value as it was. The city and
 * music setters first turn a code into a name through the FkData table. clearUserInfo erases the
 * profile keys and the starred news, starred program and coupon tables.
 */
package com.jalridex.musicradio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.ORM.FkData;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.ORM.ProgramStar;

import java.util.List;

public class RecordTool {
    /**
     * Key names inside the preferences; renaming one loses the value stored under the old name.
     */
    private final static String Key_didx = "key_didx";
    private final static String Key_uidx = "key_uidx";
    private final static String Key_phone = "key_phone";
    private final static String Key_wechatId = "key_wechatId";
    private final static String Key_weiboId = "key_weiboId";
    private final static String Key_token = "key_token";
    private final static String Key_push_token = "key_push_token";
    private final static String Key_name = "key_name";
    private final static String Key_sex = "key_sex";
    private final static String Key_birthday = "key_birthday";
    private final static String Key_city = "key_city";
    private final static String Key_favMusic = "key_favMusic";
    private final static String Key_head_img = "key_head_img";
    private final static String Key_intro = "key_intro";
    private final static String Key_share_url = "key_share_url";
    private final static String Key_loc = "key_loc";
    private final static String Key_kbps = "key_kbps";
    private final static String Key_AutoPlay = "key_AutoPlay";

    public static void setDidx(Activity activity, String didx) {
        // apply makes the value visible to later reads at once but writes it to disk
        // asynchronously.
        getRecordEditor(activity).putString(Key_didx, didx).apply();
    }

    public static String getDidx(Context activity) {
        return getRecord(activity).getString(Key_didx, "");
    }

    public static boolean isHaveDidx(Context activity) {
        // True once any non-empty didx is stored; a stored empty string counts as absent.
        return !"".equals(getDidx(activity));
    }

    public static void setUidx(Activity activity, String uidx) {
        getRecordEditor(activity).putString(Key_uidx, uidx).apply();
    }

    public static String getUidx(Context activity) {
        return getRecord(activity).getString(Key_uidx, "");
    }

    public static boolean isHaveUidx(Context activity) {
        return !"".equals(getUidx(activity));
    }

    public static void setPhone(Activity activity, String phone) {
        getRecordEditor(activity).putString(Key_phone, phone).apply();
    }

    public static String getPhone(Activity activity) {
        return getRecord(activity).getString(Key_phone, "");
    }

    public static void setWeChatId(Activity activity, String wechatId) {
        getRecordEditor(activity).putString(Key_wechatId, wechatId).apply();
    }

    public static String getWeChatId(Activity activity) {
        return getRecord(activity).getString(Key_wechatId, "");
    }

    public static void setWeiboId(Activity activity, String weiboId) {
        getRecordEditor(activity).putString(Key_weiboId, weiboId).apply();
    }

    public static String getWeiboId(Activity activity) {
        return getRecord(activity).getString(Key_weiboId, "");
    }

    public static void setToken(Activity activity, String token) {
        getRecordEditor(activity).putString(Key_token, token).apply();
    }

    public static String getToken(Context activity) {
        return getRecord(activity).getString(Key_token, "");
    }

    public static void setPushToken(Activity activity, String push_token) {
        getRecordEditor(activity).putString(Key_push_token, push_token).apply();
    }

    public static boolean isHavePushToken(Context activity) {
        return !"".equals(getPushToken(activity));
    }

    public static String getPushToken(Context activity) {
        return getRecord(activity).getString(Key_push_token, "");
    }

    /**
     * Values that JAVATool.isStringEmpty reports as empty are skipped, keeping the stored name;
     * setSex, setBirthDay and setHeadImg follow the same rule.
     */
    public static void setName(Activity activity, String name) {
        if (!JAVATool.isStringEmpty(name)) {
            getRecordEditor(activity).putString(Key_name, name).apply();
        }
    }

    public static String getName(Activity activity) {
        return getRecord(activity).getString(Key_name, "");
    }

    public static void setSex(Activity activity, String sex) {
        if (!JAVATool.isStringEmpty(sex)) {
            getRecordEditor(activity).putString(Key_sex, sex).apply();
        }
    }

    /**
     * Turns the stored "true" into the male label 男性 and "false" into the female label 女性; any
     * other stored text, including the empty default, is returned unchanged.
     */
    public static String getSex(Activity activity) {
        String sex = getRecord(activity).getString(Key_sex, "");
        if (sex.equals("true")) {
            sex = "男性";
        } else if (sex.equals("false")) {
            sex = "女性";
        }

        return sex;
    }

    public static void setBirthDay(Activity activity, String birthday) {
        if (!JAVATool.isStringEmpty(birthday)) {
            getRecordEditor(activity).putString(Key_birthday, birthday).apply();
        }
    }

    public static String getBirthDay(Activity activity) {
        return getRecord(activity).getString(Key_birthday, "");
    }

    public static void setCityByCode(Activity activity, String cityCode) {
        // Looks up the FkData row of type loc with this code and stores the name of the first
        // match; an unknown or empty code leaves the stored city unchanged.
        List<FkData> cityList = FkData.find(FkData.class, "type = ? and code = ?", "loc", cityCode);
        if (!cityList.isEmpty() && !JAVATool.isStringEmpty(cityCode)) {
            setCity(activity, cityList.get(0).name);
        }
    }

    private static void setCity(Activity activity, String city) {
        if (!JAVATool.isStringEmpty(city)) {
            getRecordEditor(activity).putString(Key_city, city).apply();
        }
    }

    public static String getCity(Activity activity) {
        return getRecord(activity).getString(Key_city, "");
    }

    public static void setFavMusicByCode(Activity activity, String favMusicCode) {
        // Same lookup as setCityByCode, but with type music.
        List<FkData> musicList = FkData.find(FkData.class, "type = ? and code = ?", "music", favMusicCode);
        if (!musicList.isEmpty() && !JAVATool.isStringEmpty(favMusicCode)) {
            setFavMusic(activity, musicList.get(0).name);
        }
    }

    private static void setFavMusic(Activity activity, String favMusic) {
        if (!JAVATool.isStringEmpty(favMusic)) {
            getRecordEditor(activity).putString(Key_favMusic, favMusic).apply();
        }
    }

    public static String getFavMusic(Activity activity) {
        return getRecord(activity).getString(Key_favMusic, "");
    }

    public static void setHeadImg(Activity activity, String head_img) {
        if (!JAVATool.isStringEmpty(head_img)) {
            getRecordEditor(activity).putString(Key_head_img, head_img).apply();
        }
    }

    public static String getHeadImg(Activity activity) {
        return getRecord(activity).getString(Key_head_img, "");
    }

    public static void setAutoPlay(Context context, Boolean isAutoPlay) {
        // putBoolean takes a primitive, so isAutoPlay is unboxed here and must not be null.
        getRecordEditor(context).putBoolean(Key_AutoPlay, isAutoPlay).apply();
    }

    public static boolean isAutoPlay(Context context) {
        // Defaults to true, so auto play is on until it is turned off.
        return getRecord(context).getBoolean(Key_AutoPlay, true);
    }

    public static void setShareUrl(Activity activity, String share_url) {
        getRecordEditor(activity).putString(Key_share_url, share_url).apply();
    }

    public static String getShareUrl(Context activity) {
        return getRecord(activity).getString(Key_share_url, "");
    }

    public static void setIntro(Activity activity, String intro) {
        getRecordEditor(activity).putString(Key_intro, intro).apply();
    }

    public static String getIntro(Context activity) {
        return getRecord(activity).getString(Key_intro, "");
    }

    public static void clearUserInfo(Activity activity) {
        // Removes only the profile keys; didx, phone, token, push token, share URL, intro,
        // location, bitrate and auto play are kept.
        getRecordEditor(activity).remove(Key_uidx).remove(Key_wechatId).remove(Key_weiboId).remove(Key_name).remove(Key_sex).remove(Key_birthday).remove(Key_city).remove(Key_favMusic).remove(Key_head_img).apply();
        // Also deletes every row of the NewsStar, ProgramStar and Coupon tables.
        NewsStar.deleteAll(NewsStar.class);
        ProgramStar.deleteAll(ProgramStar.class);
        Coupon.deleteAll(Coupon.class);
    }

    public static void setLoc(Activity activity, String loc) {
        getRecordEditor(activity).putString(Key_loc, loc).apply();
    }

    public static String getLoc(Context activity) {
        // Defaults to the automatic-selection label 自动选择 when no location was chosen.
        return getRecord(activity).getString(Key_loc, "自动选择");
    }

    public static void setKbps(Activity activity, String kbps) {
        getRecordEditor(activity).putString(Key_kbps, kbps).apply();
    }

    public static String getKbps(Context activity) {
        // A signed-out user always gets "24" whatever is stored; for example, a stored "64" while
        // signed out still returns "24". A signed-in user gets the stored value, or "24" when none
        // is set.
        if (!API.isLogin(activity)) {
            return "24";
        }

        return getRecord(activity).getString(Key_kbps, "24");
    }

    /**
     * Both accessors delegate to JAVATool, so the preferences file used is whatever JAVATool
     * returns.
     */
    public static SharedPreferences getRecord(Context activity) {
        return JAVATool.getRecord(activity);
    }

    public static SharedPreferences.Editor getRecordEditor(Context activity) {
        return JAVATool.getRecordEditor(activity);
    }
}
