// Stand-in for XHttp2's DownloadRequest: downloads a url into a file over OkHttp, reporting progress on the main thread.
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String mUrl;
    private String mSavePath;
    private String mSaveName;

    public DownloadRequest(String url) {
        mUrl = url;
    }

    /** savePath(dir) */
    public DownloadRequest savePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    /** saveName(file name) */
    public DownloadRequest saveName(String saveName) {
        mSaveName = saveName;
        return this;
    }

    /** isUseBaseUrl(flag): this replacement has no base url, every url is used as given. */
    public DownloadRequest isUseBaseUrl(boolean useBaseUrl) {
        return this;
    }

    /** execute(callBack): starts the download; the returned call cancels it. */
    public Call execute(DownloadProgressCallBack<?> callBack) {
        // This stub returns the OkHttp Call, where XHttp2's execute returns an RxJava Disposable.
        Handler main = new Handler(Looper.getMainLooper());
        Call call = CLIENT.newCall(new Request.Builder().url(mUrl).build());
        main.post(callBack::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(new ApiException(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // mSavePath and mSaveName have no defaults in this stub, so both must be set
                    // before execute; XHttp2 falls back to a default download folder and file
                    // name.
                    File dir = new File(mSavePath);
                    dir.mkdirs();
                    File file = new File(dir, mSaveName);
                    long total = response.body().contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            long done = read;
                            main.post(() -> callBack.update(done, total, false));
                        }
                    }
                    long done = read;
                    main.post(() -> {
                        callBack.update(done, total, true);
                        callBack.onComplete(file.getPath());
                    });
                } catch (IOException e) {
                    main.post(() -> callBack.onError(new ApiException(e)));
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }
}
