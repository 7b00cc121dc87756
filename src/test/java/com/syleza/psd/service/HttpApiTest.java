package com.syleza.psd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.utils.PSDUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, 0);
        Config config = Config.open("serverConfig");
        config.putString("ip", "127.0.0.1");
        config.putString("port", String.valueOf(server.getHttpsPort()));
        config.commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts the login request as the login page builds it and waits for the reply. */
    private static JSONObject login(String user, String password) throws Exception {
        JSONObject data = new JSONObject();
        data.put("loginType", "login");
        data.put("usercode", PSDUtils.base64Encode(user));
        data.put("password", PSDUtils.base64Encode(password));
        CompletableFuture<JSONObject> reply = new CompletableFuture<>();
        new HttpApi().post("api/Authentication", data, new HttpApi.HttpListener() {
            @Override
            protected void onSuccess(JSONObject json) {
                reply.complete(json);
            }

            @Override
            protected void onError(String message, int code) {
                reply.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        return reply.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void theRightPasswordGetsATokenAndTheGrantedPages() throws Exception {
        JSONObject reply = login("U002", "222222");
        assertTrue(reply.getBoolean("result"));
        JSONObject source = reply.getJSONObject("source");
        assertFalse(source.getString("access_token").isEmpty());
        assertEquals(3, source.getJSONArray("Auth").size());
    }

    @Test
    public void aWrongPasswordIsRefusedWithAMessage() throws Exception {
        JSONObject reply = login("U002", "wrong");
        assertFalse(reply.getBoolean("result"));
        assertEquals("用户名或密码错误", reply.getString("message"));
    }
}
