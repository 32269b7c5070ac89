/*
 * Stand-in for the app's remote services, for tests: replaces the app's HTTP API server (the
 * ApiService paths, answered as {code, msg, data}), the live-room chat WebSocket (/liveChat, see
 * Chat) and WeChat's sign-in service (/sns/oauth2/access_token, /sns/userinfo), and the avatars
 * users upload (/img/head-<id>-<n>.png, one address an upload). One okhttp MockWebServer on
 * 127.0.0.1 serves them; state lives in State, seeded from standin-data.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {
    public volatile State state = State.load();
    public volatile Chat chat = new Chat(state);
    /** WeChat stand-in: unused codes -> openid, and access tokens -> openid. */
    public final Map<String, String> weChatCodes = new HashMap<>(), weChatTokens = new HashMap<>();

    /** The API paths served (the app's ApiService plus testLogin, which UserDataSource calls). */
    static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "userLogin", "weChatAuthorizedLogin", "getLiveUserInfo", "app/getUserInfo",
            "app/changeUserImage", "app/editUserInfo", "app/getAddressList", "app/setAddressisDefault",
            "app/addAddress", "app/deleteAddress", "getLiveList", "app/followUser",
            "app/listUserFollowedPageJson", "app/getPlayUrl", "app/getLiveUrl", "app/changeLiveRoomInfo",
            "app/getGoodsType", "listCarousel", "app/findUserMessageListPageJson", "app/findUserMessageById",
            "app/markRead", "app/showCanReceiveCouponList", "app/listCouponRecordPage", "app/receiveCoupon",
            "app/findCommonProblemListPageJson", "app/logout", "app/checkTokenExpire", "app/testLogin"));

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public StandInServer() {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) { return handle(r); }
        });
    }

    public void start() {
        try { server.start(InetAddress.getByName("127.0.0.1"), 0); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Back to the seed data, for the next test. */
    public synchronized void reset() {
        state = State.load();
        chat = new Chat(state);
        weChatCodes.clear();
        weChatTokens.clear();
    }

    public String url() { return "http://127.0.0.1:" + server.getPort(); }

    public void shutdown() {
        try { server.shutdown(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** A fresh code for the seed's first WeChat user, accepted once by /sns/oauth2/access_token. */
    public synchronized String issueWeChatCode() {
        // A code issued here stays valid until it is used or reset is called, with no time limit.
        // WeChat's authorization codes expire shortly after they are issued.
        String code = "wxcode-" + UUID.randomUUID();
        weChatCodes.put(code, state.weChatUsers.get(0).openid);
        return code;
    }

    private MockResponse handle(RecordedRequest r) {
        HttpUrl u = r.getRequestUrl();
        String path = u.encodedPath().substring(1);
        if (path.equals("liveChat")) return new MockResponse().withWebSocketUpgrade(chat.newSession());
        if (path.equals("sns/oauth2/access_token")) return json(weChat(false, u));
        if (path.equals("sns/userinfo")) return json(weChat(true, u));
        if (path.startsWith("img/head-")) return avatar(path);
        if (!PATHS.contains(path)) return new MockResponse().setResponseCode(404).setBody("not found");
        boolean get = "GET".equals(r.getMethod());
        String body = r.getBody().readUtf8();
        Map<String, String> p = new TreeMap<>();
        if (get) {
            for (String n : u.queryParameterNames()) p.put(n, u.queryParameter(n));
        } else {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
            }
        }
        JsonObject out;
        // POSTs without fields carry no form body, so the app signs nothing there
        if ((get || !body.isEmpty()) && !sign(p, get ? "sign_key" : "key").equals(p.get("sign"))) {
            out = rsp(400, "签名错误", null);
        } else {
            synchronized (state) {
                try {
                    out = api(path, p, r.getHeader("Authorization"));
                } catch (IllegalArgumentException e) {
                    out = rsp(500, e.getMessage(), null);
                }
            }
        }
        return json(out);
    }

    /** One API call of PATHS. */
    private JsonObject api(String path, Map<String, String> p, String token) {
        State.User me = state.userOfToken(token);
        // the FAQ is open to everyone; other app/ paths need a session of a user who is not frozen
        if (path.startsWith("app/") && me == null && !path.equals("app/findCommonProblemListPageJson")) return rsp(401, "登录已过期", null);
        if (path.startsWith("app/") && me != null && me.frozen) return rsp(403, "账号已被冻结", null);
        switch (path) {
            case "userLogin": {
                State.User u = state.userByPhone(p.get("phone"));
                if (u == null || !u.fpwd.equalsIgnoreCase(String.valueOf(p.get("pwd")))) return fail("用户名或密码错误");
                return ok("登录成功", signIn(u));
            }
            case "weChatAuthorizedLogin": return weChatLogin(str(p, "userInfo"));
            case "getLiveUserInfo": {
                State.User u = state.user(num(p, "id"));
                return u == null ? fail("用户不存在") : ok(userTree(u, me));
            }
            case "app/getUserInfo": return ok(withToken(me, token));
            case "app/changeUserImage":
                // keeps the Base64 picture and answers with a new address on this server for each
                // upload, as the app loads fheadImg as an image address (a bare path would be
                // prefixed with a remote host) and caches what it loaded under that address
                me.fheadImg = url() + "/img/head-" + me.fid + "-" + (state.avatars.size() + 1) + ".png";
                state.avatars.put(me.fheadImg, str(p, "headImg"));
                return ok("修改成功", withToken(me, token));
            case "app/editUserInfo":
                me.fgender = num(p, "gender");
                me.fintroduce = str(p, "introduce");
                me.fuserName = str(p, "name");
                return ok("修改成功", withToken(me, token));
            case "app/getAddressList": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Address a : state.addresses) if (a.fuserId == me.fid) l.add(gson.toJsonTree(a));
                return ok(page(l, num(p, "pageNo"), num(p, "pageSize")));
            }
            case "app/setAddressisDefault": {
                State.Address a = myAddress(me, num(p, "addressId"));
                for (State.Address o : state.addresses) if (o.fuserId == me.fid) o.fisDefault = o == a ? 1 : 0;
                return ok("设置成功", "");
            }
            case "app/addAddress": {
                State.Address a = new State.Address();
                a.fid = State.nextId(state.addresses);
                a.fuserId = me.fid;
                a.faddress = str(p, "faddress");
                a.fname = str(p, "fname");
                a.fphone = str(p, "fphone");
                a.fisDefault = num(p, "fisDefault") == 1 ? 1 : 0;
                a.fcreateTime = State.now();
                if (a.fisDefault == 1) for (State.Address o : state.addresses) if (o.fuserId == me.fid) o.fisDefault = 0;
                state.addresses.add(a);
                return ok("添加成功", "");
            }
            case "app/deleteAddress":
                state.addresses.remove(myAddress(me, num(p, "addressId")));
                return ok("删除成功", "");
            case "getLiveList": {
                String key = p.get("userName");
                List<JsonElement> l = new ArrayList<>();
                for (State.User u : state.rooms()) if (key == null || u.fuserName.contains(key)) l.add(userTree(u, me));
                return ok(page(l, num(p, "pageNO"), num(p, "pageSize")));
            }
            case "app/followUser": {
                State.User u = state.user(num(p, "followedUserId"));
                if (u == null) return fail("用户不存在");
                if (u == me) return fail("不能关注自己");
                for (State.Follow f : state.follows) {
                    if (f.fuserId == me.fid && f.ffollowedId == u.fid) {
                        state.follows.remove(f);
                        u.ffans = Math.max(0, u.ffans - 1);
                        return ok("取消关注成功", 0);
                    }
                }
                State.Follow f = new State.Follow();
                f.fid = State.nextId(state.follows);
                f.fuserId = me.fid;
                f.ffollowedId = u.fid;
                f.fcreateTime = State.now();
                state.follows.add(f);
                u.ffans++;
                return ok("关注成功", 1);
            }
            case "app/listUserFollowedPageJson": {
                num(p, "type");
                List<JsonElement> l = new ArrayList<>();
                for (State.Follow f : state.follows) {
                    State.User u = state.user(f.ffollowedId);
                    if (f.fuserId != me.fid || u == null) continue;
                    JsonObject o = gson.toJsonTree(f).getAsJsonObject();
                    o.add("user", userTree(u, me));
                    o.addProperty("followedCount", u.ffans);
                    l.add(o);
                }
                return ok(page(l, num(p, "pageNO"), num(p, "pageSize")));
            }
            case "app/getPlayUrl": {
                State.User u = state.user(num(p, "id"));
                if (u == null || u.fliveRoom <= 0) return fail("直播间不存在");
                return ok(url() + "/live/" + u.fliveRoom + ".flv");
            }
            case "app/getLiveUrl":
                if (me.fliveRoom <= 0) return fail("请先设置直播间");
                return ok("rtmp://127.0.0.1/live/" + me.fliveRoom);
            case "app/changeLiveRoomInfo": {
                if (me.fliveRoom <= 0) {
                    int max = 1000;
                    for (State.User u : state.users) max = Math.max(max, u.fliveRoom);
                    me.fliveRoom = max + 1;
                }
                if (!str(p, "liveRoomCover").isEmpty()) me.fliveRoomCover = p.get("liveRoomCover");
                if (!str(p, "liveRoomTitle").isEmpty()) me.fliveRoomTitle = p.get("liveRoomTitle");
                if (p.containsKey("liveType")) me.fliveType = num(p, "liveType");
                return ok("修改成功", userTree(me, me));
            }
            case "app/getGoodsType": {
                int parent = num(p, "parentId");
                JsonArray l = new JsonArray();
                for (State.GoodsType g : state.goodsTypes) if (g.fpid == parent) l.add(gson.toJsonTree(g));
                return ok(l);
            }
            case "listCarousel": {
                int app = num(p, "appId");
                JsonArray l = new JsonArray();
                for (State.Banner b : state.banners) if (b.fappId == app) l.add(gson.toJsonTree(b));
                return ok(l);
            }
            case "app/findUserMessageListPageJson": {
                List<JsonElement> l = new ArrayList<>();
                int unread = 0;
                for (State.Message m : state.messages) {
                    if (m.fuserId != me.fid) continue;
                    l.add(gson.toJsonTree(m));
                    if (m.fstatus == 0) unread++;
                }
                JsonObject o = new JsonObject();
                o.add("page", page(l, num(p, "pageNO"), num(p, "pageSize")));
                o.addProperty("unreadCount", unread);
                return ok(o);
            }
            case "app/findUserMessageById": {
                State.Message m = state.byId(state.messages, num(p, "id"));
                if (m == null || m.fuserId != me.fid) return fail("消息不存在");
                m.fstatus = 1;
                return ok(gson.toJsonTree(m));
            }
            case "app/markRead":
                for (State.Message m : state.messages) if (m.fuserId == me.fid) m.fstatus = 1;
                return ok("标记成功", "");
            case "app/showCanReceiveCouponList": {
                List<JsonElement> l = new ArrayList<>();
                for (State.Coupon c : state.coupons) {
                    JsonObject o = gson.toJsonTree(c).getAsJsonObject();
                    o.addProperty("canReceive", canReceive(me, c));
                    l.add(o);
                }
                return ok(page(l, num(p, "pageNo"), num(p, "pageSize")));
            }
            case "app/listCouponRecordPage": {
                int st = num(p, "state");
                List<JsonElement> l = new ArrayList<>();
                for (State.CouponRecord c : state.couponRecords) if (c.fuserId == me.fid && c.fstate == st) l.add(gson.toJsonTree(c));
                return ok(page(l, num(p, "pageNo"), num(p, "pageSize")));
            }
            case "app/receiveCoupon": {
                State.Coupon c = state.byId(state.coupons, num(p, "couponId"));
                if (c == null) return fail("优惠券不存在");
                if (!canReceive(me, c)) return fail(c.fcount >= c.fmax ? "优惠券已领完" : "已经领取过了");
                State.CouponRecord r = new State.CouponRecord();
                r.fid = State.nextId(state.couponRecords);
                r.fuserId = me.fid;
                r.fcouponId = c.fid;
                r.fstate = 1;
                state.fillRecord(r, c);
                state.couponRecords.add(r);
                c.fcount++;
                return ok("领取成功", "");
            }
            case "app/findCommonProblemListPageJson": {
                int app = num(p, "appId");
                List<JsonElement> l = new ArrayList<>();
                for (State.Question q : state.questions) if (q.fappId == app) l.add(gson.toJsonTree(q));
                return ok(page(l, num(p, "pageNO"), num(p, "pageSize")));
            }
            case "app/logout":
                state.tokens.remove(token);
                return ok("退出成功", "");
            case "app/checkTokenExpire": {
                // the old token stays valid too: the app keeps the new one only in memory
                String fresh = UUID.randomUUID().toString();
                state.tokens.put(fresh, me.fid);
                return ok(fresh);
            }
            case "app/testLogin": return ok("登录有效", me.fuserName);
            default: throw new IllegalStateException(path);
        }
    }

    /** An avatar a user uploaded, decoded from the Base64 the app sent, at the address handed out for it. */
    private MockResponse avatar(String path) {
        String picture;
        synchronized (state) { picture = state.avatars.get(url() + "/" + path); }
        if (picture == null) return new MockResponse().setResponseCode(404).setBody("not found");
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(Base64.getDecoder().decode(picture)));
    }

    private JsonObject signIn(State.User u) {
        String token = UUID.randomUUID().toString();
        state.tokens.put(token, u.fid);
        u.flastLoginTime = State.now();
        JsonObject o = userTree(u, u);
        o.addProperty("token", token);
        return o;
    }

    private JsonObject weChatLogin(String userInfo) {
        JsonObject in;
        try {
            JsonReader reader = new JsonReader(new StringReader(userInfo));
            reader.setLenient(true);
            in = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("微信用户信息无效");
        }
        String openid = in.has("openid") ? in.get("openid").getAsString() : "";
        String unionid = in.has("unionid") ? in.get("unionid").getAsString() : "";
        if (openid.isEmpty()) return fail("微信用户信息无效");
        for (State.User u : state.users) {
            if (openid.equals(u.wxOpenId) || (!unionid.isEmpty() && unionid.equals(u.wxUnionId))) return ok("登录成功", signIn(u));
        }
        State.User u = new State.User();
        u.fid = State.nextId(state.users);
        u.fuserName = u.fnickName = u.fwxName = in.has("nickname") ? in.get("nickname").getAsString() : "微信用户";
        u.fheadImg = u.fwxImg = in.has("headimgurl") ? in.get("headimgurl").getAsString() : "";
        u.fgender = in.has("sex") ? in.get("sex").getAsInt() : 0;
        u.wxOpenId = openid;
        u.wxUnionId = unionid;
        u.fno = String.valueOf(u.fid);
        u.fcreateTime = State.now();
        state.users.add(u);
        return ok("登录成功", signIn(u));
    }

    /** The WeChat stand-in: code -> access token, access token -> user info. */
    private synchronized JsonObject weChat(boolean info, HttpUrl u) {
        // For the token exchange, only the code is read. WeChat also requires appid, secret and
        // grant_type=authorization_code on that call, and this stub checks none of them.
        String openid = info ? weChatTokens.get(String.valueOf(u.queryParameter("access_token")))
                : weChatCodes.remove(String.valueOf(u.queryParameter("code")));
        State.WeChatUser w = null;
        for (State.WeChatUser x : state.weChatUsers) if (x.openid.equals(openid)) w = x;
        JsonObject o = new JsonObject();
        if (w == null || (info && !w.openid.equals(u.queryParameter("openid")))) {
            o.addProperty("errcode", info ? 40001 : 40029);
            o.addProperty("errmsg", info ? "invalid credential" : "invalid code");
        } else if (!info) {
            String token = "wxtoken-" + UUID.randomUUID();
            // Tokens stay in weChatTokens until reset is called, so they keep working past the
            // 7200 seconds reported below. WeChat's access tokens lapse at that point.
            weChatTokens.put(token, w.openid);
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            // No path in handle accepts this refresh token, so it cannot be exchanged for a new
            // access token as it can on WeChat.
            o.addProperty("refresh_token", "wxrefresh-" + UUID.randomUUID());
            o.addProperty("openid", w.openid);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", w.unionid);
        } else {
            o = gson.toJsonTree(w).getAsJsonObject();
            o.add("privilege", new JsonArray());
        }
        return o;
    }

    private JsonObject userTree(State.User u, State.User viewer) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("checkIsFollow", viewer != null && state.follows(viewer.fid, u.fid) ? 1 : 0);
        return o;
    }

    private JsonObject withToken(State.User me, String token) {
        JsonObject o = userTree(me, me);
        o.addProperty("token", token);
        return o;
    }

    private State.Address myAddress(State.User me, int id) {
        State.Address a = state.byId(state.addresses, id);
        if (a == null || a.fuserId != me.fid) throw new IllegalArgumentException("地址不存在");
        return a;
    }

    private boolean canReceive(State.User me, State.Coupon c) {
        int mine = 0;
        for (State.CouponRecord r : state.couponRecords) if (r.fuserId == me.fid && r.fcouponId == c.fid) mine++;
        return mine < c.feachMaxcount && c.fcount < c.fmax;
    }

    /** Page in the app's Page shape; pageCount is at least 1. */
    private JsonObject page(List<JsonElement> all, int no, int size) {
        if (no < 1 || size < 1) throw new IllegalArgumentException("分页参数错误");
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageCount", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("pageNO", no);
        o.addProperty("pageSize", size);
        o.addProperty("rowCount", all.size());
        return o;
    }

    private JsonObject ok(Object data) { return rsp(200, "成功", data); }

    private JsonObject ok(String msg, Object data) { return rsp(200, msg, data); }

    private JsonObject fail(String msg) { return rsp(500, msg, null); }

    private JsonObject rsp(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(o));
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null) throw new IllegalArgumentException("缺少参数 " + k);
        return v;
    }

    private static int num(Map<String, String> p, String k) {
        try { return Integer.parseInt(str(p, k)); } catch (NumberFormatException e) { throw new IllegalArgumentException("参数错误 " + k); }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { throw new IllegalArgumentException("参数错误"); }
    }

    /** The FilterInterceptor's sign: sorted k=v& (without sign) then key=..., MD5 in uppercase hex. */
    static String sign(Map<String, String> p, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equalsIgnoreCase(e.getKey())) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
