/*
 * Stand-in for the app's backend (https://service.example:443/..., called by API.java), for the SMS
 * gateway behind its sign-up codes, and for the WeChat sign-in service
 * (https://api.weixin.qq.com/sns/..., called by WXEntryActivity). None of them can be had here.
 * A program of its own: HTTPS on 127.0.0.1:443 and plain HTTP on 127.0.0.1:80 with the same
 * handlers; port 80 also serves the stream and audio downloads. All state is kept in memory; the
 * content starts from seed.json beside this file.
 *
 * Start: java -cp <classes>:gson-2.8.9.jar server.BackendServer [keystore [password [seed [httpsPort [httpPort]]]]]
 * or the same as -Dstub.keystore, -Dstub.keystore.password, -Dstub.seed, -Dstub.https.port,
 * -Dstub.http.port. Prints "listening ..." once both ports are open.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's HTTP calls from in-memory state: one handler object serves both the HTTPS and
 * the plain HTTP server, so every map and the shared serial counter are touched only under its
 * lock (route runs inside synchronized (this), and the /head/ lookup takes the same lock). handle
 * sends /stream/ and /audio/ paths generated silent audio and /head/ paths uploaded images. Every
 * other request has its query string and its form or multipart body merged into one parameter map,
 * which route dispatches by exact path. App endpoints answer {"code":500,"data":...} on success or
 * {"code":n,"msg":...} on failure, while the /sns/ paths answer in WeChat's own shape. An account
 * comes from a fixed order of calls: RegisterDevice hands out a did, GetRegisterCode keeps an SMS
 * code under that did, and RegisterAccount checks the code and returns the uidx and token. Later
 * calls then pass those as "uid" and "auth".
 */
