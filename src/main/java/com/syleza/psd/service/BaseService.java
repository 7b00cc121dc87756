/*
 * Runs a bound service that, when created, moves itself to the foreground with a low-importance
 * notification and then calls logStart, which subclasses override to do their own setup. Clients
 * that bind receive a BaseBinder. Its getService asks getBoundService for an instance and falls
 * back to this service when that returns null. onDestroy removes the notification before the
 * framework teardown runs.
 */
package com.syleza.psd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.syleza.psd.MyApp;
import com.syleza.psd.R;

public class BaseService extends Service {

    /**
     * The one id the foreground notification is posted under, so stopForeground in onDestroy
     * removes that same notification.
     */
    public final int notificationId = 6536;

    private IBinder binder = new BaseBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground start comes first, so whatever a subclass does in logStart already runs with
        // the notification posted.
        startForegroundNotification();
        logStart();
    }

    /** 开启前台服务，并显示一个通知 */
    protected void startForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(MyApp.getContext());
        builder.setContentTitle("");
        builder.setContentText("");
        builder.setContentInfo("");
        builder.setTicker("");
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.icon_tip);
        // From Android 8 a foreground notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("service", "service", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("service");
        }
        startForeground(notificationId, builder.build());
    }

    protected void logStart(){
        System.out.println("=====后台服务启动========");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        System.out.println("=====后台服务销毁========");
        super.onDestroy();
    }

    /** 子类返回自身实例，为 null 时由绑定器返回当前服务 */
    protected <T extends BaseService> T getBoundService(){

        return null;

    }

    public class BaseBinder extends Binder {

        public <T extends BaseService> T getService() {
            // The cast is unchecked, so the caller's T decides the type, and a mismatch shows up
            // only as a ClassCastException where the result is assigned.
            return BaseService.this.getBoundService() == null ? (T) BaseService.this : BaseService.this.getBoundService();
        }
    }
}
