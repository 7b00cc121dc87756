/*
 * Sends a JSON object to one HTTP endpoint and turns the XML reply into a JSONObject. The
 * endpoint's ip, port and serviceName are read once from a named Config when the client is built
 * and kept in fields. postSync and both postAsync overloads build the same form post from them,
 * with the JSON in the form field p_JSonSource. postSync blocks and hands the OkHttp Response to
 * parseResponse, which runs XMLContentHandler over the body. postAsync returns at once and leaves
 * the Response to the caller's Callback, which can use parseResponse in the same way.
 */
package com.syleza.psd.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerClient {
    private Context context;

    private String ip = "";
    private String port = "";
    private String serviceName = "";

    private Config config;
    //region 构造
    public ServerClient(Context context) {
        this.context = context.getApplicationContext();

        // All three values are copied into fields before config.clear() is called, and a missing
        // key yields an empty string; later requests read only these fields.
        config = Config.open("serverConfig");
        ip = config.getString("ip", "");
        port = config.getString("port", "");
        serviceName = config.getString("serviceName", "");
        config.clear();
    }

    public ServerClient(Context context, String configName) {
        this.context = context.getApplicationContext();

        config = Config.open(configName);
        ip = config.getString("ip", "");
        port = config.getString("port", "");
        serviceName = config.getString("serviceName", "");
        config.clear();
    }

    public static ServerClient create(Context context) {
        try {
            return new ServerClient(context);
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    public static ServerClient createWithConfig(Context context, String configName) {
        try {
            return new ServerClient(context, configName);
        }
        catch (Exception ex) {
            throw ex;
        }
    }
    //endregion

    public static void trustAllCertificates() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            // Builds a TLS context from the platform's default trust managers (tmf.init with a
            // null KeyStore) and makes its socket factory the default for HttpsURLConnection; any
            // failure is ignored and the previous default stays in place.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e) {
        }
    }

    //region postAsync
    /***
     * 发送异步请求(Http Post)
     * @param ip    服务IP
     * @param port  服务端口
     * @param serviceName   服务名称
     * @param params    传递参数进去,{"test":"asdf","age":17}
     * @param callback  异步回调,callback的onFailure和onResponse都处在子线程里
     */
    public void postAsync(String ip, String port, String serviceName, JSONObject params, Callback callback) {
        try {
            // Overwrites the stored endpoint, so every later postSync or postAsync on this
            // instance also targets the new address.
            this.ip = ip;
            this.port = port;
            this.serviceName = serviceName;

            postAsync(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject postSync(JSONObject params) {
        // Starts as {result:false, msg:初始化}; on an exception only msg is replaced, so result stays
        // false.
        JSONObject result = new JSONObject();

        try {
            result.put("result", false);
            result.put("msg", "初始化");

            String url = "http://" + ip + ":" + port + "/" + serviceName;
            String json = params.toJSONString();

            RequestBody postBody = new FormBody.Builder()
                .add("p_JSonSource", json)
                .build();

            Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .build();

            OkHttpClient httpClient = new OkHttpClient();
            Call call = httpClient.newCall(request);
            // Blocks the calling thread until the reply arrives; on Android's main thread this
            // throws, and the error text ends up in msg.
            Response response = call.execute();
            result = parseResponse(response);
        }
        catch (Exception ex) {
            // String.valueOf turns a null message into the text null, and all commas are removed
            // from the message.
            result.put("msg", String.valueOf(ex.getMessage()).replace(",", ""));
            ex.printStackTrace();
        }

        return result;
    }

    public void postAsync(JSONObject params, Callback callback) {
        try {
            String url = "http://" + ip + ":" + port + "/" + serviceName;
            String json = "" + params.toJSONString();

            RequestBody postBody = new FormBody.Builder()
                .add("p_JSonSource", json)
                .build();

            Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .header("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .build();

            OkHttpClient httpClient = new OkHttpClient();
            Call call = httpClient.newCall(request);
            // Returns at once while OkHttp runs the request and then calls the callback; an
            // exception while building the request is only printed, and the callback is then never
            // called.
            call.enqueue(callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion

    /**************************************************************************
     * @功能描述 解析Soap返回数据
     * @参数说明 response 服务返回的响应
     * @返 回 值 JSONObject
     *************************************************************************/
    public static JSONObject parseResponse(Response response) {
        JSONObject result = new JSONObject();

        try {
            result.put("result",false);
            result.put("msg", "初始化");

            // The body is read in full before the status check, so it is consumed even when the
            // status is not 200.
            String string = response.body().string();
            if (response.code() != 200) {
                string = response.message();
                // For a 404 Not Found reply, msg becomes 404:Not Found and result stays false.
                result.put("msg", response.code() + ":" + response.message());
            }
            else {
                InputStream input = new ByteArrayInputStream(string.getBytes("UTF-8"));
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace awareness makes the parser fill localName, which XMLContentHandler
                // uses to find the string element.
                spf.setNamespaceAware(true);
                // 禁止解析外部实体
                try {
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                SAXParser parser = spf.newSAXParser();
                XMLContentHandler defaultHandler = new XMLContentHandler();
                parser.parse(input, defaultHandler);

                // The handler's object replaces the initial one; if the reply has no string
                // element, this is the handler's own {result:false, msg:初始化}.
                result = defaultHandler.getResult();
                input.close();
            }
        }
        catch (Exception ex) {
            // result still holds the initial object here, so the caller sees result false together
            // with this message.
            result.put("msg", "转换失败:" + String.valueOf(ex.getMessage()).replace(",",""));
            ex.printStackTrace();
        }

        return result;
    }
}
