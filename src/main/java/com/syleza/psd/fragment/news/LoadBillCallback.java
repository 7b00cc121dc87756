/*
 * Handles the server's reply to a bill-load request on the OkHttp worker thread and passes the
 * result to the owning RdRecordFragment. It stores either the bill data or an error text in the
 * fragment's fields, then posts an empty message to the matching handler, which reads that field
 * on its own thread.
 */
package com.syleza.psd.fragment.news;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.service.ServerClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class LoadBillCallback implements Callback {
    RdRecordFragment fragment;

    LoadBillCallback(RdRecordFragment fragment) {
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
        // A true result flag leads to loadBillHandler. A false flag, or a transport failure, leads
        // to failureHandler with the server's msg or the exception message.
        if (jsonObject.getBoolean("result")) {
            fragment.billData = jsonObject.getJSONObject("data");
            fragment.loadBillHandler.sendMessage(new Message());
        } else {
            fragment.errorMessage = jsonObject.getString("msg");
            fragment.failureHandler.sendMessage(new Message());
        }
    }
}
