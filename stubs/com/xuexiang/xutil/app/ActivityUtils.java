// Stand-in for the XUtil library: starts an activity from the application context.
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.Intent;

import com.xuexiang.xutil.XUtil;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Class<? extends Activity> cls) {
        XUtil.getContext().startActivity(new Intent(XUtil.getContext(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
