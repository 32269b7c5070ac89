/*
 * Stand-in server state: replaces the remote back end's database. Loaded from the seed file
 * standin-data.json on the test class path and changed by the calls the app makes. Field names
 * are the wire names the app's pojo classes read; transient fields stay on the server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    /** Every record has an id. */
    public static class Row { public int fid; }

    /** A user; a user with fliveRoom > 0 is an anchor and that is their live room. */
    public static class User extends Row {
        public String fuserName = "", fnickName = "", fphone = "", fheadImg = "", fintroduce = "";
        public int fgender, ffans, fhot, fvideos, fstate, ftype;
        public int fliveRoom, fliveState, fliveType; // fliveState: 1 live, 0 rest, -1 banned
        public String fliveRoomTitle = "", fliveRoomCover = "";
        public double fmoney;
        public String fno = "", fclientId = "", fcreateTime = "", flastLoginTime = "", fwxImg = "", fwxName = "";
        public transient String fpwd = "";               // uppercase hex MD5, as the app sends it
        public transient String wxOpenId = "", wxUnionId = "";
        public transient boolean frozen;                 // a forbidden account: its signed-in calls answer 403
    }

    public static class Follow extends Row { public int fuserId, ffollowedId; public String fcreateTime = ""; }

    public static class Message extends Row {
        public int fuserId, fstatus; // fstatus: 0 unread, 1 read
        public String ftitle = "", fcontent = "", fcreateTime = "";
    }

    /** A coupon that users can receive. */
    public static class Coupon extends Row {
        public String fname = "", fendTime = "", fremark = "", fscopeIds = "", fcreateTime = "";
        public double fdisCount, fminPay;
        public int fcount, fmax, feachMaxcount, fstate, ftype, fcustomerId;
    }

    /** A coupon a user holds; fstate 1 usable, 0 used, -1 expired. */
    public static class CouponRecord extends Row {
        public int fuserId, fcouponId, fstate, ftype, fcustomerId;
        public String fcouponName = "", fendTime = "", fscopeIds = "", fcreateTime = "";
        public double fdisCount, fminPay;
    }

    public static class Address extends Row {
        public int fuserId, fisDefault;
        public String fname = "", fphone = "", faddress = "", fcreateTime = "";
    }

    public static class Banner extends Row { public int fappId, fadType; public String ftitle = "", fimg = "", furl = "", fcreateTime = ""; }

    public static class GoodsType extends Row { public int fpid, fstate, fcustomerId; public String fname = "", fimgUrl = "", fsort = ""; }

    public static class Question extends Row { public int fappId; public String ftitle = "", fcontent = "", fcreateTime = ""; }

    /** A user of the WeChat stand-in, as its userinfo answer shows them. */
    public static class WeChatUser {
        public String openid = "", unionid = "", nickname = "", headimgurl = "", province = "", city = "", country = "";
        public int sex;
    }

    public List<User> users = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<CouponRecord> couponRecords = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<GoodsType> goodsTypes = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<WeChatUser> weChatUsers = new ArrayList<>();
    /** Uploaded avatars: the address handed out -> the picture, Base64 as the app sends it. */
    public Map<String, String> avatars = new HashMap<>();
    /** Session tokens: token -> user id. */
    public Map<String, Integer> tokens = new LinkedHashMap<>();

    static State load() {
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create(); // reads transient too
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            State s = gson.fromJson(r, State.class);
            for (CouponRecord c : s.couponRecords) s.fillRecord(c, s.byId(s.coupons, c.fcouponId));
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read standin-data.json", e);
        }
    }

    void fillRecord(CouponRecord r, Coupon c) {
        r.fcouponName = c.fname; r.fendTime = c.fendTime; r.fscopeIds = c.fscopeIds;
        r.fdisCount = c.fdisCount; r.fminPay = c.fminPay; r.ftype = c.ftype; r.fcustomerId = c.fcustomerId;
        if (r.fcreateTime.isEmpty()) r.fcreateTime = now();
    }

    public synchronized <T extends Row> T byId(List<T> rows, int id) {
        for (T t : rows) if (t.fid == id) return t;
        return null;
    }

    public synchronized User user(int id) { return byId(users, id); }

    public synchronized User userByPhone(String phone) {
        for (User u : users) if (u.fphone.equals(phone)) return u;
        return null;
    }

    /** The user a token belongs to, or null. */
    public synchronized User userOfToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public synchronized boolean follows(int userId, int followedId) {
        for (Follow f : follows) if (f.fuserId == userId && f.ffollowedId == followedId) return true;
        return false;
    }

    /** Users that have a live room, in seed order. */
    public synchronized List<User> rooms() {
        List<User> out = new ArrayList<>();
        for (User u : users) if (u.fliveRoom > 0) out.add(u);
        return out;
    }

    public synchronized User roomOwner(String roomId) {
        for (User u : users) if (u.fliveRoom > 0 && String.valueOf(u.fliveRoom).equals(roomId)) return u;
        return null;
    }

    static int nextId(List<? extends Row> rows) {
        int max = 0;
        for (Row r : rows) max = Math.max(max, r.fid);
        return max + 1;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
