package com.syleza.psd.utils.update;

import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xhttp2.callback.DownloadProgressCallBack;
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
    public void a(String url, String path, String fileName, DownloadCallback callback) {
        // The url is passed both as the first argument and to the request builder.
        XHttpSDK.a(url, XHttp.g(url).a(path).f(fileName).e(false).a(new DownloadProgressCallBack<String>() {
            @Override
            public void e_() {
                callback.a();
            }

            @Override
            public void a(ApiException e) {
                callback.a(e);
            }

            @Override
            public void a(long currentSize, long totalSize, boolean isDownloading) {
                // The float division gives the fraction, e.g. 512 of 2048 gives 0.25; with
                // totalSize 0 it yields NaN or Infinity, not an exception.
                callback.a((float) currentSize / totalSize, totalSize);
            }

            @Override
            public void a(String downloadPath) {
                callback.a(FileUtils.a(downloadPath));
            }
        }));
    }

    /**
     * 取消http请求
     *
     * @param key 请求标识
     */
    @Override
    public void a(String key) {
        // Shown before cancelling, whether or not a request with this key exists.
        XToastUtils.showErrorToast("已取消更新");
        // The cast makes the call bind to the Object overload.
        XHttpSDK.a((Object) key);
    }
}
