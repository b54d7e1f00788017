/*
 * Wraps every call the radio app makes to its backend as static helpers that build RequestParams,
 * send them through JsonTool or the async HTTP client, and act on the JSON reply. Identity comes
 * from RecordTool: the device id gates the login-related calls, and the stored user id and token
 * are attached where a user is needed. Accepted replies are written back into preferences, into
 * local ORM tables that are replaced wholesale, or onto EventBus events (often sticky) that
 * screens pick up later. Most methods then hand the raw reply to the caller's listener.
 */
package com.jalridex.musicradio;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalridex.java.lib.Tool.GlobalTimeTool;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JJLog;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.musicradio.Dialog.ChooseDialog;
import com.jalridex.musicradio.Dialog.LoginDialog;
import com.jalridex.musicradio.Event.AdInitEvent;
import com.jalridex.musicradio.Event.DynamicMenuEvent;
import com.jalridex.musicradio.Event.LoginStatusChangeEvent;
import com.jalridex.musicradio.Event.NewsEvent;
import com.jalridex.musicradio.Event.NewsMsgEvent;
import com.jalridex.musicradio.Event.NewsStarEvent;
import com.jalridex.musicradio.Event.NowPlayEvent;
import com.jalridex.musicradio.Event.PopupEvent;
import com.jalridex.musicradio.Event.ProgramStarEvent;
import com.jalridex.musicradio.Model.Msg;
import com.jalridex.musicradio.Model.NowPlay;
import com.jalridex.musicradio.Model.Popup;
import com.jalridex.musicradio.ORM.ActivityWeb;
import com.jalridex.musicradio.ORM.Advertisement;
import com.jalridex.musicradio.ORM.Coupon;
import com.jalridex.musicradio.ORM.DJ;
import com.jalridex.musicradio.ORM.FkData;
import com.jalridex.musicradio.ORM.Hls;
import com.jalridex.musicradio.ORM.NewsStar;
import com.jalridex.musicradio.ORM.Program;
import com.jalridex.musicradio.ORM.ProgramItem;
import com.jalridex.musicradio.ORM.ProgramStar;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API {

    /**
     * Every endpoint constant below is this base followed by a controller/action path, so changing
     * the base moves all endpoints together.
     */
    private static final String API_2 = "https://service.example:443/";
    public static final String XMPP_API = "service.example";
    private static final String GetBasicData = API_2 + "Basic/GetBasicData";
    private static final String CreateLog = API_2 + "Basic/CreateLog";
    private static final String RegisterDevice = API_2 + "Login/RegisterDevice";
    private static final String GetRegisterCode = API_2 + "Login/GetRegisterCode";
    private static final String RegisterAccount = API_2 + "Login/RegisterAccount";
    private static final String GetRecoverPwdCode = API_2 + "Login/GetRecoverPwdCode";
    private static final String ResetPassword = API_2 + "Login/ResetPassword";
    private static final String UserLogin = API_2 + "Login/UserLogin";
    private static final String UpdateDevice = API_2 + "Login/UpdateDevice";
    private static final String SocialLogin = API_2 + "Login/SocialLogin";
    private static final String UpdateUser = API_2 + "User/UpdateUser";
    private static final String SendMsg = API_2 + "Msg/SendMsg";
    private static final String GetCurrentProgramMsg = API_2 + "Msg/GetCurrentProgramMsg";
    private static final String GetNews = API_2 + "News/GetNews";
    private static final String GetSingleNews = API_2 + "News/GetSingleNews";
    private static final String LeaveNewsMsg = API_2 + "News/LeaveNewsMsg";
    private static final String GetVote = API_2 + "Rank/GetVote";
    private static final String VoteSong = API_2 + "Rank/VoteSong";
    private static final String DoLike = API_2 + "Like/DoLike";
    private static final String DisLike = API_2 + "Like/DisLike";
    private static final String DoZan = API_2 + "Like/DoZan";
    private static final String DisZan = API_2 + "Like/DisZan";
    private static final String GetCoupon = API_2 + "Coupon/GetCoupon";
    private static final String TakeCoupon = API_2 + "Coupon/TakeCoupon";
    /**
     * Incremental sync: the server gets the time of the last accepted sync, stored in the record
     * under update_GetBasicData, with a fixed default on first run. It then rewrites local data
     * only for the sections present in the reply.
     */
    public static void GetBasicData(final Activity activity, final JsonTool.OnJsonSuccessListener successListener) {
        RequestParams JsonParams = new RequestParams();
        JsonParams.put("update",  JAVATool.getRecord(activity).getString("update_GetBasicData", "1989-09-09 00:00:00"));

        // Taken before the request is sent and saved only at the end of the accepted branch. The
        // next sync therefore asks for changes since this request started.
        final String nowTime = GlobalTimeTool.getGlobalTime(-1);
        JsonTool.Post(activity, GetBasicData, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // Everything up to the marker write runs only when isJsonCode500 accepts the
                // reply. A rejected reply changes no local data and keeps the old update marker.
                if(JAVATool.isJsonCode500(jsonObject)){

                    EventBus mEventBus = EventBus.getDefault();
                    Gson gson   = new Gson();

                    final JSONObject data = jsonObject.optJSONObject("data");

                    // Each section is guarded by has(). A key missing from the reply leaves its
                    // stored value or table untouched, while a key present with an empty array
                    // clears the table.
                    if(data.has("rank_url")) {
                        JAVATool.getRecordEditor(activity).putString("rank_url", data.optString("rank_url")).apply();
                    }
                    if(data.has("share_url")){
                        RecordTool.setShareUrl(activity, data.optString("share_url"));
                    }
                    if(data.has("privacy_url")) {
                        JAVATool.getRecordEditor(activity).putString("privacy_url", data.optString("privacy_url")).apply();
                    }
                    if (data.has("info")) {
                        final JSONObject info = data.optJSONObject("info");
                        JAVATool.getRecordEditor(activity).putString("intro", info.optString("intro"))
                                .putString("olis_url", info.optString("olis_url"))
                                .putString("jingle_url", info.optString("jingle_url"))
                                .apply();
                    }
                    if(data.has("fk_data")) {
                        final JSONArray fk_dataArray = data.optJSONArray("fk_data");

                        ArrayList<FkData> FkDataList = new ArrayList<>();
                        for (int i = 0; i < fk_dataArray.length(); i++) {
                            FkDataList.add(gson.fromJson(fk_dataArray.optJSONObject(i).toString(), FkData.class));
                        }
                        // Replace-all pattern shared by the tables below: delete every row, then
                        // insert the new list in one transaction. The table then mirrors exactly
                        // what the server sent, with no merging by id.
                        FkData.deleteAll(FkData.class);
                        FkData.saveInTx(FkDataList);
                    }
                    if(data.has("dj")) {
                        final JSONArray djArray = data.optJSONArray("dj");

                        ArrayList<DJ> DJList = new ArrayList<>();
                        for (int i = 0; i < djArray.length(); i++) {
                            DJList.add(gson.fromJson(djArray.optJSONObject(i).toString(), DJ.class));
                        }
                        DJ.deleteAll(DJ.class);
                        DJ.saveInTx(DJList);
                    }
                    if(data.has("program")) {
                        final JSONArray programArray = data.optJSONArray("program");

                        ArrayList<Program> programList = new ArrayList<>();
                        for (int i = 0; i < programArray.length(); i++) {
                            programList.add(gson.fromJson(programArray.optJSONObject(i).toString(), Program.class));
                        }
                        Program.deleteAll(Program.class);
                        Program.saveInTx(programList);
                    }
                    if(data.has("program_item")) {
                        final JSONArray programItemArray = data.optJSONArray("program_item");

                        ArrayList<ProgramItem> programItemList = new ArrayList<>();
                        for (int i = 0; i < programItemArray.length(); i++) {
                            ProgramItem programItem = gson.fromJson(programItemArray.optJSONObject(i).toString(), ProgramItem.class);
                            // initProgram runs on each item before it is saved, so every stored
                            // ProgramItem has passed through it.
                            programItem.initProgram();

                            programItemList.add(programItem);
                        }
                        ProgramItem.deleteAll(ProgramItem.class);
                        ProgramItem.saveInTx(programItemList);
                    }
                    if(data.has("advertisement")) {
                        final JSONArray advertisementArray = data.optJSONArray("advertisement");
                        ArrayList<Advertisement> advertisementList = new ArrayList<>();
                        for (int i = 0; i < advertisementArray.length(); i++) {
                            advertisementList.add(gson.fromJson(advertisementArray.optJSONObject(i).toString(), Advertisement.class));
                        }
                        Advertisement.deleteAll(Advertisement.class);
                        Advertisement.saveInTx(advertisementList);
                    }
                    // Posted sticky on every accepted sync, even without an advertisement section,
                    // so ad subscribers that register later still receive it.
                    mEventBus.postSticky(new AdInitEvent());

                    // Each entry holds a type and a news array. The array is stored in the event's
                    // newsList at the position given by type, and the event is posted once after
                    // all groups are filled.
                    if(data.has("news_initial")) {
                        final NewsEvent mNewsEvent = new NewsEvent();
                        final JSONArray news_initialArray = data.optJSONArray("news_initial");
                        for (int i = 0; i < news_initialArray.length(); i++) {
                            JSONObject news_initial = news_initialArray.optJSONObject(i);
                            final JSONArray newsArray = news_initial.optJSONArray("news");
                            int type = news_initial.optInt("type");
                            final ArrayList<NewsStar> newsList = new ArrayList<>();
                            for (int j = 0; j < newsArray.length(); j++) {
                                NewsStar news = gson.fromJson(newsArray.optJSONObject(j).toString(), NewsStar.class);
                                newsList.add(news);
                                // Refreshes an already starred copy of this news item from the
                                // fresh data; items that are not starred are not inserted.
                                updateStarNews(news);
                            }
                            mNewsEvent.newsList.set(type, newsList);
                        }
                        mEventBus.postSticky(mNewsEvent);
                    }
                    // The value is an array of arrays, flattened into one list. For example
                    // [[a,b],[c]] is saved as rows a, b, c in that order.
                    if(data.has("httpshls")) {
                        final JSONArray newhls = data.optJSONArray("httpshls");
                        ArrayList<Hls> hlsList = new ArrayList<>();
                        for (int i = 0; i < newhls.length(); i++){
                            final JSONArray hlsurls = newhls.optJSONArray(i);
                            for (int j = 0; j < hlsurls.length(); j++) {
                                hlsList.add(gson.fromJson(hlsurls.optJSONObject(j).toString(), Hls.class));
                            }
                        }
                        Hls.deleteAll(Hls.class);
                        Hls.saveInTx(hlsList);
                    }
                    if(data.has("activity_web")) {
                        final JSONArray activityWebArray = data.optJSONArray("activity_web");
                        ArrayList<ActivityWeb> activityWebList = new ArrayList<>();
                        for (int i = 0; i < activityWebArray.length(); i++) {
                            activityWebList.add(gson.fromJson(activityWebArray.optJSONObject(i).toString(), ActivityWeb.class));
                        }
                        ActivityWeb.deleteAll(ActivityWeb.class);
                        ActivityWeb.saveInTx(activityWebList);
                        // Posted only when activity_web is present, right after its table is
                        // rewritten, so menu subscribers read the new rows.
                        mEventBus.postSticky(new DynamicMenuEvent());
                    }
                    if (data.has("popup")) {
                        // The popup object is not stored, only delivered as a sticky event.
                        mEventBus.postSticky(new PopupEvent(gson.fromJson(data.optJSONObject("popup").toString(), Popup.class)));
                    }
                    if(data.has("nowplay")){
                        Object nowplayObj = data.get("nowplay");
                        // nowplay is used only when it is a JSON object; any other value type
                        // under that key is ignored and no NowPlayEvent is posted.
                        if(nowplayObj instanceof JSONObject) {
                           final NowPlay nowplay = new Gson().fromJson(data.optJSONObject("nowplay").toString(), NowPlay.class);
                            EventBus.getDefault().postSticky(new NowPlayEvent(nowplay));
                        }
                    }
                    JAVATool.getRecordEditor(activity).putString("update_GetBasicData", nowTime).apply();
                }
                // Called for every reply the Post callback delivers, accepted or not, with the raw
                // response. Callers must check the reply themselves.
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }
    /**
     * Updates the stored starred row with the same idx from the given news; does nothing when that
     * news is not starred locally.
     */
    public static void updateStarNews(NewsStar news){
        List<NewsStar> newsList = NewsStar.find(NewsStar.class, "idx = ?", news.idx);
        if(!newsList.isEmpty()) {
            newsList.get(0).saveNews(news);
        }
    }

    /**
     * Sends a play-session log in the background: Post gets a null context and no listener, so the
     * reply is ignored. User identity is added only when a user id is stored, the device id only
     * when one is stored.
     */
    public static void CreateLog(final Context context, String beg, String end) {
        RequestParams JsonParams = new RequestParams();
        if (RecordTool.isHaveUidx(context)) {
            JsonParams.put("uid", RecordTool.getUidx(context));
            JsonParams.put("auth", RecordTool.getToken(context));
        }
        if (RecordTool.isHaveDidx(context)) {
            JsonParams.put("didx", RecordTool.getDidx(context));
        }
        JsonParams.put("beg", beg);
        JsonParams.put("end", end);
        // Reported as "0" while the radio is muted and "1" otherwise.
        JsonParams.put("is_playing", RadioTool.isMute() ? "0" : "1");
        JsonTool.Post(null, CreateLog, JsonParams, null);
    }

    /**
     * Registers this install once. With no stored device id it posts device details and, on an
     * accepted reply, stores data.did before calling the listener. With an id already stored it
     * skips the network and calls the listener with null, so listeners must handle a null reply.
     */
    public static void RegisterDevice(final Activity activity, final JsonTool.OnJsonSuccessListener listener) {
        if(!RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("phone_type", "android");
            JsonParams.put("device_name", Build.MODEL);
            JsonParams.put("os", Build.VERSION.SDK_INT);
            JsonParams.put("app_version", JAVATool.getVersionName(activity));
            JsonTool.Post(activity, RegisterDevice, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (JAVATool.isJsonCode500(jsonObject)) {
                        RecordTool.setDidx(activity, jsonObject.optJSONObject("data").optString("did"));
                        // A rejected registration never calls the listener, and no device id is
                        // stored.
                        if (listener != null) listener.onSuccess(jsonObject);
                    }
                }
            });
        } else if (listener!=null) {
            try {
                listener.onSuccess(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the other login-flow calls below, this does nothing at all when no device id is stored;
     * neither listener is called.
     */
    public static void GetRegisterCode(final Activity activity, final String cell, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        if(RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("cell", cell);
            // is_social is sent as "1" when either social id is non-empty. With a wechat id set
            // and an empty weibo id, the inner && is false and the flag is added. It is left out
            // only when both are empty.
            if(! ("".equals(RecordTool.getWeChatId(activity)) && "".equals(RecordTool.getWeiboId(activity))) ){
                JsonParams.put("is_social", "1");
            }
            JsonTool.Post(activity, GetRegisterCode, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Creates the account with the SMS code and password, then stores the session on an accepted
     * reply.
     */
    public static void RegisterAccount(final Activity activity, final String cell, String code, String pwd, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        if(RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("cell", cell);
            JsonParams.put("code", code);
            JsonParams.put("pwd", pwd);
            JsonTool.Post(activity, RegisterAccount, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    // Runs first so the full user profile and likes are restored. The three writes
                    // below then run afterwards and win: uidx and token come from the top-level
                    // data fields, and the phone is the cell exactly as the user typed it.
                    recoveryUserInfo(jsonObject, activity);
                    if(JAVATool.isJsonCode500(jsonObject)){
                        JSONObject data = jsonObject.optJSONObject("data");
                        RecordTool.setUidx(activity, data.optString("uidx"));
                        RecordTool.setToken(activity, data.optString("token"));
                        RecordTool.setPhone(activity, cell);
                    }

                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Requests a password-recovery code for the cell; the reply is passed straight to the
     * listener.
     */
    public static void GetRecoverPwdCode(final Activity activity, final String cell, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        if(RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("cell", cell);
            JsonTool.Post(activity, GetRecoverPwdCode, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Sends the recovery code with the new password, tied to this device id rather than to a cell
     * number.
     */
    public static void ResetPassword(final Activity activity, String code, String pwd, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        if(RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("code", code);
            JsonParams.put("pwd", pwd);
            JsonTool.Post(activity, ResetPassword, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Password login. recoveryUserInfo stores the session and profile from an accepted reply
     * before the listener sees it.
     */
    public static void UserLogin(final Activity activity, String cell, String pwd, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        if(RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("cell", cell);
            JsonParams.put("pwd", pwd);
            JsonTool.Post(activity, UserLogin, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    recoveryUserInfo(jsonObject, activity);
                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Sends the push token only when a device id exists and no push token is stored yet. Once an
     * accepted reply stores the token, later calls skip the request entirely, even with a
     * different token.
     */
    public static void UpdateDevice(final Activity activity, final String push_token){
        if(RecordTool.isHaveDidx(activity) && !RecordTool.isHavePushToken(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("push_token", push_token);
            JsonTool.Post(activity, UpdateDevice, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (JAVATool.isJsonCode500(jsonObject)) {
                        RecordTool.setPushToken(activity, push_token);
                    }
                }
            }, null);
        }
    }

    /**
     * 登入
     */
    public static void WeiboLoginFunc(Activity activity, JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        // Both entry points share SocialLoginFunc and differ only in the platform string.
        SocialLoginFunc(activity, "weibo", listener, onFailureListener);
    }
    public static void WeChatLoginFunc(Activity activity, JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        SocialLoginFunc(activity, "wechat", listener, onFailureListener);
    }
    private static void SocialLoginFunc(final Activity activity, String type, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener) {
        if(RecordTool.isHaveDidx(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("did", RecordTool.getDidx(activity));
            JsonParams.put("platform", type);
            // Any type other than "weibo" sends the stored wechat id.
            if("weibo".equals(type)){
                JsonParams.put("social_id", RecordTool.getWeiboId(activity));
            }else{
                JsonParams.put("social_id", RecordTool.getWeChatId(activity));
            }
            JsonTool.Post(activity, SocialLogin, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    recoveryUserInfo(jsonObject, activity);
                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Shared by the login calls to rebuild local state from an accepted reply. It stores the user
     * profile when data.user is present, replaces both starred tables when data.likes is present,
     * and then always posts the login change.
     */
    private static void recoveryUserInfo(JSONObject jsonObject, Activity activity) throws JSONException {
        if(JAVATool.isJsonCode500(jsonObject)){
            final JSONObject data = jsonObject.optJSONObject("data");

            final JSONObject user = data.optJSONObject("user");
            if(user != null) {
                // The +886 prefix is turned into a leading 0, so "+886912345678" is stored as
                // "0912345678".
                RecordTool.setPhone(activity, user.optString("cell").replace("+886", "0"));           //儲存手機
                RecordTool.setUidx(activity, user.optString("idx"));                                 //儲存用戶ID
                RecordTool.setToken(activity, user.optString("token"));                             //儲存用戶Token
                RecordTool.setName(activity, user.optString("name"));                                 //儲存用戶姓名
                RecordTool.setHeadImg(activity, user.optString("head_image"));                         //儲存用戶頭像
                // Stores the text "true" when the server sex is "1" and "false" for any other
                // value.
                RecordTool.setSex(activity, "" + user.optString("sex").equals("1"));                 //儲存用戶性別
                RecordTool.setBirthDay(activity, user.optString("birth"));                             //儲存用戶生日
                RecordTool.setCityByCode(activity, user.optString("city"));                         //儲存用戶生縣市
                RecordTool.setFavMusicByCode(activity, user.optString("fav_music"));                 //儲存用戶喜愛音樂
                RecordTool.setWeiboId(activity, user.optString("weibo_id"));                         //儲存社群 - 微博 ID
                RecordTool.setWeChatId(activity, user.optString("wechat_id"));                         //儲存社群 - 微信 ID
            }

            final JSONObject likes = data.optJSONObject("likes");
            if(likes != null) {
                final Gson gson = new Gson();

                // Starred news and starred programs are replaced wholesale with the server's
                // lists. Stars made only on this device and not on the server are dropped.
                final JSONArray like_news = likes.optJSONArray("like_news");
                ArrayList<NewsStar> newsStarList = new ArrayList<>();
                for (int i = 0; i < like_news.length(); i++) {
                    newsStarList.add(gson.fromJson(like_news.get(i).toString(), NewsStar.class));
                }
                NewsStar.deleteAll(NewsStar.class);
                NewsStar.saveInTx(newsStarList);

                final JSONArray like_program = likes.optJSONArray("like_program");
                ArrayList<ProgramStar> programStarList = new ArrayList<>();
                for (int i = 0; i < like_program.length(); i++) {
                    programStarList.add(gson.fromJson(like_program.get(i).toString(), ProgramStar.class));
                }
                ProgramStar.deleteAll(ProgramStar.class);
                ProgramStar.saveInTx(programStarList);
            }
            // Posted for every accepted reply, whether or not user or likes were present.
            loginStatusChange();
        }
    }
    /**
     * Saves the edited profile after checkLogin passes; when not logged in, the login dialog is
     * shown and nothing is sent. The social ids are resent from storage with the form fields.
     */
    public static void UpdateUser(final Activity activity, final String name, final String sex, final String birth, final String city, final String fav_music, File imageFile, final JsonTool.OnJsonSuccessListener listener, JsonTool.OnFailureListener onFailureListener){
        if(checkLogin(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));

            JsonParams.put("wechat_id", RecordTool.getWeChatId(activity));
            JsonParams.put("weibo_id", RecordTool.getWeiboId(activity));
            JsonParams.put("name", name);
            JsonParams.put("sex", sex);
            JsonParams.put("birth", birth);
            JsonParams.put("city", city);
            JsonParams.put("fav_music", fav_music);

            try {
                // The image is attached only when the file exists. A FileNotFoundException from
                // put is printed and the request still goes out without an image.
                if(imageFile.exists()) {
                    JsonParams.put("head_image", imageFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            JsonTool.Post(activity, UpdateUser, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if(JAVATool.isJsonCode500(jsonObject)) {

                        // The head image path is read from the top level of the reply. The other
                        // fields are stored from the values this call sent, not from the reply.
                        RecordTool.setHeadImg(activity, jsonObject.optString("head_image"));                 //儲存用戶頭像
                        RecordTool.setName(activity, name);                                                 //儲存用戶姓名
                        RecordTool.setSex(activity, "" + sex.equals("1"));                                 //儲存用戶性別
                        RecordTool.setBirthDay(activity, birth);                                             //儲存用戶生日
                        RecordTool.setCityByCode(activity, city);                                         //儲存用戶生縣市
                        RecordTool.setFavMusicByCode(activity, fav_music);                                 //儲存用戶喜愛音樂
                        // Lets subscribers refresh the shown profile after a successful edit.
                        loginStatusChange();
                    }

                    if(listener != null) listener.onSuccess(jsonObject);
                }
            }, onFailureListener);
        }
    }

    /**
     * Re-sends the stored name, sex and social ids with no callbacks. Sex is sent as "1" when the
     * stored sex text equals the fixed label in the comparison, otherwise "0".
     */
    public static void UpdateUser(final Activity activity) {
        if(checkLogin(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("wechat_id", RecordTool.getWeChatId(activity));
            JsonParams.put("weibo_id", RecordTool.getWeiboId(activity));
            JsonParams.put("name", RecordTool.getName(activity));
            JsonParams.put("sex", RecordTool.getSex(activity).equals("男性") ? "1" : "0");
            JsonTool.Post(activity, UpdateUser, JsonParams, null, null);
        }
    }

    /**
     * No login check: whatever uid and token are stored, possibly empty, are sent with the
     * message.
     */
    public static void SendMsg(final Activity activity, String msg, final JsonTool.OnJsonSuccessListener successListener){
        RequestParams JsonParams = new RequestParams();
        JsonParams.put("uid", RecordTool.getUidx(activity));
        JsonParams.put("auth", RecordTool.getToken(activity));
        JsonParams.put("msg", msg);
        JsonTool.Post(activity, SendMsg, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }

    /**
     * start is passed through as the paging offset the server expects; no login check is made.
     */
    public static void GetCurrentProgramMsg(final Activity activity, int start, final JsonTool.OnJsonSuccessListener successListener){
        RequestParams JsonParams = new RequestParams();
        JsonParams.put("start", start);
        JsonParams.put("uid", RecordTool.getUidx(activity));
        JsonParams.put("auth", RecordTool.getToken(activity));
        JsonTool.Post(activity, GetCurrentProgramMsg, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 取得新聞
     */
    public static void GetNews(final Activity activity, int start, String type, final JsonTool.OnJsonSuccessListener successListener){
        // Pages news by start offset and type string; the reply goes straight to the listener.
        RequestParams JsonParams = new RequestParams();
        JsonParams.put("start", start);
        JsonParams.put("type", type);
        JsonTool.Post(activity, GetNews, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }

    /**
     * Identity is optional here: uid and auth are added only when logged in, didx only when a
     * device id exists, so anonymous devices can still read news.
     */
    public static void GetSingleNews(final Activity activity, String nidx, final JsonTool.OnJsonSuccessListener successListener){
        RequestParams JsonParams = new RequestParams();
        JsonParams.put("nidx", nidx);
        if(isLogin(activity)) {
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
        }
        if(RecordTool.isHaveDidx(activity)) {
            JsonParams.put("didx", RecordTool.getDidx(activity));
        }
        JsonTool.Post(activity, GetSingleNews, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }

    /**
     * Posts a comment after checkLogin passes. On an accepted reply it posts a non-sticky
     * NewsMsgEvent built locally from the sent content, so open screens can append it without
     * fetching again.
     */
    public static void LeaveNewsMsg(final Activity activity, final String nidx, final String content){
        if(checkLogin(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("nidx", nidx);
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("content", content);
            JsonTool.Post(activity, LeaveNewsMsg, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (activity != null && JAVATool.isJsonCode500(jsonObject)) {
                        EventBus.getDefault().post(new NewsMsgEvent(nidx, new Msg(activity, content)));
                    }
                }
            });
        }
    }

    /**
     * Fetches the rank list with a GET to the rank_url saved by GetBasicData plus "?type=". For
     * type 2 the URL is that saved URL followed by "?type=2"; before any sync saved rank_url, it
     * is just "?type=2".
     */
    public static void GetRank(Activity activity, final int type, final OnJsonArraySuccessListener successListener){
        final String rankUrl = JAVATool.getRecord(activity).getString("rank_url", "") + "?type=";
        JsonTool.Get(rankUrl + type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body is ignored. A body that is not a JSON array is printed as an error
                // and the listener is not called.
                if (responseBody != null) {
                    JJLog.e("APITool", "GetRank onSuccess : " + rankUrl + type + "\n" + new String(responseBody));
                    if(successListener != null) try {
                        successListener.onSuccess(new JSONArray(new String(responseBody)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are only logged; the listener has no failure path and is never told.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                JJLog.e("GetRank onFailure " + rankUrl + type + " "  + statusCode + ", " + error.getMessage());
            }
        });
    }

    /**
     * Loads the vote data for a type once checkLogin passes; without login only the dialog is
     * shown.
     */
    public static void GetVote(final Activity activity, String type, final JsonTool.OnJsonSuccessListener successListener){
        if(checkLogin(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("type", type);
            JsonTool.Post(activity, GetVote, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if(successListener != null) successListener.onSuccess(jsonObject);
                }
            });
        }
    }

    public static void VoteSong(final Activity activity, final String vidx, final String sidx, final JsonTool.OnJsonSuccessListener successListener){
        if(checkLogin(activity)) {
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("vidx", vidx);
            JsonParams.put("sidx", sidx);
            // Every vote is sent with a fixed score of 1.
            JsonParams.put("score", "1");
            JsonTool.Post(activity, VoteSong, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if(successListener != null) successListener.onSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * Stars a news item on the server once checkLogin passes, after logging a tracking event with
     * its idx and title.
     */
    public static void LikeNews(final Activity activity, final NewsStar news, final JsonTool.OnJsonSuccessListener successListener){
        if(checkLogin(activity)) {
            Umeng.sendEvent(activity, "News", "like", news.idx + ", " + news.title);
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("type", "news");
            JsonParams.put("target_idx", news.idx);
            JsonTool.Post(activity, DoLike, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    // On an accepted reply the local star is saved before the event is posted, so
                    // subscribers reading the table see the new row, and then a confirmation
                    // dialog is shown.
                    if (JAVATool.isJsonCode500(jsonObject)) {
                        saveNews(news);
                        EventBus.getDefault().post(new NewsStarEvent(news, true));
                        ChooseDialog.showInstance(activity, "收藏成功", null);
                    }

                    if(successListener != null) successListener.onSuccess(jsonObject);
                }

            });
        }
    }
    /**
     * Upsert by idx: inserts the given object when no starred row has its idx, otherwise copies it
     * into the first match.
     */
    private static void saveNews(NewsStar news){
        List<NewsStar> newsList = NewsStar.find(NewsStar.class, "idx = ?", news.idx);
        if(newsList.isEmpty()){
            news.save();
        }else{
            newsList.get(0).saveNews(news);
        }
    }
    /**
     * Mirror of LikeNews: on an accepted reply it deletes the local star, posts the event with
     * false and shows a dialog.
     */
    public static void DisLikeNews(final Activity activity, final NewsStar news, final JsonTool.OnJsonSuccessListener successListener){
        if(checkLogin(activity)) {
            Umeng.sendEvent(activity, "News", "disLike", news.idx + ", " + news.title);
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("type", "news");
            JsonParams.put("target_idx", news.idx);
            JsonTool.Post(activity, DisLike, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (JAVATool.isJsonCode500(jsonObject)) {
                        deleteNews(news);
                        EventBus.getDefault().post(new NewsStarEvent(news, false));
                        ChooseDialog.showInstance(activity, "取消收藏成功", null);
                    }

                    if(successListener != null) successListener.onSuccess(jsonObject);
                }
            });
        }
    }
    /**
     * The four zan calls share zanFunc and differ only in endpoint and target type. They report
     * failures only, with no success callback and no local change.
     */
    public static void ZanNews(final Activity activity, NewsStar news, final JsonTool.OnFailureListener onFailureListener){
        zanFunc(activity, DoZan, "news", news, onFailureListener);
    }
    public static void DisZanNews(final Activity activity, NewsStar news, final JsonTool.OnFailureListener onFailureListener){
        zanFunc(activity, DisZan, "news", news, onFailureListener);
    }
    public static void ZanCoupon(final Activity activity, final Coupon coupon, final JsonTool.OnFailureListener onFailureListener){
        zanFunc(activity, DoZan, "coupon", coupon, onFailureListener);
    }
    public static void DisZanCoupon(final Activity activity, final Coupon coupon, final JsonTool.OnFailureListener onFailureListener){
        zanFunc(activity, DisZan, "coupon", coupon, onFailureListener);
    }
    /**
     * No login check: stored uid, token and device id are sent as they are. target_idx is added
     * only for NewsStar or Coupon targets, so any other type is sent with no target.
     */
    private static <Target> void zanFunc(final Activity activity, String url, String type, final Target target, final JsonTool.OnFailureListener onFailureListener){
        RequestParams JsonParams = new RequestParams();
        JsonParams.put("uid", RecordTool.getUidx(activity));
        JsonParams.put("auth", RecordTool.getToken(activity));
        JsonParams.put("didx", RecordTool.getDidx(activity));
        JsonParams.put("type", type);

        if(target instanceof NewsStar){
            JsonParams.put("target_idx", ((NewsStar)target).idx);
        }else if(target instanceof Coupon){
            JsonParams.put("target_idx", ((Coupon)target).idx);
        }

        // A null success listener means the caller learns nothing about an accepted reply.
        JsonTool.Post(activity, url, JsonParams, null, onFailureListener);
    }

    /**
     * 獲取優惠券
     */
    public static void GetCoupon(final Activity activity, final JsonTool.OnJsonSuccessListener successListener){
        RequestParams JsonParams = new RequestParams();
        if(isLogin(activity)) {
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
        }
        JsonTool.Post(activity, GetCoupon, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 領取優惠券
     */
    public static void TakeCoupon(final Activity activity, final Coupon myCoupon, final JsonTool.OnJsonSuccessListener successListener){
        // Claims the coupon. On an accepted reply, hit and hit_idx from data are written onto the
        // caller's own Coupon object and saved, so that instance shows the result at once.
        RequestParams JsonParams = new RequestParams();
        if(isLogin(activity)) {
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
        }
        JsonParams.put("cidx", myCoupon.idx);
        JsonTool.Post(activity, TakeCoupon, JsonParams, new JsonTool.OnJsonSuccessListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (JAVATool.isJsonCode500(jsonObject)) {
                    final JSONObject data = jsonObject.optJSONObject("data");

                    myCoupon.hit =  data.optString("hit");
                    myCoupon.hit_idx = data.optString("hit_idx");
                    myCoupon.save();
                }
                if(successListener != null) successListener.onSuccess(jsonObject);
            }
        });
    }

    /**
     * Removes every starred row with this idx, not only the first.
     */
    private static void deleteNews(NewsStar news){
        NewsStar.deleteAll(NewsStar.class,"idx = ?", news.idx);
    }

    /**
     * Program version of LikeNews: checks login, logs a tracking event, and on an accepted reply
     * saves the star, posts ProgramStarEvent true and shows a dialog.
     */
    public static void LikeProgram(final Activity activity, final Program program, final JsonTool.OnJsonSuccessListener successListener){
        if(checkLogin(activity)) {
            Umeng.sendEvent(activity, "Program", "like", program.idx + ", " + program.name);
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("type", "program");
            JsonParams.put("target_idx", program.idx);
            JsonTool.Post(activity, DoLike, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (JAVATool.isJsonCode500(jsonObject)) {
                        saveProgram(program);
                        EventBus.getDefault().post(new ProgramStarEvent(program, true));
                        ChooseDialog.showInstance(activity, "收藏成功", null);
                    }

                    if(successListener != null) successListener.onSuccess(jsonObject);
                }
            });
        }
    }
    /**
     * Upsert by idx: a new ProgramStar is built from the program when none exists, otherwise the
     * first match is updated from it.
     */
    private static void saveProgram(Program program){
        List<ProgramStar> programStarList = ProgramStar.find(ProgramStar.class,"idx = ?", program.idx);
        if(programStarList.isEmpty()){
            new ProgramStar(program).save();
        }else{
            programStarList.get(0).saveProgram(program);
        }
    }
    /**
     * On an accepted reply it deletes every star with this program's idx, posts ProgramStarEvent
     * false and shows a dialog.
     */
    public static void DisLikeProgram(final Activity activity, final Program program, final JsonTool.OnJsonSuccessListener successListener){
        if(checkLogin(activity)) {
            Umeng.sendEvent(activity, "Program", "disLike", program.idx + ", " + program.name);
            RequestParams JsonParams = new RequestParams();
            JsonParams.put("uid", RecordTool.getUidx(activity));
            JsonParams.put("auth", RecordTool.getToken(activity));
            JsonParams.put("type", "program");
            JsonParams.put("target_idx", program.idx);
            JsonTool.Post(activity, DisLike, JsonParams, new JsonTool.OnJsonSuccessListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (JAVATool.isJsonCode500(jsonObject)) {
                        deleteProgram(program);
                        EventBus.getDefault().post(new ProgramStarEvent(program, false));
                        ChooseDialog.showInstance(activity, "取消收藏成功", null);
                    }

                    if(successListener != null) successListener.onSuccess(jsonObject);
                }
            });
        }
    }
    private static void deleteProgram(Program program){
        ProgramStar.deleteAll(ProgramStar.class, "idx = ?", program.idx);
    }

    /**
     * Used as a guard before user-only calls: when logged out it shows the login dialog and
     * returns false, and the caller then skips the request.
     */
    public static boolean checkLogin(Activity activity){
        boolean isLogin = isLogin(activity);
        if(!isLogin) LoginDialog.showInstance(activity);
        return isLogin;
    }

    /**
     * Logged-in state means only that a user id is stored; the token is not checked.
     */
    public static boolean isLogin(Context activity) {
        return RecordTool.isHaveUidx(activity);
    }

    /**
     * Sticky so screens that subscribe after a login or profile change still get the latest
     * notice.
     */
    public static void loginStatusChange(){
        EventBus.getDefault().postSticky(new LoginStatusChangeEvent());
    }

    /**
     * Callback for endpoints that reply with a bare JSON array, such as the rank list.
     */
    public interface OnJsonArraySuccessListener {
        void onSuccess(JSONArray jsonArray) throws JSONException;
    }

    /**
     * Masks all but the first three and last three characters. A 10-character number like
     * "0912345678" gives "091" + 4 stars + "678" = "091****678". Input shorter than 10 characters
     * returns an empty string.
     */
    public static String getStaredNumber(String phone) {
        if(phone.length()<10) return "";
        return phone.substring(0, 3) + getStaredPhone(phone.length()-6) + phone.substring(phone.length()-3);
    }

    /**
     * Builds a string of the given number of asterisks; zero or a negative count gives an empty
     * string.
     */
    private static String getStaredPhone(int number) {
        String staredPhone = "";
        for(int i = 0; i < number; i++){
            staredPhone += "*";
        }
        return staredPhone;
    }


}
