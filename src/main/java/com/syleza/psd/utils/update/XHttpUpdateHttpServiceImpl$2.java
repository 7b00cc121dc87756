package com.syleza.psd.utils.update;

import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/**
 * Same forwarding as UpdateCallBack1; callback must be assigned before any response.
 */
class UpdateCallBack2 extends SimpleCallBack<String> {
    IUpdateHttpService.Callback callback;

    @Override
    public void onSuccess(String json) throws Throwable {
       callback.onSuccess(json);
    }

    @Override
    public void onError(ApiException e) {
        callback.onError(e);
    }
}
