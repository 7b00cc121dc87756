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
        XUpdate.a()
                .d(MyApp.getUpdateListener())
                .b(false)
                .a(true)
                .c(false)
                .a("versionCode", UpdateUtils.a(application))
                .a("appKey", application.getPackageName())
                .a(new XHttpUpdateHttpServiceImpl())
                .a(new CustomUpdateDownloader())
                .a(application);
    }
}
