/*
 * Sends JSON requests over HTTPS to a host and port kept in the "serverConfig" preferences, which
 * each instance loads when it is constructed. get, getPath, post and postWithHeaders build the
 * URL, wrap it in a Request with headers, a listener and an optional timeout, and submit it to one
 * static pool shared by every instance. Request opens the connection, writes any POST body, reads
 * a 200 response and hands it to the listener on the pool thread. Other status codes and
 * exceptions go to onError. Token and address values are only staged in the Config until
 * saveConfig commits them.
 */
package com.syleza.psd.service;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpApi {

    /**
     * Static, so every HttpApi instance submits to the same pool; getExecutor creates it on first
     * use and again after a shutdown.
     */
    private static HttpThreadPool threadPool;

    private Config config;

    private String ip = "";

    private String port = "";

    private String scheme = "";

    /**
     * While this is null, each request keeps the 30000 ms default set in Request.
     */
    private Integer timeout;

    public HttpApi() {

        loadConfig();

    }

    public void setIp(String ip){
        this.ip = ip;
    }


    public void setPort(String port) {
        this.port = port;
    }

    public void saveAccessToken(String token){
        // Staged in the Config editor only; the token reaches storage when saveConfig commits that
        // editor.
        this.config.putString("access_token", token);
    }

    public void saveRefreshToken(String token){
        this.config.putString("refresh_token", token);
    }

    public void saveTicksToken(String token){
        this.config.putString("ticks_token", token);
    }

    public Map<String,String> getAuthHeaders(){

        Map headers = new HashMap<>();
        // Reads the stored token, or an empty string when none is stored, so the header can be
        // just "Bearer ". A token staged by saveAccessToken but not yet committed is not seen
        // here.
        headers.put("Authorization", "Bearer " + this.config.getString("access_token", "").toString());
        // When this map is passed as headers, it replaces the Request default Accept of
        // "application/json", because setHeader overwrites a header that already has that name.
        headers.put("Accept", "text/plain");

        return headers;
    }

    public static void trustAllCertificates(){
        try {
            // 使用平台默认的信任管理器初始化SSLContext对象
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make init fall back to the platform's installed
            // defaults; if any step throws, the exception is swallowed and the default factory is
            // left unchanged.
            sslContext.init(null, null, new SecureRandom());

            // 设置默认的SSLSocketFactory，主机名校验沿用平台默认
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
        }
    }

    public void clearConfig(){
        // Afterwards this.config holds null fields, so loadConfig must run before anything else
        // that reads or writes config.
        this.config.clear();
    }

    public void loadConfig() {
        this.config = Config.open("serverConfig");
        this.ip = this.config.getString("ip", "");
        this.port = this.config.getString("port", "");
    }

    public boolean saveConfig() {
        this.config.putString("ip", this.ip);
        this.config.putString("port", this.port);
        return this.config.commit();
    }

    public void get(String url, HttpListener listener) {
        this.getPath(url, null, null, listener);
    }

    public void getPath(String url, String path, Map<String, String> headers, HttpApi.HttpListener listener) {
        url = "https://" + this.ip + ":" + this.port + "/" + url + (path != null && path.length() > 0 ? "/" + path : "");
        HttpApi.Request request = new HttpApi.Request(url, "GET");
        request.setHeaders(headers);
        request.setListener(listener);
        if (this.timeout != null) {
            request.setTimeout(this.timeout);
        }

        this.getExecutor().execute(request);
    }

    public void post(String url, JSONObject params, HttpApi.HttpListener listener) {
        this.postWithHeaders(url, (Map<String, String>)null, params, listener);
    }

    public void postWithHeaders(String url, Map<String, String> headers, JSONObject params, HttpApi.HttpListener listener) {
        url = "https://" + this.ip + ":" + this.port + "/" + url;
        params.toJSONString();
        HttpApi.Request request = new HttpApi.Request(url, "POST");
        request.setHeaders(headers);
        request.setListener(listener);
        // setBody stores params.toString(), which for a fastjson JSONObject is its JSON text.
        request.setBody(params);
        if (this.timeout != null) {
            request.setTimeout(this.timeout);
        }

        this.getExecutor().execute(request);
    }

    /**
     * Creates the pool when it was never made or has been shut down, so requests submitted after a
     * shutdown still run.
     */
    private synchronized ThreadPoolExecutor getExecutor() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = new HttpApi.HttpThreadPool(5);
        }

        return threadPool;
    }

    private static class Request implements Runnable {
        private String url;
        private String body;
        private String method;
        /**
         * In milliseconds, used as both the connect timeout and the read timeout.
         */
        private int timeout = 30000;
        private Map<String, String> headers = new HashMap<>();
        private HttpApi.HttpListener listener;

        public Request(String url, String method) {
            this.url = url;
            this.method = method;
            this.headers.put("Accept", "application/json");
            this.headers.put("Charset", "utf-8");
            this.headers.put("Content-Type", "application/json");
        }

        public HttpApi.Request setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public HttpApi.Request setBody(Map<String, Object> body) {
            this.body = body.toString();
            return this;
        }

        public HttpApi.Request setListener(HttpApi.HttpListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpApi.Request setHeader(String name, String value) {
            if (this.headers.containsKey(name)) {
                this.headers.remove(name);
            }

            this.headers.put(name, value);
            return this;
        }

        public HttpApi.Request setHeaders(Map<String, String> headers) {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    this.setHeader(header.getKey(), header.getValue());
                }
            }

            return this;
        }

        @Override
        public void run() {
            this.execute();
        }

        private void execute() {
            InputStream is = null;
            BufferedReader reader = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(this.method);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setUseCaches(false);
                // Output is enabled only for POST, since only POST writes a body below.
                conn.setDoOutput("POST".equals(this.method));
                if (this.headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int contentLength = 0;
                if ((this.body != null)) {
                    contentLength = body.length();
                }
                if ("POST".equals(this.method.toUpperCase())) {
                    // A POST with no body throws here and is reported through onError with code
                    // -1. Content-Length is the UTF-8 byte count, so "é" counts as 2.
                    byte[] bytes = this.body.getBytes("utf-8");
                    conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                    conn.getOutputStream().write(bytes);
                }
                int responseCode = conn.getResponseCode();
                // Only status 200 reads the body; every other status, including other 2xx codes,
                // goes to onError with the server's reason phrase and the code.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder sb = new StringBuilder();
                    is = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a response spread over several lines is
                        // joined into one line before parsing.
                        sb.append(line);
                    }
                    // An empty 200 body calls no listener method at all.
                    if (sb.length() > 0 && listener != null) {
                        String respone = sb.toString();
                        // A listener that returns true from onRawResponse handles the text itself
                        // and onSuccess is skipped; otherwise the text must parse as a JSON
                        // object.
                        if (!listener.onRawResponse(respone)) {
                            JSONObject json = JSONObject.parseObject(respone);
                            listener.onSuccess(json);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(conn.getResponseMessage(), responseCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // JSON parse failures and exceptions thrown by onSuccess also land here, reported
                // with code -1 on the pool thread.
                if (listener != null) {
                    listener.onError(e.getMessage(), -1);
                }
            }finally {
                try {
                    if(is != null) {
                        is.close();
                    }
                    if(reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class HttpThreadPool extends ThreadPoolExecutor {
        public HttpThreadPool(int threads) {
            // Five core and five maximum threads with an unbounded queue, so extra requests wait
            // in line; AbortPolicy rejects tasks only once the pool is shut down.
            super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), Executors.defaultThreadFactory(), new AbortPolicy());
        }
    }

    public abstract static class HttpListener {

        /**
         * Called on a pool thread, not the UI thread; anything thrown here is caught by Request
         * and passed to onError.
         */
        protected abstract void onSuccess(JSONObject json) throws Exception;

        protected abstract void onError(String message, int code);

        /**
         * The default returns false, which sends the response on to JSON parsing and onSuccess.
         */
        boolean onRawResponse(String response) {
            return false;
        }
    }
}
