// Stand-in for XUpdate's XUpdate: holds the update settings (request parameters, http service, downloader, failure listener).
package com.xuexiang.xupdate;

import android.app.Application;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateDownloader;

import java.util.HashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate sInstance = new XUpdate();

    private Application mContext;
    private final Map<String, Object> mParams = new HashMap<>();
    private boolean mIsGet;
    private boolean mIsWifiOnly;
    private boolean mIsAutoMode;
    private IUpdateHttpService mHttpService;
    private DefaultUpdateDownloader mDownloader;
    private OnUpdateFailureListener mFailureListener;

    /** get() */
    public static XUpdate get() {
        return sInstance;
    }

    /** setOnUpdateFailureListener(listener) */
    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    /** isWifiOnly(flag) */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        mIsWifiOnly = wifiOnly;
        return this;
    }

    /** isGet(flag) */
    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    /** isAutoMode(flag) */
    public XUpdate isAutoMode(boolean autoMode) {
        mIsAutoMode = autoMode;
        return this;
    }

    /** param(key, value): sent with every update request. */
    public XUpdate param(String key, Object value) {
        // This stub only stores the value and never sends a request, so nothing here reads these
        // parameters back.
        mParams.put(key, value);
        return this;
    }

    /** setIUpdateHttpService(service) */
    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    /** setIUpdateDownLoader(downloader) */
    public XUpdate setIUpdateDownLoader(DefaultUpdateDownloader downloader) {
        mDownloader = downloader;
        return this;
    }

    /** init(application) */
    public void init(Application application) {
        mContext = application;
    }

    public Application context() {
        return mContext;
    }

    public IUpdateHttpService httpService() {
        return mHttpService;
    }
}
