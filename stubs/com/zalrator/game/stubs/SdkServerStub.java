/*
 * Stand-in for the SDK server (test code only, not the real server): answers the SDK's form POSTs
 * on 127.0.0.1 for init, real-name check, anti-addiction heartbeat, the four GM store pages, the
 * infinite-click activity, the free and sponsorship gifts and billing. Its store data comes from
 * sdk-server-data.json beside this file; player state lives in memory. Billing answers "unpaid"
 * unless a test calls setPayAnswersPaid(true).
 */
package com.zalrator.game.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The SDK server stand-in: JDK HttpServer on 127.0.0.1, data file + in-memory state. */
public class SdkServerStub {

    /** Classpath name of the data file (stubs/ is a test-resource root for *.json). */
    public static final String DATA_RESOURCE = "com/zalrator/game/stubs/sdk-server-data.json";

    /** One request as received: its path and its URL-decoded form fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
        }

        public String get(String name) {
            return fields.get(name);
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    /** What the server knows about one player (keyed by the user_name field). */
    private static class Player {
        final Set<Integer> boughtXslb = new HashSet<Integer>();
        final Set<Integer> boughtZzlb = new HashSet<Integer>();
        final Map<Integer, Integer> boughtXglb = new HashMap<Integer, Integer>(); // activity_id -> count
        final Set<Integer> giftsClaimed = new HashSet<Integer>(); // free_gift acttypes claimed
        boolean sponsorClaimed;
        int clickNum;
        final Set<Integer> usedShowIds = new HashSet<Integer>(); // one-time grid items used up
        final Set<Integer> onlineClaimed = new HashSet<Integer>(); // vals
        final Set<Integer> cumulativeClaimed = new HashSet<Integer>(); // vals
        int onlineMinutes;
        double sumAmount;
        int isadult = -1; // -1: no real-name check yet
        long sessionStart = -1; // stub-clock ms of the last login report
        long usedSeconds; // play time of earlier sessions today
        String usedDay = "";
    }

    private static final Gson GSON = new Gson();

    private final Object lock = new Object();
    private final JsonObject data;
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final List<Request> requests = new ArrayList<Request>();
    private final Set<String> noActivity = new HashSet<String>();
    private final Map<String, Long> endMillis = new HashMap<String, Long>();
    private HttpServer server;
    private boolean payAnswersPaid;
    private int visibleFloat;
    private int openHeartbeat;
    private int openRealname;
    private int heartbeatFrequency;

