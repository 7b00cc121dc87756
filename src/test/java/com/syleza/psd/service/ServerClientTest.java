/*
 * Checks that ServerClient.parseResponse turns a reply that is not 200 into a result with result
 * false and a msg joining the status code and the message with a colon.
 */
package com.syleza.psd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {
    private static Response reply(int code, String body) {
        // Builds an OkHttp response without any network, since the builder only needs a request to
        // carry. The message is OK for 200 and Not Found otherwise, so a 404 yields 404:Not Found.
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message(code == 200 ? "OK" : "Not Found")
                .body(ResponseBody.create(MediaType.get("text/xml"), body)).build();
    }

    @Test
    public void aFailedReplyCarriesItsStatus() {
        JSONObject result = ServerClient.parseResponse(reply(404, ""));
        assertFalse(result.getBoolean("result"));
        assertEquals("404:Not Found", result.getString("msg"));
    }
}
