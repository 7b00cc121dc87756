// Stand-in for the XAOP library: the @SingleClick advice; a second click on the same view within the interval is dropped.
package com.xuexiang.xaop.aspectj;

import android.os.SystemClock;
import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;

public class SingleClickAspectJ {
    private static final long INTERVAL = 1000;
    private static final SingleClickAspectJ INSTANCE = new SingleClickAspectJ();

    private int lastViewId = View.NO_ID;
    private long lastClickTime = -INTERVAL;

    public static SingleClickAspectJ aspectOf() {
        return INSTANCE;
    }

    /**
     * The interval is fixed at one second here; the singleClick argument, which sets the interval
     * in XAOP, is never read.
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        int viewId = View.NO_ID;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                viewId = ((View) arg).getId();
            }
        }
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && now - lastClickTime < INTERVAL) {
            return;
        }
        lastViewId = viewId;
        lastClickTime = now;
        joinPoint.proceed();
    }
}
