/*
 * Default update downloader with a started flag: startDownload sets it, and cancelDownload, after
 * the default cancel, opens the UpdateTipDialog activity only when the flag is set, then clears
 * it.
 */
package com.syleza.psd.utils.update;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateDownloader;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xutil.app.ActivityUtils;

/**
 * 自定义的更新安装包下载器
 */
public class CustomUpdateDownloader extends DefaultUpdateDownloader {

    /**
     * 是否正在下载，用于决定取消时是否关闭更新提示对话框
     */
    private boolean mDownloading;

    @Override
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener) {
        super.startDownload(updateEntity, downloadListener);
        mDownloading = true;
    }

    /**
     * 取消下载，并关闭更新提示对话框
     */
    @Override
    public void cancelDownload() {
        super.cancelDownload();
        if (mDownloading) {
            // Cleared before the dialog opens, so a second cancel opens nothing.
            mDownloading = false;
            ActivityUtils.startActivity(UpdateTipDialog.class);
        }
    }
}
