/*
 * Stand-in for the live-room chat service (the WebSocket at /liveChat): replaces the real chat
 * server. Takes the app's lenient JSON ({type:"Register",id:"12"} ...), answers and relays in
 * standard JSON, and keeps each room's members and the lines sent to it for tests to read.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class Chat {
    /** One connected socket. */
    public class Session extends WebSocketListener {
        public WebSocket ws;
        public Integer userId;
        public String name;
        public String roomId;

        @Override public void onOpen(WebSocket webSocket, Response response) { ws = webSocket; }

        @Override public void onMessage(WebSocket webSocket, String text) {
            ws = webSocket;
            synchronized (Chat.this) { take(this, text); }
        }

        @Override public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            synchronized (Chat.this) { leave(this); }
        }

        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (Chat.this) { leave(this); }
        }
    }

    /** Room id -> sessions in it. */
    public final Map<String, List<Session>> rooms = new LinkedHashMap<>();
    /** Room id -> every line sent to the room's members (relayed Join, GetMsg, GetLike, GetFollow). */
    public final Map<String, List<String>> lines = new LinkedHashMap<>();

    private final State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Chat(State state) { this.state = state; }

    Session newSession() { return new Session(); }

    /** Names of the users now in a room. */
    public synchronized List<String> members(String roomId) {
        List<String> out = new ArrayList<>();
        List<Session> in = rooms.get(roomId);
        if (in != null) for (Session s : in) out.add(s.name);
        return out;
    }

    public synchronized List<String> lines(String roomId) {
        List<String> l = lines.get(roomId);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }

    public synchronized String lastLine(String roomId) {
        List<String> l = lines.get(roomId);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private void take(Session s, String text) {
        JsonObject in;
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            JsonElement e = JsonParser.parseReader(reader);
            in = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null) { error(s, "消息格式错误"); return; }
        String type = str(in, "type");
        if ("Register".equals(type)) {
            State.User u = null;
            try { u = state.user(Integer.parseInt(str(in, "id"))); } catch (NumberFormatException ignored) { }
            if (u == null) { error(s, "用户不存在"); return; }
            s.userId = u.fid;
            s.name = u.fuserName;
            send(s, line("Register"));
        } else if ("JoinRoom".equals(type)) {
            String room = str(in, "roomId");
            if (s.userId == null) { error(s, "请先注册"); return; }
            if (room == null || state.roomOwner(room) == null) { error(s, "直播间不存在"); return; }
            leave(s);
            s.roomId = room;
            List<Session> in2 = rooms.get(room);
            if (in2 == null) rooms.put(room, in2 = new ArrayList<>());
            in2.add(s);
            send(s, line("JoinRoom"));
            JsonObject join = line("Join");
            join.addProperty("name", s.name);
            relay(s, join, false);
        } else if ("Send".equals(type) || "Like".equals(type) || "Follow".equals(type)) {
            if (s.roomId == null) { error(s, "请先进入直播间"); return; }
            JsonObject out = line("Get" + ("Send".equals(type) ? "Msg" : type));
            out.addProperty("name", s.name);
            if ("Send".equals(type)) {
                String msg = str(in, "msg");
                if (msg == null || msg.isEmpty()) { error(s, "消息不能为空"); return; }
                out.addProperty("msg", msg);
            } else if ("Like".equals(type)) {
                out.addProperty("like", str(in, "like") == null ? "0" : str(in, "like"));
            }
            relay(s, out, true);
        } else {
            error(s, "未知消息类型");
        }
    }

    private void relay(Session from, JsonObject msg, boolean toSender) {
        String text = gson.toJson(msg);
        List<String> l = lines.get(from.roomId);
        if (l == null) lines.put(from.roomId, l = new ArrayList<>());
        l.add(text);
        for (Session s : rooms.get(from.roomId)) if (toSender || s != from) s.ws.send(text);
    }

    private void leave(Session s) {
        if (s.roomId == null) return;
        List<Session> in = rooms.get(s.roomId);
        if (in != null) in.remove(s);
        s.roomId = null;
    }

    private static JsonObject line(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }

    private void error(Session s, String msg) {
        JsonObject o = line("Error");
        o.addProperty("msg", msg);
        send(s, o);
    }

    private void send(Session s, JsonObject o) { s.ws.send(gson.toJson(o)); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
