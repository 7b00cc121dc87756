// Stand-in of the company server: its JSON API under /api (the app's HttpApi calls), answering from and updating server/data.json's documents.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Documents are kept in memory; a submit merges what the app sends into the stored document and
 * moves its state (Info.cState 0 new, 1 dispatched or loaded, 2 checked, 3 released or voided).
 */
class JsonApi implements HttpHandler {

    private static final String[] GROUPS = {"ForkliftUser", "OtherUser", "OtherUser2", "OilUser", "TransportUser"};

    private final JSONObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JSONObject> otherWork = new ArrayList<>();
    private int nextId = 9001;
    private String userName = "";

    JsonApi(JSONObject data) {
        this.data = data;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().substring(1).split("/", 3);
        String name = parts.length > 1 ? parts[1] : "";
        String rest = parts.length > 2 ? parts[2] : "";
        boolean post = "POST".equals(exchange.getRequestMethod());
        JSONObject reply;
        try {
            JSONObject body = post ? JSON.parseObject(StandInServer.readBody(exchange), Feature.OrderedField) : null;
            if (!parts[0].equals("api")) {
                reply = null;
            } else if (name.equals("Authentication")) {
                reply = post ? login(body) : ok(null);
            } else if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply = fail("未登录或登录已过期,请重新登录");
            } else if (name.startsWith("Diapatchching")) {
                reply = post ? dispatch(name, rest, body) : find(data.getJSONObject("dispatch"), decode(rest));
            } else if (name.startsWith("DispatchList")) {
                reply = post && (rest.isEmpty() || rest.equals("Action")) ? dispatchList(name, body)
                        : find(data.getJSONObject("dispatchList"), post ? rest : decode(rest));
            } else if (name.matches("RdrecordIn0[123]New")) {
                reply = receipt(data.getJSONObject(name), rest, body);
            } else if (name.matches("RdrecordIn0[123]")) {
                reply = oldReceipt(rest, body);
            } else if (name.equals("Other")) {
                reply = rest.equals("getinfo") ? ok(data.getJSONObject("Other")) : rest.equals("action") ? other(body) : null;
            } else {
                reply = null;
            }
        } catch (Exception e) {
            reply = fail(e.toString());
        }
        if (reply == null) {
            StandInServer.send(exchange, 404, "application/json; charset=utf-8", fail("没有这个接口").toJSONString());
            return;
        }
        if (name.matches("RdrecordIn0[123]New")) {
            // these pages read the envelope with capitals: Result, Message, Source
            JSONObject upper = new JSONObject(true);
            upper.put("Result", reply.get("result"));
            upper.put("Message", reply.get("message"));
            upper.put("Source", reply.get("source"));
            reply = upper;
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString());
    }

    private JSONObject login(JSONObject body) {
        JSONObject users = data.getJSONObject("users");
        String code = decode(body.getString("usercode"));
        String password = decode(body.getString("password"));
        boolean scan = "scan".equals(body.getString("usercode"));
        if (scan) {
            for (String key : users.keySet()) {
                if (password.equals(users.getJSONObject(key).getString("cBadge"))) {
                    code = key;
                }
            }
        }
        JSONObject user = users.getJSONObject(code);
        if (user == null || !password.equals(user.getString(scan ? "cBadge" : "cPassword"))) {
            return fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, code);
        JSONObject source = new JSONObject(true);
        source.put("Auth", user.get("Auth"));
        source.put("access_token", token);
        source.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        source.put("ticks_token", String.valueOf(System.currentTimeMillis()));
        source.put("cUserCode", code);
        source.put("cUserName", user.getString("cUserName"));
        source.put("cUserState", user.getString("cUserState"));
        source.put("cMemo", user.getString("cMemo"));
        return ok(source);
    }

    private boolean authorized(String header) {
        String code = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (code != null) {
            userName = data.getJSONObject("users").getJSONObject(code).getString("cUserName");
        }
        return code != null;
    }

    /** Action / Repeal of the dispatch pages; one store serves all of them, keyed by cDLCode. */
    private JSONObject dispatch(String name, String rest, JSONObject body) {
        JSONObject doc = lookup(data.getJSONObject("dispatch"), body.getJSONObject("Info").getString("cDLCode"));
        if (doc == null) {
            return fail("单据不存在");
        }
        JSONObject info = doc.getJSONObject("Info");
        int state = info.getIntValue("cState");
        String stateText = info.getString("cStateText");
        boolean loading = name.equals("DiapatchchingCar") || name.equals("DiapatchchingOil") || name.equals("Diapatchching");
        if (loading && state > 1 || name.equals("DiapatchchingCheck") && state != 1 || name.equals("DiapatchchingRelease") && state == 3) {
            return fail(stateText);
        }
        if (name.equals("DiapatchchingRelease") && state < 2) {
            return fail("未监督," + stateText);
        }
        body.remove("Sender");
        for (String group : GROUPS) {
            // car posts the ticked people as an array, oil as {…, List: [ticked], Count}
            Object posted = body.remove(group);
            if (posted instanceof JSONObject) {
                posted = ((JSONObject) posted).getJSONArray("List");
            }
            if (posted instanceof JSONArray && doc.get(group) instanceof JSONArray) {
                select(doc.getJSONArray(group), (JSONArray) posted);
            }
        }
        if (rest.equals("Repeal")) {
            info.put("cState", 3);
            info.put("cStateText", "已作废");
            return ok(null);
        }
        merge(doc, body);
        if (name.equals("DiapatchchingNew") && state < 2 || name.equals("Diapatchching")) {
            setState(info, 1, "已派工", "cDispatch");
        } else if (loading) {
            setState(info, 1, "已装车", "cDispatch");
        } else if (name.equals("DiapatchchingCheck")) {
            setState(info, 2, "已监督", "cCheck");
        } else if (name.equals("DiapatchchingRelease")) {
            setState(info, 3, "已放行", "cRelease");
        }
        return ok(null);
    }

    private void setState(JSONObject info, int state, String text, String prefix) {
        info.put("cState", state);
        info.put("cStateText", text);
        info.put(prefix + "User", userName);
        info.put(prefix + "DateTime", StandInServer.now());
    }

    /** Action of the DispatchList pages: status 1 when dis01 has a dispatcher, 2 a checker, 3 a releaser; dis04 keeps the people not in dis03. */
    private JSONObject dispatchList(String name, JSONObject body) {
        JSONObject doc = lookup(data.getJSONObject("dispatchList"), body.getJSONObject("order").getString("cDLCode"));
        if (doc == null) {
            return fail("单据不存在");
        }
        JSONObject dis01 = doc.getJSONObject("dis01");
        if (!dis01.getString("cReleaseUser").isEmpty()) {
            return fail("发货单已配送,请重新核对!");
        }
        if (!dis01.getString("cCheckUser").isEmpty()) {
            return fail("发货单已监督完成,请重新核对!");
        }
        String step = "cDispatch";
        if (name.equals("DispatchListCheck")) {
            if (dis01.getString("cDispatchUser").isEmpty()) {
                return fail("发货单未扫描派工,请重新核对!");
            }
            step = "cCheck";
        }
        dis01.put(step + "User", userName);
        dis01.put(step + "DateTime", StandInServer.now());
        if (body.get("inv") instanceof JSONArray) {
            doc.put("dis02", body.get("inv"));
        }
        if (body.get("user") instanceof JSONArray) {
            JSONArray users = body.getJSONArray("user");
            doc.put("dis03", users);
            JSONArray free = new JSONArray();
            for (Object person : data.getJSONObject("dispatchList").getJSONObject("defaults").getJSONArray("dis04")) {
                if (indexOf(users, ((JSONObject) person).getString("cPersonKey")) < 0) {
                    free.add(StandInServer.copy(person));
                }
            }
            doc.put("dis04", free);
        }
        if (body.get("bucket") instanceof JSONArray) {
            JSONArray buckets = new JSONArray();
            for (Object row : body.getJSONArray("bucket")) {
                JSONObject bucket = new JSONObject();
                bucket.put("cQuantity", ((JSONObject) row).getString("cQuantity"));
                buckets.add(bucket);
            }
            doc.put("dis05", buckets);
        }
        return ok(null);
    }

    /** api/RdrecordIn0NNew: getorder, action (adds a history entry), history, actionhistory (rewrites it). */
    private JSONObject receipt(JSONObject family, String rest, JSONObject body) {
        JSONObject history = family.getJSONObject("history");
        if (rest.startsWith("getorder/")) {
            return find(family, decode(rest.substring(9)));
        }
        if (rest.startsWith("history/")) {
            JSONObject entry = history.getJSONObject(decode(rest.substring(8)));
            if (entry == null) {
                return fail("单据不存在");
            }
            return ok(entry);
        }
        if (!rest.equals("action") && !rest.equals("actionhistory")) {
            return null;
        }
        JSONObject main = body.getJSONObject("Main");
        JSONObject detail = body.getJSONObject("Detail");
        JSONObject doc = lookup(family, main.getString("cCode"));
        if (doc == null) {
            return fail("单据不存在");
        }
        double quantity = secondary(detail);
        String id;
        if (rest.equals("action")) {
            id = String.valueOf(nextId++);
            JSONObject item = new JSONObject(true);
            item.put("ID", id);
            item.put("cCode", "RK" + id);
            item.put("cMakeDate", StandInServer.now());
            item.put("cMakeUser", userName);
            doc.getJSONArray("History").add(item);
        } else {
            id = detail.getString("ID");
            if (!history.containsKey(id)) {
                return fail("单据不存在");
            }
            quantity -= secondary(history.getJSONObject(id).getJSONObject("Detail"));
        }
        JSONObject stored = doc.getJSONObject("Detail");
        receive(stored, quantity);
        detail.put("ID", id);
        detail.put("cInQuantity", stored.get("cInQuantity"));
        detail.put("cSurplusQuantity", stored.get("cSurplusQuantity"));
        JSONObject entry = new JSONObject(true);
        entry.put("Main", main);
        entry.put("Detail", detail);
        entry.put("Work", body.get("Work"));
        history.put(id, entry);
        return ok(null);
    }

    /** api/RdrecordIn0N (the old unloading pages): getorder and action. */
    private JSONObject oldReceipt(String rest, JSONObject body) {
        JSONObject family = data.getJSONObject("RdrecordIn");
        if (rest.startsWith("getorder/")) {
            return find(family, decode(rest.substring(9)));
        }
        if (!rest.equals("action")) {
            return null;
        }
        JSONObject doc = lookup(family, body.getJSONObject("main").getString("cCode"));
        if (doc == null) {
            return fail("单据不存在");
        }
        receive(doc.getJSONObject("detail"), secondary(body.getJSONObject("detail")));
        if (body.get("user") instanceof JSONArray) {
            select(doc.getJSONArray("user"), body.getJSONArray("user"));
        }
        return ok(null);
    }

    private JSONObject other(JSONObject body) {
        otherWork.add(body);
        return ok(null);
    }

    /** Adds the received quantity (tonnes) to cInQuantity and takes it off cSurplusQuantity. */
    private static void receive(JSONObject detail, double quantity) {
        detail.put("cInQuantity", String.format(Locale.ROOT, "%.3f", detail.getDoubleValue("cInQuantity") + quantity));
        detail.put("cSurplusQuantity", String.format(Locale.ROOT, "%.3f", detail.getDoubleValue("cSurplusQuantity") - quantity));
    }

    /** The received quantity of a submit: the sum of its cSecondaryQuantity, cSecondaryQuantity1, 2 values. */
    private static double secondary(JSONObject detail) {
        double sum = 0;
        for (String key : detail.keySet()) {
            if (key.matches("cSecondaryQuantity\\d*") && detail.getDouble(key) != null) {
                sum += detail.getDouble(key);
            }
        }
        return sum;
    }

    /** Ticks the stored people that were posted (taking their posted values) and unticks the others. */
    private static void select(JSONArray stored, JSONArray chosen) {
        for (Object o : stored) {
            JSONObject person = (JSONObject) o;
            int i = indexOf(chosen, person.getString("cPersonKey"));
            if (i >= 0) {
                person.putAll(chosen.getJSONObject(i));
            }
            person.put("cIsSelected", i >= 0);
        }
    }

    private static int indexOf(JSONArray people, String key) {
        for (int i = 0; i < people.size(); i++) {
            if (key.equals(people.getJSONObject(i).getString("cPersonKey"))) {
                return i;
            }
        }
        return -1;
    }

    /** Objects merge key by key, arrays of the same length element by element, anything else is replaced. */
    private static void merge(JSONObject target, JSONObject source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object old = target.get(e.getKey());
            Object value = e.getValue();
            if (old instanceof JSONObject && value instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else if (old instanceof JSONArray && value instanceof JSONArray && ((JSONArray) old).size() == ((JSONArray) value).size()) {
                JSONArray oldArray = (JSONArray) old;
                for (int i = 0; i < oldArray.size(); i++) {
                    Object item = ((JSONArray) value).get(i);
                    if (oldArray.get(i) instanceof JSONObject && item instanceof JSONObject) {
                        merge(oldArray.getJSONObject(i), (JSONObject) item);
                    } else {
                        oldArray.set(i, item);
                    }
                }
            } else {
                target.put(e.getKey(), value);
            }
        }
    }

    private static JSONObject find(JSONObject family, String code) {
        JSONObject doc = lookup(family, code);
        return doc == null ? fail("单据不存在") : ok(doc);
    }

    /** A document by its code, or by one '|'-separated part of a scanned text such as "PO0101||pupo|1". */
    private static JSONObject lookup(JSONObject family, String code) {
        JSONObject documents = family.getJSONObject("documents");
        if (code != null && !documents.containsKey(code)) {
            for (String part : code.split("\\|")) {
                if (documents.containsKey(part)) {
                    return documents.getJSONObject(part);
                }
            }
        }
        return code == null ? null : documents.getJSONObject(code);
    }

    /** Standard Base64 of UTF-8 text, as the app sends its parameters; anything else is taken as it is. */
    private static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static JSONObject ok(Object source) {
        return StandInServer.reply(true, "message", "", "source", source);
    }

    private static JSONObject fail(String message) {
        return StandInServer.reply(false, "message", message, "source", null);
    }
}
