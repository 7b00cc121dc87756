// Stand-in for XUpdate's IUpdateHttpService: how the update downloads its package, and the callbacks it reports to.
package com.xuexiang.xupdate.proxy;

import java.io.File;

public interface IUpdateHttpService {

    /** download(url, dir, file name, callback) */
    void a(String url, String path, String fileName, DownloadCallback callback);

    /** cancelDownload(url) */
    void a(String url);

    interface Callback {
        /** onSuccess(result) */
        void a(String result);

        /** onError(error) */
        void a(Throwable error);
    }

    interface DownloadCallback {
        /** onStart() */
        void a();

        /** onProgress(fraction, total bytes) */
        void a(float progress, long total);

        /** onSuccess(file) */
        void a(File file);

        /** onError(error) */
        void a(Throwable error);
    }
}
