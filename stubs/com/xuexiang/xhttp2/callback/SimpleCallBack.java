// Stand-in for XHttp2's SimpleCallBack: the success and error callbacks of a request.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

public abstract class SimpleCallBack<T> {
    /** onSuccess(response) */
    public abstract void onSuccess(T response) throws Throwable;

    /** onError(e) */
    public abstract void onError(ApiException e);
}
