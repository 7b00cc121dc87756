// Stand-in for XUpdate's DefaultUpdateDownloader: downloads an update package through the http service set on XUpdate.
package com.xuexiang.xupdate.proxy.impl;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public class DefaultUpdateDownloader {
    private String mUrl;

    /** startDownload(entity, listener): into the app's cache folder, named after the url's last part. */
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener) {
        // This stub calls the http service directly, where XUpdate's downloader runs a download
        // service that shows a progress notification.
        mUrl = updateEntity.getDownloadUrl();
        String name = mUrl.substring(mUrl.lastIndexOf('/') + 1);
        XUpdate.get().httpService().download(mUrl, XUpdate.get().context().getCacheDir().getPath(), name, listener);
    }

    /** cancelDownload() */
    public void cancelDownload() {
        if (mUrl != null) {
            XUpdate.get().httpService().cancelDownload(mUrl);
        }
    }
}
