/*
 * Handles the server's reply to a product-barcode check on the OkHttp worker thread. A true result
 * flag stores the reply's data as the fragment's pendingItem and posts to scanResultHandler. A
 * false flag, or a transport failure, stores the error text and posts to failureHandler.
 */
package com.syleza.psd.fragment.news;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.service.ServerClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ScanResultCallback implements Callback {
    RdRecordFragment fragment;

    ScanResultCallback(RdRecordFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        fragment.errorMessage = e.getMessage();
        fragment.failureHandler.sendMessage(new Message());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        JSONObject jsonObject = ServerClient.parseResponse(response);
        if (jsonObject.getBoolean("result")) {
            // pendingItem is set before the post, so the handler, which runs later on the
            // fragment's thread, reads this reply.
            fragment.pendingItem = jsonObject.getJSONObject("data");
            fragment.scanResultHandler.sendMessage(new Message());
        } else {
            fragment.errorMessage = jsonObject.getString("msg");
            fragment.failureHandler.sendMessage(new Message());
        }
    }
}
