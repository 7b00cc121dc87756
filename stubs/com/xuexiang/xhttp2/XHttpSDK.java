// Stand-in for XHttp2's XHttpSDK: the running requests by tag, so they can be cancelled.
package com.xuexiang.xhttp2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public final class XHttpSDK {
    private static final Map<Object, Call> REQUESTS = new HashMap<>();

    private XHttpSDK() {
    }

    /** addRequest(tag, call) */
    public static synchronized void addRequest(Object tag, Call call) {
        REQUESTS.put(tag, call);
    }

    /** cancelRequest(tag) */
    public static synchronized void cancelRequest(Object tag) {
        Call call = REQUESTS.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }
}
