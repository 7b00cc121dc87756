// Stand-in for XUpdate's OnFileDownloadListener: follows the download of an update package.
package com.xuexiang.xupdate.service;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public interface OnFileDownloadListener extends IUpdateHttpService.DownloadCallback {
}
