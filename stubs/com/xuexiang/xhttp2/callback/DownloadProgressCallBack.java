// Stand-in for XHttp2's DownloadProgressCallBack: the callbacks of a download (start, progress, saved path, error), run on the main thread.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

public abstract class DownloadProgressCallBack<T> {
    /** onStart() */
    public abstract void onStart();

    /** onError(e) */
    public abstract void onError(ApiException e);

    /** update(bytes read, total bytes, done) */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    /** onComplete(saved path) */
    public abstract void onComplete(String path);
}
