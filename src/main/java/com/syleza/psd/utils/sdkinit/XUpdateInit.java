/*
 * Configures the XUpdate singleton once for the application. Update failures go to MyApp's
 * listener, and checks use GET on any network in non-automatic mode. Each check sends versionCode
 * and the package name as appKey. Requests and downloads go through XHttpUpdateHttpServiceImpl and
 * CustomUpdateDownloader.
 */
package com.syleza.psd.utils.sdkinit;

import android.app.Application;

import com.syleza.psd.MyApp;
import com.syleza.psd.utils.update.CustomUpdateDownloader;
import com.syleza.psd.utils.update.XHttpUpdateHttpServiceImpl;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.utils.UpdateUtils;

/**
 * XUpdate初始化封装
 */
public final class XUpdateInit {

    private XUpdateInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void initUpdate(Application application) {
        XUpdate.get()
                .setOnUpdateFailureListener(MyApp.getUpdateListener())
                .isWifiOnly(false)
                .isGet(true)
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(application))
                .param("appKey", application.getPackageName())
                .setIUpdateHttpService(new XHttpUpdateHttpServiceImpl())
                .setIUpdateDownLoader(new CustomUpdateDownloader())
                .init(application);
    }
}