public class BackendServer implements HttpHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int CODE_OK = 500, CODE_NO_SOCIAL = 496, CODE_SOLD_OUT = 497, CODE_FAIL = 400;
    private static final int NEWS_PAGE = 5, MSG_PAGE = 20;

    private final JsonObject seed;
    // Every seed section counts as changed when the server started (GetBasicData's "update").
    private final String seedTime = LocalDateTime.now().format(TIME);
    private final Random random = new Random();
    private int serial = 0;

    private final Map<String, Map<String, String>> devices = new HashMap<>();   // did -> RegisterDevice/UpdateDevice fields
    private final Map<String, String[]> smsCodes = new HashMap<>();             // did -> {cell, code}
    private final Map<String, Account> accounts = new HashMap<>();              // uidx -> account
    private final Map<String, Set<String>> zans = new HashMap<>();              // "news:3" / "coupon:1" -> "u<uidx>" or "d<did>"
    private final Map<String, List<String>> votes = new HashMap<>();            // uidx:vidx:date -> sidx list
    private final Map<String, Integer> couponRemain = new HashMap<>();          // cidx -> stock
    private final Map<String, String> couponWins = new HashMap<>();             // cidx:uidx -> hit_idx
    private final Map<String, Integer> couponDraws = new HashMap<>();           // cidx -> draws so far
    private final Map<String, List<JsonObject>> chatMsgs = new HashMap<>();     // programme item idx -> msgs, newest first
    private final Map<String, List<JsonObject>> newsMsgs = new HashMap<>();     // nidx -> msgs, newest first
    private final List<Map<String, String>> listenLogs = new ArrayList<>();
    private final Map<String, byte[]> headImages = new HashMap<>();             // url path -> uploaded bytes
    private final Map<String, String> wechatTokens = new HashMap<>();           // access_token -> openid
    private final Map<String, JsonObject> wechatUsers = new HashMap<>();        // openid -> userinfo

    private static class Account {
        String idx, cell, pwd, token;
        String name = "", head_image = "", sex = "", birth = "", city = "", fav_music = "", weibo_id = "", wechat_id = "";
        final Set<String> likeNews = new LinkedHashSet<>(), likeProgram = new LinkedHashSet<>();
    }

    public BackendServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement c : seed.getAsJsonArray("coupon")) {
            couponRemain.put(str(c, "idx"), Integer.parseInt(str(c, "remain")));
        }
        for (JsonElement m : seed.getAsJsonArray("news_msg")) {
            newsMsgs.computeIfAbsent(str(m, "nidx"), k -> new ArrayList<>()).add(m.getAsJsonObject().deepCopy());
        }
    }

    public static void main(String[] args) throws Exception {
        String keystore = arg(args, 0, "stub.keystore", "target/stub-keystore.p12");
        String password = arg(args, 1, "stub.keystore.password", "changeit");
        String seedPath = arg(args, 2, "stub.seed", "stubs/server/seed.json");
        int httpsPort = Integer.parseInt(arg(args, 3, "stub.https.port", "443"));
        int httpPort = Integer.parseInt(arg(args, 4, "stub.http.port", "80"));

        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendServer handler = new BackendServer(seed);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http.start();
        System.out.println("listening on https://127.0.0.1:" + https.getAddress().getPort()
                + " and http://127.0.0.1:" + http.getAddress().getPort());
    }

    private static String arg(String[] args, int i, String property, String def) {
        return args.length > i ? args[i] : System.getProperty(property, def);
    }

    // region transport

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println(ex.getRequestMethod() + " " + path);
            if (path.startsWith("/stream/") || path.startsWith("/audio/")) {
                send(ex, 200, "audio/mpeg", silence(path.startsWith("/stream/") ? streamKbps(path) : 24, 10));
                return;
            }
            if (path.startsWith("/head/")) {
                byte[] image;
                synchronized (this) {
                    image = headImages.get(path);
                }
                if (image == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "image/jpeg", image);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
            }
            JsonElement answer;
            synchronized (this) {
                answer = route(path, p, files);
            }
            if (answer == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Each part: headers, a blank line, the content, CRLF. Parts with a filename are files.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerValue(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerValue(headers, "filename") != null) files.put(name, bytes);
            else p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /**
     * Silent MPEG-2 Layer III, 22050 Hz mono: frames of 576 samples, 72000 * kbps / 22050 bytes,
     * whose all-zero side information decodes to silence.
     */
    private static byte[] silence(int kbps, int seconds) {
        int index = Arrays.asList(8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160).indexOf(kbps) + 1;
        if (index == 0) {
            index = 3;
            kbps = 24;
        }
        byte[] frame = new byte[72000 * kbps / 22050];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF3;
        frame[2] = (byte) (index << 4);
        frame[3] = (byte) 0xC0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < seconds * 22050 / 576; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    private int streamKbps(String path) {
        for (JsonElement group : seed.getAsJsonArray("httpshls")) {
            for (JsonElement hls : group.getAsJsonArray()) {
                String url = str(hls, "url");
                String urlPath = url.substring(url.indexOf('/', url.indexOf("://") + 3), url.indexOf('?'));
                if (urlPath.equals(path)) return hls.getAsJsonObject().get("kbps").getAsInt();
            }
        }
        return 24;
    }

    // endregion

    private JsonElement route(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "/Basic/GetBasicData": return getBasicData(p);
            case "/Basic/CreateLog": return createLog(p);
            case "/Login/RegisterDevice": return registerDevice(p);
            case "/Login/GetRegisterCode": return getRegisterCode(p);
            case "/Login/RegisterAccount": return registerAccount(p);
            case "/Login/GetRecoverPwdCode": return getRecoverPwdCode(p);
            case "/Login/ResetPassword": return resetPassword(p);
            case "/Login/UserLogin": return userLogin(p);
            case "/Login/UpdateDevice": return updateDevice(p);
            case "/Login/SocialLogin": return socialLogin(p);
            case "/User/UpdateUser": return updateUser(p, files);
            case "/Msg/SendMsg": return sendMsg(p);
            case "/Msg/GetCurrentProgramMsg": return getCurrentProgramMsg(p);
            case "/News/GetNews": return getNews(p);
            case "/News/GetSingleNews": return getSingleNews(p);
            case "/News/LeaveNewsMsg": return leaveNewsMsg(p);
            case "/Rank/GetVote": return getVote(p);
            case "/Rank/VoteSong": return voteSong(p);
            case "/Like/DoLike": return like(p, true);
            case "/Like/DisLike": return like(p, false);
            case "/Like/DoZan": return zan(p, true);
            case "/Like/DisZan": return zan(p, false);
            case "/Coupon/GetCoupon": return getCoupon(p);
            case "/Coupon/TakeCoupon": return takeCoupon(p);
            case "/rank": return rank(p);
            case "/sns/oauth2/access_token": return wechatAccessToken(p);
            case "/sns/userinfo": return wechatUserInfo(p);
            default: return null;
        }
    }

    // region Basic

    /**
     * "update" is the app's last sync time: only sections changed at or after it are sent. The
     * seed sections changed when the server started; the programme items change each Monday
     * (and go with the programmes, whose table they point into); nowplay changes all the time.
     */
    private JsonElement getBasicData(Map<String, String> p) {
        String update = p.getOrDefault("update", "1989-09-09 00:00:00");
        JsonObject data = new JsonObject();
        if (seedTime.compareTo(update) >= 0) {
            for (String key : new String[]{"rank_url", "share_url", "privacy_url", "info", "fk_data", "dj",
                    "advertisement", "httpshls", "activity_web"}) {
                data.add(key, seed.get(key).deepCopy());
            }
            JsonArray programs = new JsonArray();
            for (JsonElement program : seed.getAsJsonArray("program")) {
                JsonObject copy = program.getAsJsonObject().deepCopy();
                copy.remove("schedule");
                programs.add(copy);
            }
            data.add("program", programs);
            JsonArray newsInitial = new JsonArray();
            for (int type = 0; type < 5; type++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("type", type);
                entry.add("news", newsPage("" + type, 0, null));
                newsInitial.add(entry);
            }
            data.add("news_initial", newsInitial);
            JsonObject popup = seed.getAsJsonObject("popup");
            String now = now();
            if (str(popup, "start_time").compareTo(now) <= 0 && now.compareTo(str(popup, "end_time")) < 0) {
                data.add("popup", popup.deepCopy());
            }
        }
        String weekStart = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay().format(TIME);
        if (data.has("program") || weekStart.compareTo(update) >= 0) {
            data.add("program_item", programItems());
        }
        data.add("nowplay", nowPlay());
        return ok(data);
    }

    /**
     * This week's items (Monday to Sunday) from each programme's weekly schedule: days 1-7 from
     * Monday, begin and end "HH:mm", end "24:00" meaning midnight.
     */
    private JsonArray programItems() {
        JsonArray items = new JsonArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int d = 0; d < 7; d++) {
            LocalDate date = monday.plusDays(d);
            List<JsonObject> day = new ArrayList<>();
            for (JsonElement program : seed.getAsJsonArray("program")) {
                for (JsonElement slot : program.getAsJsonObject().getAsJsonArray("schedule")) {
                    if (!slot.getAsJsonObject().getAsJsonArray("days").contains(new JsonPrimitive(date.getDayOfWeek().getValue()))) continue;
                    String end = str(slot, "end");
                    JsonObject item = new JsonObject();
                    item.addProperty("idx", "");
                    item.addProperty("pidx", str(program, "idx"));
                    item.addProperty("DJidxs", str(program, "DJidxs"));
                    item.addProperty("begin_time", date + " " + str(slot, "begin") + ":00");
                    item.addProperty("end_time", "24:00".equals(end) ? date.plusDays(1) + " 00:00:00" : date + " " + end + ":00");
                    day.add(item);
                }
            }
            day.sort((a, b) -> str(a, "begin_time").compareTo(str(b, "begin_time")));
            for (int i = 0; i < day.size(); i++) {
                day.get(i).addProperty("idx", date.toString().replace("-", "") + String.format("%02d", i + 1));
            }
            for (JsonObject item : day) items.add(item);
        }
        return items;
    }

    private JsonObject currentProgramItem() {
        String now = now();
        for (JsonElement item : programItems()) {
            if (str(item, "begin_time").compareTo(now) <= 0 && now.compareTo(str(item, "end_time")) < 0) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The seed playlist plays in a loop from the start of the programme on air; off air the
     * answer is not an object, which the app skips.
     */
    private JsonElement nowPlay() {
        JsonObject item = currentProgramItem();
        JsonArray playlist = seed.getAsJsonArray("playlist");
        if (item == null || playlist.size() == 0) return new JsonPrimitive("");
        long total = 0;
        for (JsonElement song : playlist) total += Long.parseLong(str(song, "duration_ms"));
        LocalDateTime begin = LocalDateTime.parse(str(item, "begin_time"), TIME);
        long offset = ChronoUnit.MILLIS.between(begin, LocalDateTime.now()) % total;
        for (JsonElement song : playlist) {
            long duration = Long.parseLong(str(song, "duration_ms"));
            if (offset < duration) {
                JsonObject nowPlay = new JsonObject();
                nowPlay.addProperty("timestamp_utc", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
                nowPlay.addProperty("title", str(song, "title"));
                nowPlay.addProperty("artists", str(song, "artists"));
                nowPlay.addProperty("album", str(song, "album"));
                nowPlay.addProperty("play_offset_ms", "" + offset);
                nowPlay.addProperty("duration_ms", "" + duration);
                return nowPlay;
            }
            offset -= duration;
        }
        return new JsonPrimitive("");
    }

    private JsonElement createLog(Map<String, String> p) {
        Map<String, String> log = new HashMap<>();
        Account account = auth(p);
        if (account != null) log.put("uid", account.idx);
        log.put("didx", p.get("didx"));
        log.put("beg", p.get("beg"));
        log.put("end", p.get("end"));
        log.put("is_playing", p.get("is_playing"));
        listenLogs.add(log);
        System.out.println("CreateLog " + log);
        return ok(new JsonObject());
    }

    // endregion

    // region Login

    private JsonElement registerDevice(Map<String, String> p) {
        String did = "" + (++serial);
        Map<String, String> device = new HashMap<>();
        for (String key : new String[]{"phone_type", "device_name", "os", "app_version"}) device.put(key, p.get(key));
        devices.put(did, device);
        JsonObject data = new JsonObject();
        data.addProperty("did", did);
        return ok(data);
    }

    private JsonElement updateDevice(Map<String, String> p) {
        Map<String, String> device = devices.get(p.get("did"));
        if (device == null) return fail(CODE_FAIL, "unknown device");
        device.put("push_token", p.get("push_token"));
        return ok(new JsonObject());
    }

    /**
     * A registered cell gets a code only when a social id is to be linked to it (is_social=1).
     */
    private JsonElement getRegisterCode(Map<String, String> p) {
        if (!devices.containsKey(p.get("did")) || isEmpty(p.get("cell"))) return fail(CODE_FAIL, "unknown device or no cell");
        if (accountByCell(p.get("cell")) != null && !"1".equals(p.get("is_social"))) return fail(CODE_FAIL, "cell already registered");
        return sendSmsCode(p.get("did"), p.get("cell"));
    }

    private JsonElement getRecoverPwdCode(Map<String, String> p) {
        if (!devices.containsKey(p.get("did"))) return fail(CODE_FAIL, "unknown device");
        if (accountByCell(p.get("cell")) == null) return fail(CODE_FAIL, "cell not registered");
        return sendSmsCode(p.get("did"), p.get("cell"));
    }

    /**
     * The SMS gateway's part: the code is written to the log instead of texted, and kept per device
     * for the check.
     */
    private JsonElement sendSmsCode(String did, String cell) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(did, new String[]{cell, code});
        System.out.println("SMS code for " + cell + ": " + code);
        return ok(new JsonObject());
    }

    /**
     * A new cell gets a new account; a registered one (the social link case) gets the new password.
     * Only uidx and token come back: the app keeps the profile it already holds (WeChat's).
     */
    private JsonElement registerAccount(Map<String, String> p) {
        String[] sms = smsCodes.get(p.get("did"));
        if (sms == null || !sms[0].equals(p.get("cell")) || !sms[1].equals(p.get("code"))) return fail(CODE_FAIL, "wrong code");
        smsCodes.remove(p.get("did"));
        Account account = accountByCell(sms[0]);
        if (account == null) {
            account = new Account();
            account.idx = "" + (++serial);
            account.cell = sms[0];
            account.token = UUID.randomUUID().toString().replace("-", "");
            accounts.put(account.idx, account);
        }
        account.pwd = p.get("pwd");
        JsonObject data = new JsonObject();
        data.addProperty("uidx", account.idx);
        data.addProperty("token", account.token);
        return ok(data);
    }

    private JsonElement resetPassword(Map<String, String> p) {
        String[] sms = smsCodes.get(p.get("did"));
        if (sms == null || !sms[1].equals(p.get("code"))) return fail(CODE_FAIL, "wrong code");
        Account account = accountByCell(sms[0]);
        if (account == null) return fail(CODE_FAIL, "cell not registered");
        smsCodes.remove(p.get("did"));
        account.pwd = p.get("pwd");
        return ok(new JsonObject());
    }

    private JsonElement userLogin(Map<String, String> p) {
        Account account = accountByCell(p.get("cell"));
        if (account == null || account.pwd == null || !account.pwd.equals(p.get("pwd"))) return fail(CODE_FAIL, "wrong cell or password");
        return ok(userData(account));
    }

    private JsonElement socialLogin(Map<String, String> p) {
        String socialId = p.get("social_id");
        if (!isEmpty(socialId)) {
            for (Account account : accounts.values()) {
                if (socialId.equals("weibo".equals(p.get("platform")) ? account.weibo_id : account.wechat_id)) {
                    return ok(userData(account));
                }
            }
        }
        return fail(CODE_NO_SOCIAL, "social id not registered");
    }

    private JsonObject userData(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("cell", account.cell);
        user.addProperty("idx", account.idx);
        user.addProperty("token", account.token);
        user.addProperty("name", account.name);
        user.addProperty("head_image", account.head_image);
        user.addProperty("sex", account.sex);
        user.addProperty("birth", account.birth);
        user.addProperty("city", account.city);
        user.addProperty("fav_music", account.fav_music);
        user.addProperty("weibo_id", account.weibo_id);
        user.addProperty("wechat_id", account.wechat_id);
        JsonArray likeNews = new JsonArray();
        for (String nidx : account.likeNews) likeNews.add(newsJson(findByIdx("news", nidx), "u" + account.idx));
        JsonArray likeProgram = new JsonArray();
        for (String pidx : account.likeProgram) {
            JsonObject program = findByIdx("program", pidx).deepCopy();
            program.remove("schedule");
            likeProgram.add(program);
        }
        JsonObject likes = new JsonObject();
        likes.add("like_news", likeNews);
        likes.add("like_program", likeProgram);
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("likes", likes);
        return data;
    }

    // endregion

    // region User

    /**
     * Sets each field sent; an attached head_image becomes the account's image, served back under
     * /head/. The image url is answered at the top level.
     */
    private JsonElement updateUser(Map<String, String> p, Map<String, byte[]> files) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        if (p.containsKey("wechat_id")) account.wechat_id = p.get("wechat_id");
        if (p.containsKey("weibo_id")) account.weibo_id = p.get("weibo_id");
        if (p.containsKey("name")) account.name = p.get("name");
        if (p.containsKey("sex")) account.sex = p.get("sex");
        if (p.containsKey("birth")) account.birth = p.get("birth");
        if (p.containsKey("city")) account.city = p.get("city");
        if (p.containsKey("fav_music")) account.fav_music = p.get("fav_music");
        if (files.containsKey("head_image")) {
            String path = "/head/" + account.idx + "/" + (++serial) + ".jpg";
            headImages.put(path, files.get("head_image"));
            account.head_image = "https://service.example" + path;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_OK);
        answer.addProperty("head_image", account.head_image);
        return answer;
    }

    // endregion

    // region Msg

    private JsonElement sendMsg(Map<String, String> p) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        JsonObject item = currentProgramItem();
        if (item == null) return fail(CODE_FAIL, "no programme on air");
        JsonObject msg = newMsg(account, p.get("msg"));
        msg.addProperty("pidx", str(item, "pidx"));
        chatMsgs(item).add(0, msg);
        return ok(new JsonObject());
    }

    /**
     * The messages of the programme item on air now, newest first.
     */
    private JsonElement getCurrentProgramMsg(Map<String, String> p) {
        JsonObject item = currentProgramItem();
        List<JsonObject> msgs = item == null ? new ArrayList<>() : chatMsgs(item);
        return ok(page(msgs, intParam(p, "start"), MSG_PAGE));
    }

    /**
     * A programme item's messages start with the seed's messages (and the DJs' replies) of its
     * programme, posted now.
     */
    private List<JsonObject> chatMsgs(JsonObject item) {
        return chatMsgs.computeIfAbsent(str(item, "idx"), k -> {
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonElement seedMsg : seed.getAsJsonArray("chat")) {
                if (!str(seedMsg, "pidx").equals(str(item, "pidx"))) continue;
                JsonObject msg = seedMsg.getAsJsonObject().deepCopy();
                msg.addProperty("post_time", now());
                for (JsonElement reply : msg.getAsJsonArray("reply")) reply.getAsJsonObject().addProperty("post_time", now());
                msgs.add(msg);
            }
            return msgs;
        });
    }

    private JsonObject newMsg(Account account, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("idx", "" + (++serial));
        msg.addProperty("_parent_msg", "0");
        msg.addProperty("content", content);
        msg.addProperty("post_time", now());
        msg.addProperty("name", account.name);
        msg.addProperty("head_image", account.head_image);
        msg.add("reply", new JsonArray());
        return msg;
    }

    // endregion

    // region News

    private JsonElement getNews(Map<String, String> p) {
        return ok(newsPage(p.get("type"), intParam(p, "start"), null));
    }

    /**
     * News of a type, newest publish_time first, NEWS_PAGE at a time.
     */
    private JsonArray newsPage(String type, int start, String zanKey) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement n : seed.getAsJsonArray("news")) {
            if (str(n, "type").equals(type)) news.add(n.getAsJsonObject());
        }
        news.sort((a, b) -> str(b, "publish_time").compareTo(str(a, "publish_time")));
        JsonArray array = new JsonArray();
        for (JsonElement n : page(news, start, NEWS_PAGE)) array.add(newsJson(n.getAsJsonObject(), zanKey));
        return array;
    }

    private JsonObject newsJson(JsonObject seedNews, String zanKey) {
        JsonObject news = seedNews.deepCopy();
        Set<String> keys = zans.getOrDefault("news:" + str(news, "idx"), new LinkedHashSet<>());
        news.addProperty("zans", keys.size());
        news.addProperty("is_zan", zanKey != null && keys.contains(zanKey) ? "1" : "0");
        for (JsonElement image : news.getAsJsonArray("images")) {
            image.getAsJsonObject().addProperty("nidx", str(news, "idx"));
        }
        return news;
    }

    private JsonElement getSingleNews(Map<String, String> p) {
        JsonObject news = findByIdx("news", p.get("nidx"));
        if (news == null) return fail(CODE_FAIL, "unknown news");
        JsonObject data = new JsonObject();
        data.add("news", newsJson(news, zanKey(p)));
        data.add("news_msg", page(newsMsgs.getOrDefault(p.get("nidx"), new ArrayList<>()), 0, Integer.MAX_VALUE));
        return ok(data);
    }

    private JsonElement leaveNewsMsg(Map<String, String> p) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        if (findByIdx("news", p.get("nidx")) == null) return fail(CODE_FAIL, "unknown news");
        newsMsgs.computeIfAbsent(p.get("nidx"), k -> new ArrayList<>()).add(0, newMsg(account, p.get("content")));
        return ok(new JsonObject());
    }

    // endregion

    // region Rank

    /**
     * GET {rank_url}?type=N: the bare list of the rank tab N.
     */
    private JsonElement rank(Map<String, String> p) {
        JsonElement list = seed.getAsJsonObject("rank").get(p.getOrDefault("type", ""));
        return list != null ? list.deepCopy() : new JsonArray();
    }

    private JsonElement getVote(Map<String, String> p) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        for (JsonElement v : seed.getAsJsonArray("vote")) {
            if (!str(v, "type").equals(p.get("type"))) continue;
            JsonObject vote = new JsonObject();
            vote.addProperty("idx", str(v, "idx"));
            vote.add("vcount", v.getAsJsonObject().get("vcount"));
            JsonArray songs = new JsonArray();
            for (JsonElement s : v.getAsJsonObject().getAsJsonArray("songs")) {
                JsonObject song = s.getAsJsonObject().deepCopy();
                song.addProperty("vidx", str(v, "idx"));
                songs.add(song);
            }
            vote.add("songs", songs);
            List<String> today = votes.getOrDefault(voteKey(account, str(v, "idx")), new ArrayList<>());
            JsonArray detail = new JsonArray();
            for (String sidx : today) {
                JsonObject userVote = new JsonObject();
                userVote.addProperty("sidx", sidx);
                detail.add(userVote);
            }
            JsonObject userVotes = new JsonObject();
            userVotes.addProperty("count", "" + today.size());
            userVotes.add("detail", detail);
            vote.add("user_votes", userVotes);
            return ok(vote);
        }
        return ok(new JsonObject());
    }

    /**
     * Up to vcount votes per user per vote per day, one per song.
     */
    private JsonElement voteSong(Map<String, String> p) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        JsonObject vote = findByIdx("vote", p.get("vidx"));
        if (vote == null) return fail(CODE_FAIL, "unknown vote");
        boolean known = false;
        for (JsonElement song : vote.getAsJsonArray("songs")) known |= str(song, "sidx").equals(p.get("sidx"));
        if (!known) return fail(CODE_FAIL, "unknown song");
        List<String> today = votes.computeIfAbsent(voteKey(account, p.get("vidx")), k -> new ArrayList<>());
        if (today.size() >= vote.get("vcount").getAsInt()) return fail(CODE_FAIL, "no votes left today");
        if (today.contains(p.get("sidx"))) return fail(CODE_FAIL, "already voted for this song today");
        today.add(p.get("sidx"));
        return ok(new JsonObject());
    }

    private static String voteKey(Account account, String vidx) {
        return account.idx + ":" + vidx + ":" + LocalDate.now();
    }

    // endregion

    // region Like

    private JsonElement like(Map<String, String> p, boolean isLike) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        String type = p.get("type");
        String target = p.get("target_idx");
        if (!("news".equals(type) || "program".equals(type)) || findByIdx(type, target) == null) return fail(CODE_FAIL, "unknown target");
        Set<String> likes = "news".equals(type) ? account.likeNews : account.likeProgram;
        if (isLike) likes.add(target);
        else likes.remove(target);
        return ok(new JsonObject());
    }

    /**
     * Zans count per user when logged in, per device otherwise.
     */
    private JsonElement zan(Map<String, String> p, boolean isZan) {
        String key = zanKey(p);
        String type = p.get("type");
        if (key == null) return fail(CODE_FAIL, "no user or device");
        if (!("news".equals(type) || "coupon".equals(type)) || findByIdx(type, p.get("target_idx")) == null) return fail(CODE_FAIL, "unknown target");
        Set<String> keys = zans.computeIfAbsent(type + ":" + p.get("target_idx"), k -> new LinkedHashSet<>());
        if (isZan) keys.add(key);
        else keys.remove(key);
        return ok(new JsonObject());
    }

    private String zanKey(Map<String, String> p) {
        Account account = auth(p);
        if (account != null) return "u" + account.idx;
        return devices.containsKey(p.get("didx")) ? "d" + p.get("didx") : null;
    }

    // endregion

    // region Coupon

    private JsonElement getCoupon(Map<String, String> p) {
        Account account = auth(p);
        JsonArray array = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("coupon")) {
            JsonObject coupon = c.getAsJsonObject().deepCopy();
            String cidx = str(coupon, "idx");
            Set<String> keys = zans.getOrDefault("coupon:" + cidx, new LinkedHashSet<>());
            String hitIdx = account == null ? null : couponWins.get(cidx + ":" + account.idx);
            coupon.addProperty("remain", "" + couponRemain.get(cidx));
            coupon.addProperty("zans", keys.size());
            coupon.addProperty("is_zan", account != null && keys.contains("u" + account.idx) ? "1" : "0");
            coupon.addProperty("hit", hitIdx != null ? "1" : "0");
            coupon.addProperty("hit_idx", hitIdx != null ? hitIdx : "");
            array.add(coupon);
        }
        return ok(array);
    }

    /**
     * A draw wins while stock remains, once per user (a user who already won draws a blank), and
     * where the seed coupon has win_every n, only every n-th draw of it wins (the stand-in's
     * fixed odds); no stock answers 497. The cooldown between draws is the app's own.
     */
    private JsonElement takeCoupon(Map<String, String> p) {
        Account account = auth(p);
        if (account == null) return fail(CODE_FAIL, "not logged in");
        String cidx = p.get("cidx");
        if (!couponRemain.containsKey(cidx)) return fail(CODE_FAIL, "unknown coupon");
        if (couponRemain.get(cidx) <= 0) return fail(CODE_SOLD_OUT, "sold out");
        JsonObject data = new JsonObject();
        int draw = couponDraws.merge(cidx, 1, Integer::sum);
        JsonElement winEvery = findByIdx("coupon", cidx).get("win_every");
        if (couponWins.containsKey(cidx + ":" + account.idx) || (winEvery != null && draw % winEvery.getAsInt() != 0)) {
            data.addProperty("hit", "0");
            data.addProperty("hit_idx", "");
        } else {
            String hitIdx = "" + (++serial);
            couponRemain.put(cidx, couponRemain.get(cidx) - 1);
            couponWins.put(cidx + ":" + account.idx, hitIdx);
            System.out.println("coupon " + cidx + " won by user " + account.idx + ", hit_idx " + hitIdx);
            data.addProperty("hit", "1");
            data.addProperty("hit_idx", hitIdx);
        }
        return ok(data);
    }

    // endregion

    // region WeChat sns

    /**
     * The WeChat app's stand-in issues codes "account-n" (its account key and a sign-in count), so
     * the openid follows from the app id and the account key: the same WeChat account always gets
     * the same openid. Its profile is made once and kept.
     */
    private JsonElement wechatAccessToken(Map<String, String> p) {
        // Unlike the WeChat service, which also requires the app secret and accepts each code only
        // once, this reads only code and appid. The secret is never checked, and a code that was
        // already traded gets a new token and the same openid again.
        String code = p.get("code");
        if (isEmpty(code)) return wechatError(40029, "invalid code");
        String account = code.contains("-") ? code.substring(0, code.lastIndexOf('-')) : code;
        String openid = "o" + UUID.nameUUIDFromBytes((p.get("appid") + ":" + account).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        if (!wechatUsers.containsKey(openid)) {
            JsonObject user = new JsonObject();
            user.addProperty("openid", openid);
            user.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
            user.addProperty("sex", 1);
            user.addProperty("headimgurl", "");
            wechatUsers.put(openid, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        wechatTokens.put(token, openid);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("openid", openid);
        answer.addProperty("scope", "snsapi_userinfo");
        return answer;
    }

    private JsonElement wechatUserInfo(Map<String, String> p) {
        String openid = wechatTokens.get(p.get("access_token"));
        if (openid == null || !openid.equals(p.get("openid"))) return wechatError(40001, "invalid credential");
        return wechatUsers.get(openid).deepCopy();
    }

    private static JsonObject wechatError(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", msg);
        return answer;
    }

    // endregion

    // region helpers

    private Account auth(Map<String, String> p) {
        Account account = accounts.get(p.get("uid"));
        return account != null && account.token.equals(p.get("auth")) ? account : null;
    }

    private Account accountByCell(String cell) {
        for (Account account : accounts.values()) {
            if (account.cell.equals(cell)) return account;
        }
        return null;
    }

    private JsonObject findByIdx(String section, String idx) {
        for (JsonElement e : seed.getAsJsonArray(section)) {
            if (str(e, "idx").equals(idx)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> list, int start, int size) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, start); i < list.size() && i - start < size; i++) array.add(list.get(i));
        return array;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", CODE_OK);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonElement e, String key) {
        JsonElement value = e.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // endregion
}
