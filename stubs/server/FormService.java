// Stand-in of the company server: its form service (the app's ServerClient posts), JSON replies wrapped in an XML <string> element.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Any path; the form field p_JSonSource holds {orderType, busType, data}. busTypes: login (user
 * login), serverlist, printlist, loadbill {cCode}, scan {cMasterKey, cBarCode}, action
 * {cMasterKey, cMemos, ScanList}, deletehistory {a history row}.
 */
class FormService implements HttpHandler {

    private final JSONObject data;
    private final String host;
    private final int port;

    FormService(JSONObject data, String host, int port) {
        this.data = data;
        this.host = host;
        this.port = port;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String source = "{}";
            for (String pair : StandInServer.readBody(exchange).split("&")) {
                if (pair.startsWith("p_JSonSource=")) {
                    source = URLDecoder.decode(pair.substring(13), StandardCharsets.UTF_8);
                }
            }
            JSONObject request = JSON.parseObject(source, Feature.OrderedField);
            reply = answer(String.valueOf(request.getString("busType")), request.getJSONObject("data"));
        } catch (Exception e) {
            reply = fail(e.toString());
        }
        String text = reply.toJSONString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        StandInServer.send(exchange, 200, "text/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + text + "</string>");
    }

    private JSONObject answer(String busType, JSONObject request) {
        switch (busType) {
            case "login": {
                JSONObject user = data.getJSONObject("users").getJSONObject(request.getString("cUserCode"));
                if (user == null || !user.getString("cPassword").equals(request.getString("cPassword"))) {
                    return fail("用户名或密码错误");
                }
                JSONObject info = new JSONObject(true);
                info.put("cUserCode", request.getString("cUserCode"));
                info.put("cUserName", user.getString("cUserName"));
                info.put("cPassword", user.getString("cPassword"));
                info.put("cUserState", user.getString("cUserState"));
                info.put("cMemo", user.getString("cMemo"));
                info.put("cAuth", user.get("Auth"));
                info.put("cPDAConfig", new JSONArray());
                return ok(info);
            }
            case "serverlist": {
                JSONObject list = new JSONObject(true);
                list.put("server", new JSONArray().fluentAdd(server("RdRecord", "PDAService/RdRecord")));
                list.put("print", new JSONArray().fluentAdd(server("打印服务", "PrintService/Print")));
                return ok(list);
            }
            case "printlist":
                return ok(data.get("printers"));
            case "loadbill": {
                JSONObject bill = data.getJSONObject("bills").getJSONObject(request.getString("cCode"));
                if (bill == null) {
                    return fail("单据不存在");
                }
                // the scanned count of each product is the number of its rows in the history
                for (Object row : bill.getJSONArray("scaninv")) {
                    int count = 0;
                    for (Object scanned : bill.getJSONArray("history")) {
                        count += ((JSONObject) scanned).getString("CINVCODE").equals(((JSONObject) row).getString("CINVCODE")) ? 1 : 0;
                    }
                    ((JSONObject) row).put("CDISQUANTITY", count);
                }
                return ok(bill);
            }
            case "scan": {
                JSONObject product = data.getJSONObject("barcodes").getJSONObject(request.getString("cBarCode"));
                if (bill(request.getString("cMasterKey")) == null) {
                    return fail("单据不存在");
                }
                if (product == null) {
                    return fail("条码不存在");
                }
                JSONObject item = (JSONObject) StandInServer.copy(product);
                item.put("cBarCode", request.getString("cBarCode"));
                return ok(item);
            }
            case "action": {
                JSONObject bill = bill(request.getString("cMasterKey"));
                if (bill == null) {
                    return fail("单据不存在");
                }
                bill.getJSONObject("info").put("CMEMO", request.getString("cMemos"));
                for (Object o : request.getJSONArray("ScanList")) {
                    JSONObject item = (JSONObject) o;
                    JSONObject row = new JSONObject(true);
                    for (String key : new String[]{"cInvCode", "cInvName", "cBarCode", "cInvStd", "cStdComUnitName", "cStdQuantity"}) {
                        row.put(key.toUpperCase(), item.getString(key));
                    }
                    bill.getJSONArray("history").add(row);
                }
                return ok(new JSONObject());
            }
            case "deletehistory":
                for (Object bill : data.getJSONObject("bills").values()) {
                    JSONArray history = ((JSONObject) bill).getJSONArray("history");
                    for (int i = 0; i < history.size(); i++) {
                        if (history.getJSONObject(i).getString("CBARCODE").equals(request.getString("CBARCODE"))) {
                            history.remove(i);
                            return ok(null);
                        }
                    }
                }
                return fail("条码不存在");
            default:
                return fail("未知的业务: " + busType);
        }
    }

    /** An entry of the server list: this service itself under another name. */
    private JSONObject server(String name, String serviceName) {
        JSONObject server = new JSONObject(true);
        server.put("serverName", name);
        server.put("ip", host);
        server.put("port", String.valueOf(port));
        server.put("serviceName", serviceName);
        return server;
    }

    private JSONObject bill(String masterKey) {
        for (Object bill : data.getJSONObject("bills").values()) {
            if (((JSONObject) bill).getJSONObject("info").getString("CMASTERKEY").equals(masterKey)) {
                return (JSONObject) bill;
            }
        }
        return null;
    }

    private static JSONObject ok(Object value) {
        return StandInServer.reply(true, "msg", "", "data", value);
    }

    private static JSONObject fail(String msg) {
        return StandInServer.reply(false, "msg", msg, "data", null);
    }
}
