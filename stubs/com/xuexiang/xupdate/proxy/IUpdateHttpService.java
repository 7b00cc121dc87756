// Stand-in for XUpdate's IUpdateHttpService: how the update downloads its package, and the callbacks it reports to.
package com.xuexiang.xupdate.proxy;

import java.io.File;

public interface IUpdateHttpService {

    /** download(url, dir, file name, callback) */
    void download(String url, String path, String fileName, DownloadCallback callback);

    /** cancelDownload(url) */
    void cancelDownload(String url);

    interface Callback {
        /** onSuccess(result) */
        void onSuccess(String result);

        /** onError(error) */
        void onError(Throwable error);
    }

    interface DownloadCallback {
        /** onStart() */
        void onStart();

        /** onProgress(fraction, total bytes) */
        void onProgress(float progress, long total);

        /** onSuccess(file) */
        void onSuccess(File file);

        /** onError(error) */
        void onError(Throwable error);
    }
}
