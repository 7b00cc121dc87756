/*
 * Adapts the update library's HTTP contract to XHttp. download builds a request that saves to the
 * given folder and file name, and registers it with XHttpSDK under the URL as its key. Start,
 * error, progress and completion events are forwarded to the library's DownloadCallback, and
 * cancelDownload cancels the request by that key. Each of the two nested SimpleCallBack classes
 * passes a string response or an ApiException on to the IUpdateHttpService.Callback held in its
 * field.
 */
package com.syleza.psd.utils.update;

import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xutil.file.FileUtils;

/**
 * Http请求
 */
public class XHttpUpdateHttpServiceImpl implements IUpdateHttpService {

    /**
     * 下载文件
     *
     * @param url       请求地址
     * @param path      请求下载包路径
     * @param fileName  文件名称
     * @param callback  下载回调
     */
    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        // isUseBaseUrl(false) makes the url be requested exactly as given; the same url is the key
        // that cancelDownload later receives.
        XHttpSDK.addRequest(url, XHttp.downLoad(url).savePath(path).saveName(fileName).isUseBaseUrl(false).execute(new DownloadProgressCallBack<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }

            @Override
            public void update(long currentSize, long totalSize, boolean isDownloading) {
                // Progress is sent as a fraction along with the total size; for example, 512 of
                // 2048 bytes gives 0.25.
                callback.onProgress((float) currentSize / totalSize, totalSize);
            }

            @Override
            public void onComplete(String downloadPath) {
                callback.onSuccess(FileUtils.getFileByPath(downloadPath));
            }
        }));
    }

    /**
     * 取消http请求
     *
     * @param key 请求标识
     */
    @Override
    public void cancelDownload(String key) {
        // The toast is shown before the cancel runs, whatever key is passed.
        XToastUtils.showErrorToast("已取消更新");
        XHttpSDK.cancelRequest(key);
    }

    class UpdateCallBack1 extends SimpleCallBack<String> {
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
}
