// Stand-in of the company server: the JSON API over https and the form service over http on 127.0.0.1, documents from server/data.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts both services. main() runs it alone; tests call start(0, 0), read the ports and stop().
 * The app sends its settings' test and server list to one address, so the API's port takes the
 * form service's plain http posts too: a connection that opens with a TLS handshake goes to the
 * API, any other to the form service.
 * Key store: system properties server.keyStore (default target/server-keystore.p12) and
 * server.keyStorePassword (default changeit).
 */
public class StandInServer {

    private final ServerSocket front;
    private final HttpsServer https;
    private final HttpServer http;

    private StandInServer(ServerSocket front, HttpsServer https, HttpServer http) {
        this.front = front;
        this.https = https;
        this.http = http;
    }

    public static void main(String[] args) throws Exception {
        int httpsPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.httpsPort", "9100"));
        int httpPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("server.httpPort", "9101"));
        StandInServer server = start(httpsPort, httpPort);
        System.out.println("JSON API     https://127.0.0.1:" + server.getHttpsPort() + "/api/... (form posts over http too)");
        System.out.println("form service http://127.0.0.1:" + server.getHttpPort() + "/<any path>");
    }

    /** Starts on the given loopback ports (0 = a free one) with the documents freshly loaded. */
    public static StandInServer start(int httpsPort, int httpPort) throws Exception {
        JSONObject data = loadData();
        char[] password = System.getProperty("server.keyStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keyStore", "target/server-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new JsonApi(data));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", new FormService(data, loopback.getHostAddress(), http.getAddress().getPort()));
        https.start();
        http.start();
        ServerSocket front = new ServerSocket(httpsPort, 50, loopback);
        int[] ports = {https.getAddress().getPort(), http.getAddress().getPort()};
        daemon(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    daemon(() -> relay(client, loopback, ports));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return new StandInServer(front, https, http);
    }

    /** Passes the connection on to the API (first byte 22, a TLS handshake) or the form service. */
    private static void relay(Socket client, InetAddress loopback, int[] ports) {
        try (Socket in = client) {
            int first = in.getInputStream().read();
            if (first < 0) {
                return;
            }
            try (Socket out = new Socket(loopback, first == 22 ? ports[0] : ports[1])) {
                out.getOutputStream().write(first);
                daemon(() -> pipe(in, out));
                pipe(out, in);
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the connection ended
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    public int getHttpsPort() {
        return front.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        https.stop(0);
        http.stop(0);
    }

    /** Reads server/data.json and fills each document's missing keys from its family's defaults. */
    static JSONObject loadData() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/data.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            for (Object family : data.values()) {
                if (family instanceof JSONObject && ((JSONObject) family).containsKey("defaults")) {
                    JSONObject defaults = ((JSONObject) family).getJSONObject("defaults");
                    for (Object doc : ((JSONObject) family).getJSONObject("documents").values()) {
                        for (Map.Entry<String, Object> e : defaults.entrySet()) {
                            if (!((JSONObject) doc).containsKey(e.getKey())) {
                                ((JSONObject) doc).put(e.getKey(), copy(e.getValue()));
                            }
                        }
                    }
                }
            }
            return data;
        }
    }

    static Object copy(Object value) {
        return JSON.parse(JSON.toJSONString(value), Feature.OrderedField);
    }

    /** A reply envelope: the JSON API names its keys result/message/source, the form service result/msg/data. */
    static JSONObject reply(boolean result, String messageKey, String message, String dataKey, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", result);
        reply.put(messageKey, message);
        if (data != null) {
            reply.put(dataKey, data);
        }
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