    public SdkServerStub() {
        InputStream in = SdkServerStub.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("missing " + DATA_RESOURCE + " on the classpath");
        }
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            data = GSON.fromJson(reader, JsonObject.class);
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
        }
        JsonObject init = data.getAsJsonObject("init");
        visibleFloat = init.get("visible_float").getAsInt();
        openHeartbeat = init.get("open_heartbeat").getAsInt();
        openRealname = init.get("open_realname").getAsInt();
        heartbeatFrequency = init.get("heartbeat_frequency").getAsInt();
        setEndtimeOffset("/gm/xslb", page("xslb").get("endtime_offset_seconds").getAsLong());
        setEndtimeOffset("/gm/zzlb", page("zzlb").get("endtime_offset_seconds").getAsLong());
    }

    // ---------------------------------------------------------------- life cycle

    /** Binds 127.0.0.1 on a free port and starts answering; returns this. */
    public SdkServerStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for QuickConstants.serverUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---------------------------------------------------------------- test switches

    /** false (the default): /pay/order answers 1002 "订单未支付"; true: orders are paid. */
    public void setPayAnswersPaid(boolean paid) {
        synchronized (lock) {
            payAnswersPaid = paid;
        }
    }

    public void setVisibleFloat(int value) {
        synchronized (lock) {
            visibleFloat = value;
        }
    }

    public void setOpenRealname(int value) {
        synchronized (lock) {
            openRealname = value;
        }
    }

    /** Seconds between heartbeats, in the init and the heartbeat replies. */
    public void setHeartbeatFrequency(int seconds) {
        synchronized (lock) {
            heartbeatFrequency = seconds;
        }
    }

    /** path "/gm/xslb" or "/gm/zzlb": true makes the page (and its gifts) answer 1031. */
    public void setNoActivity(String path, boolean none) {
        synchronized (lock) {
            if (none) {
                noActivity.add(path);
            } else {
                noActivity.remove(path);
            }
        }
    }

    /** path "/gm/xslb" or "/gm/zzlb": endtime = now + seconds (negative: already ended). */
    public void setEndtimeOffset(String path, long seconds) {
        synchronized (lock) {
            endMillis.put(path, System.currentTimeMillis() + seconds * 1000L);
        }
    }

    // ---------------------------------------------------------------- recorded requests

    public List<Request> getRequests(String path) {
        List<Request> out = new ArrayList<Request>();
        synchronized (lock) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The last request to path, or null. */
    public Request lastRequest(String path) {
        List<Request> list = getRequests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Waits until count requests to path have been answered (a request is recorded after its reply
     * is written); false on timeout.
     */
    public boolean awaitRequests(String path, int count, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (getRequests(path).size() < count) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                lock.wait(left);
            }
            return true;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<String, String>();
        try {
            int status = 200;
            JsonObject answer;
            fields = parseForm(readAll(exchange.getRequestBody()));
            try {
                synchronized (lock) {
                    answer = dispatch(path, fields);
                }
            } catch (RuntimeException e) {
                status = 500;
                answer = reply(500, String.valueOf(e), null);
            }
            if (answer == null) {
                status = 404;
                answer = reply(404, "no such path: " + path, null);
            }
            send(exchange, status, answer);
        } finally {
            exchange.close();
            synchronized (lock) {
                requests.add(new Request(path, fields));
                lock.notifyAll();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject dispatch(String path, Map<String, String> f) {
        Player p = player(f.get("user_name"));
        if ("/sdk/init".equals(path)) {
            return init();
        } else if ("/user/realname".equals(path)) {
            return realName(p, f);
        } else if ("/user/heartbeat".equals(path)) {
            return heartbeat(p, f);
        } else if ("/pay/order".equals(path)) {
            return payOrder(p, f);
        } else if ("/gm/xslb".equals(path)) {
            return timedPage(p, "xslb", 1, "goodslist", p.boughtXslb);
        } else if ("/gm/zzlb".equals(path)) {
            return timedPage(p, "zzlb", 2, "rootlist", p.boughtZzlb);
        } else if ("/gm/xglb".equals(path)) {
            return xglb(p);
        } else if ("/gm/wxdc".equals(path)) {
            return wxdc(p);
        } else if ("/gm/free_gift".equals(path)) {
            return freeGift(p, f);
        } else if ("/gm/sponsor_gift".equals(path)) {
            return sponsorGift(p, f);
        } else if ("/gm/wxdc/online".equals(path)) {
            return wxdcOnline(p, f);
        } else if ("/gm/wxdc/cumulative".equals(path)) {
            return wxdcCumulative(p, f);
        } else if ("/gm/wxdc/add".equals(path)) {
            return wxdcAdd(p, f);
        } else if ("/gm/wxdc/addall".equals(path)) {
            return wxdcAddAll(p, f);
        } else if ("/gm/wxdc/reward".equals(path)) {
            return wxdcReward(p, f);
        }
        return null;
    }

    // ---------------------------------------------------------------- SDK: init, real name, heartbeat

    private JsonObject init() {
        JsonObject d = new JsonObject();
        d.addProperty("visible_float", visibleFloat);
        d.addProperty("open_heartbeat", openHeartbeat);
        d.addProperty("open_realname", openRealname);
        d.addProperty("heartbeat_frequency", heartbeatFrequency);
        return reply(1, "初始化成功", d);
    }

    /** Reply code is a string here, as CallbackResult reads it. */
    private JsonObject realName(Player p, Map<String, String> f) {
        String name = f.get("real_name");
        String card = f.get("card_id");
        String error = null;
        int birthYear = 0;
        if (name == null || name.trim().length() != name.length()
                || name.codePointCount(0, name.length()) < 2 || name.codePointCount(0, name.length()) > 4) {
            error = "姓名须为2-4个字";
        } else if (card == null || !(card.matches("\\d{15}") || card.matches("\\d{17}[0-9X]"))) {
            error = "身份证号码须为15位数字或18位（末位可为X）";
        } else {
            birthYear = card.length() == 18
                    ? Integer.parseInt(card.substring(6, 10))
                    : Integer.parseInt("19" + card.substring(6, 8));
            if (birthYear < 1900 || birthYear > currentYear()) {
                error = "身份证号码的出生年份不正确";
            }
        }
        JsonObject r = new JsonObject();
        if (error != null) {
            r.addProperty("code", "1004");
            r.addProperty("msg", error);
            return r;
        }
        int adult = currentYear() - birthYear >= 18 ? 1 : 0;
        p.isadult = adult;
        JsonObject d = new JsonObject();
        d.addProperty("isadult", adult);
        d.addProperty("isreal", 1);
        r.addProperty("code", "1");
        r.addProperty("msg", "实名认证成功");
        r.add("data", d);
        return r;
    }

    private JsonObject heartbeat(Player p, Map<String, String> f) {
        String type = f.get("type");
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        if (!today.equals(p.usedDay)) {
            // a new day: the allowance starts again, a running session counts from midnight
            p.usedDay = today;
            p.usedSeconds = 0;
            long midnight = startOfDay(now);
            if (p.sessionStart >= 0 && p.sessionStart < midnight) {
                p.sessionStart = midnight;
            }
        }
        if ("login".equals(type)) {
            if (p.sessionStart >= 0) {
                p.usedSeconds += (now - p.sessionStart) / 1000L;
            }
            p.sessionStart = now;
        } else if ("heartbeat".equals(type)) {
            if (p.sessionStart < 0) {
                p.sessionStart = now;
            }
        } else {
            return reply(1001, "type 须为 login 或 heartbeat", null);
        }
        JsonObject anti = data.getAsJsonObject("anti_addiction");
        long allowance = p.isadult == 1
                ? anti.get("adult_seconds").getAsLong()
                : anti.get("minor_daily_seconds").getAsLong();
        long remain = allowance - p.usedSeconds - (now - p.sessionStart) / 1000L;
        if (remain < 0) {
            remain = 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("frequency", heartbeatFrequency);
        d.addProperty("remain", remain);
        return reply(1, remain > 0 ? "ok" : "您今天游戏的时间已用完", d);
    }

    // ---------------------------------------------------------------- store pages

    /** The limited-time page (acttype 1, goodslist) or the sponsorship page (acttype 2, rootlist). */
    private JsonObject timedPage(Player p, String key, int acttype, String listName, Set<Integer> bought) {
        if (noActivity.contains("/gm/" + key)) {
            return reply(1031, "活动暂未开放", null);
        }
        JsonObject src = page(key);
        JsonObject d = new JsonObject();
        d.add("title", src.get("title"));
        d.add("intro", src.get("intro"));
        d.addProperty("hasgift", hasGift(p, acttype) ? 1 : 0);
        d.addProperty("endtime", formatTime(endMillis.get("/gm/" + key)));
        d.add("activityid", src.get("activityid"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : src.getAsJsonArray(listName)) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("goodsid", g.get("goodsid"));
            o.add("goodsname", g.get("goodsname"));
            o.add("goodsnum", g.get("goodsnum"));
            o.add("price", g.get("price"));
            o.addProperty("isbuy", bought.contains(g.get("goodsid").getAsInt()) ? 1 : 0);
            if (acttype == 2) {
                o.addProperty("isreceive", p.sponsorClaimed ? 1 : 0);
            }
            goods.add(o);
        }
        d.add(listName, goods);
        if (acttype == 2) {
            d.add("sublist", goodsList(src.getAsJsonArray("sublist")));
        }
        return reply(1, "ok", d);
    }

    private JsonObject xglb(Player p) {
        JsonObject src = page("xglb");
        JsonObject d = new JsonObject();
        d.add("name", src.get("name"));
        d.add("intro", src.get("intro"));
        d.addProperty("is_receive", hasGift(p, 10) ? 0 : 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("activity_list")) {
            JsonObject a = e.getAsJsonObject();
            if (xglbBoughtOut(p, a)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("activity_id", a.get("activity_id"));
            o.add("root_goods_id", a.get("root_goods_id"));
            o.add("price", a.get("price"));
            o.add("root_goods_name", a.get("root_goods_name"));
            o.add("root_goods_num", a.get("root_goods_num"));
            o.add("root_goods_desc", a.get("root_goods_desc"));
            list.add(o);
        }
        d.add("activity_list", list);
        return reply(1, "ok", d);
    }

    private JsonObject wxdc(Player p) {
        JsonObject src = page("wxdc");
        JsonObject d = new JsonObject();
        d.addProperty("hasgift", hasGift(p, 11) ? 1 : 0);
        d.add("max_click", src.get("max_click"));
        d.addProperty("click_num", p.clickNum);
        d.add("activity_id", src.get("activity_id"));
        JsonArray show = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("show")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.addProperty("click", clickable(p, s) ? 1 : 0);
            o.add("goodsname", s.get("goodsname"));
            o.add("goodsnum", s.get("goodsnum"));
            show.add(o);
        }
        d.add("show", show);
        return reply(1, "ok", d);
    }

    // ---------------------------------------------------------------- gifts

    private JsonObject freeGift(Player p, Map<String, String> f) {
        Integer acttype = intField(f, "acttype");
        String key = acttype == null ? null : giftPage(acttype);
        if (key == null) {
            return reply(1001, "礼包类型错误", null);
        }
        if (noActivity.contains("/gm/" + key)) {
            return reply(1031, "活动暂未开放", null);
        }
        if (!hasGift(p, acttype)) {
            return reply(1000, p.giftsClaimed.contains(acttype) ? "礼包已领取" : "暂无可领取的礼包",
                    new JsonObject());
        }
        p.giftsClaimed.add(acttype);
        JsonObject gift = page(key).getAsJsonObject("free_gift");
        JsonObject d = new JsonObject();
        d.add("title", gift.get("title"));
        d.add("goodslist", goodsList(gift.getAsJsonArray("goodslist")));
        return reply(1, "领取成功", d);
    }

    /** The sponsorship reward (the page's sublist), once, after buying or once the countdown ended. */
    private JsonObject sponsorGift(Player p, Map<String, String> f) {
        JsonObject src = page("zzlb");
        Integer id = intField(f, "activityid");
        if (id == null || id != src.get("activityid").getAsInt()) {
            return reply(1001, "活动不存在", null);
        }
        if (noActivity.contains("/gm/zzlb")) {
            return reply(1031, "活动暂未开放", null);
        }
        if (p.sponsorClaimed) {
            return reply(1000, "赞助礼包已领取", new JsonObject());
        }
        boolean free = System.currentTimeMillis() >= endMillis.get("/gm/zzlb");
        if (p.boughtZzlb.isEmpty() && !free) {
            return reply(1003, "请先购买赞助礼包", null);
        }
        p.sponsorClaimed = true;
        JsonObject d = new JsonObject();
        d.add("title", src.get("sponsor_gift_title"));
        d.add("goodslist", goodsList(src.getAsJsonArray("sublist")));
        return reply(1, "领取成功", d);
    }

    // ---------------------------------------------------------------- pay

    private JsonObject payOrder(Player p, Map<String, String> f) {
        double amount;
        try {
            amount = Double.parseDouble(f.get("amount"));
        } catch (RuntimeException e) {
            return reply(1001, "金额错误", null);
        }
        if (amount <= 0) {
            return reply(1001, "金额错误", null);
        }
        Integer acttype = intField(f, "acttype");
        int type = acttype == null ? 0 : acttype;
        Integer goodsId = intField(f, "goods_id");
        JsonObject xglbItem = null;
        if (type == 1 || type == 2) {
            String key = type == 1 ? "xslb" : "zzlb";
            if (noActivity.contains("/gm/" + key)) {
                return reply(1031, "活动暂未开放", null);
            }
            JsonArray list = page(key).getAsJsonArray(type == 1 ? "goodslist" : "rootlist");
            if (goodsId == null || find(list, "goodsid", goodsId) == null) {
                return reply(1001, "商品不存在", null);
            }
            if ((type == 1 ? p.boughtXslb : p.boughtZzlb).contains(goodsId)) {
                return reply(1008, "该商品已购买", null);
            }
        } else if (type == 10) {
            Integer activityId = intField(f, "activityid");
            xglbItem = activityId == null ? null
                    : find(page("xglb").getAsJsonArray("activity_list"), "activity_id", activityId);
            if (xglbItem == null || goodsId == null || goodsId != xglbItem.get("root_goods_id").getAsInt()) {
                return reply(1001, "商品不存在", null);
            }
            if (xglbBoughtOut(p, xglbItem)) {
                return reply(1008, "已达到限购次数", null);
            }
        }
        if (!payAnswersPaid) {
            return reply(1002, "订单未支付", null);
        }
        if (type == 1) {
            p.boughtXslb.add(goodsId);
        } else if (type == 2) {
            p.boughtZzlb.add(goodsId);
        } else if (type == 10) {
            int id = xglbItem.get("activity_id").getAsInt();
            Integer n = p.boughtXglb.get(id);
            p.boughtXglb.put(id, n == null ? 1 : n + 1);
        }
        p.sumAmount += amount;
        return reply(1, "支付成功", null);
    }

    // ---------------------------------------------------------------- infinite click

    private JsonObject wxdcOnline(Player p, Map<String, String> f) {
        if (!wxdcActivity(f)) {
            return reply(1001, "活动不存在", null);
        }
        Integer minutes = intField(f, "online_time");
        if (minutes == null) {
            return reply(1001, "online_time 错误", null);
        }
        p.onlineMinutes = minutes;
        JsonObject d = new JsonObject();
        d.add("online_time", rewardList(p, 0));
        return reply(1, "ok", d);
    }

    private JsonObject wxdcCumulative(Player p, Map<String, String> f) {
        if (!wxdcActivity(f)) {
            return reply(1001, "活动不存在", null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("sum_amount", (int) p.sumAmount);
        d.add("cumulative_amount", rewardList(p, 1));
        return reply(1, "ok", d);
    }

    private JsonObject wxdcAdd(Player p, Map<String, String> f) {
        if (!wxdcActivity(f)) {
            return reply(1001, "活动不存在", null);
        }
        Integer type = intField(f, "type");
        Integer val = intField(f, "val");
        if (type == null || (type != 0 && type != 1) || val == null) {
            return reply(1001, "参数错误", null);
        }
        JsonObject item = find(rewardSource(type), "val", val);
        if (item == null) {
            return reply(1001, "奖励不存在", null);
        }
        int status = rewardStatus(p, type, val);
        if (status != 1) {
            return reply(1007, status == 2 ? "奖励已领取" : "未达到领取条件", null);
        }
        claimReward(p, type, item);
        JsonObject d = new JsonObject();
        d.addProperty("click_num", p.clickNum);
        return reply(1, "领取成功", d);
    }

    private JsonObject wxdcAddAll(Player p, Map<String, String> f) {
        if (!wxdcActivity(f)) {
            return reply(1001, "活动不存在", null);
        }
        Integer type = intField(f, "online_cumulative");
        if (type == null || (type != 0 && type != 1)) {
            return reply(1001, "参数错误", null);
        }
        Integer minutes = intField(f, "online_time");
        if (type == 0 && minutes != null) {
            p.onlineMinutes = minutes;
        }
        int claimed = 0;
        for (JsonElement e : rewardSource(type)) {
            JsonObject item = e.getAsJsonObject();
            if (rewardStatus(p, type, item.get("val").getAsInt()) == 1) {
                claimReward(p, type, item);
                claimed++;
            }
        }
        if (claimed == 0) {
            return reply(1007, "没有可领取的奖励", null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("click_num", p.clickNum);
        return reply(1, "领取成功", d);
    }

    /** One click spent on grid item click_id: its goods times the taps (1..max_click). */
    private JsonObject wxdcReward(Player p, Map<String, String> f) {
        if (!wxdcActivity(f)) {
            return reply(1001, "活动不存在", null);
        }
        JsonObject src = page("wxdc");
        Integer clickId = intField(f, "click_id");
        Integer taps = intField(f, "double_hit");
        JsonObject item = clickId == null ? null : find(src.getAsJsonArray("show"), "id", clickId);
        if (item == null || taps == null) {
            return reply(1001, "参数错误", null);
        }
        if (p.clickNum <= 0) {
            return reply(1005, "点击次数不足", null);
        }
        if (!clickable(p, item)) {
            return reply(1006, "该道具不可点击", null);
        }
        p.clickNum--;
        if (item.get("once").getAsBoolean()) {
            p.usedShowIds.add(clickId);
        }
        int times = Math.max(1, Math.min(taps, src.get("max_click").getAsInt()));
        JsonArray goods = new JsonArray();
        JsonObject g = new JsonObject();
        g.add("goodsname", item.get("goodsname"));
        g.addProperty("goodsnum", item.get("goodsnum").getAsInt() * times);
        goods.add(g);
        JsonObject d = new JsonObject();
        d.add("title", src.get("reward_title"));
        d.add("goodslist", goods);
        return reply(1, "ok", d);
    }

    private JsonArray rewardSource(int type) {
        return page("wxdc").getAsJsonArray(type == 0 ? "online_time" : "cumulative_amount");
    }

    /** 0 not reached, 1 claimable, 2 claimed. */
    private int rewardStatus(Player p, int type, int val) {
        if ((type == 0 ? p.onlineClaimed : p.cumulativeClaimed).contains(val)) {
            return 2;
        }
        double have = type == 0 ? p.onlineMinutes : p.sumAmount;
        return have >= val ? 1 : 0;
    }

    private void claimReward(Player p, int type, JsonObject item) {
        (type == 0 ? p.onlineClaimed : p.cumulativeClaimed).add(item.get("val").getAsInt());
        p.clickNum += item.get("num").getAsInt();
    }

    private JsonArray rewardList(Player p, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rewardSource(type)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("val", item.get("val"));
            o.add("num", item.get("num"));
            o.addProperty("status", rewardStatus(p, type, item.get("val").getAsInt()));
            out.add(o);
        }
        return out;
    }

    private boolean wxdcActivity(Map<String, String> f) {
        Integer id = intField(f, "activity_id");
        return id != null && id == page("wxdc").get("activity_id").getAsInt();
    }

    private boolean clickable(Player p, JsonObject showItem) {
        return showItem.get("click").getAsInt() == 1 && !p.usedShowIds.contains(showItem.get("id").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    private Player player(String userName) {
        String key = userName == null ? "" : userName;
        Player p = players.get(key);
        if (p == null) {
            p = new Player();
            p.clickNum = page("wxdc").get("click_num").getAsInt();
            players.put(key, p);
        }
        return p;
    }

    private JsonObject page(String key) {
        return data.getAsJsonObject(key);
    }

    /** free_gift acttype -> page key. */
    private static String giftPage(int acttype) {
        switch (acttype) {
            case 1:
                return "xslb";
            case 2:
                return "zzlb";
            case 10:
                return "xglb";
            case 11:
                return "wxdc";
            default:
                return null;
        }
    }

    private boolean hasGift(Player p, int acttype) {
        return page(giftPage(acttype)).has("free_gift") && !p.giftsClaimed.contains(acttype);
    }

    private boolean xglbBoughtOut(Player p, JsonObject activity) {
        Integer n = p.boughtXglb.get(activity.get("activity_id").getAsInt());
        return n != null && n >= activity.get("limit").getAsInt();
    }

    private static JsonArray goodsList(JsonArray src) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("goodsname", g.get("goodsname"));
            o.add("goodsnum", g.get("goodsnum"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject find(JsonArray list, String key, int value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsInt() == value) {
                return o;
            }
        }
        return null;
    }

    private static Integer intField(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null) {
            return null;
        }
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.add("code", new JsonPrimitive(code));
        r.addProperty("msg", msg);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private int currentYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.YEAR);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
