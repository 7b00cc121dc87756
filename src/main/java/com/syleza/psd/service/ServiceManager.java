/*
 * Tracks the BaseService bound through Connection. On connect, the binder's service is stored in
 * the owning manager, and when it is a ScanService and a scanner listener is set, the listener is
 * attached with the manager's context. On disconnect, the reference is cleared.
 */
package com.syleza.psd.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceManager<T extends BaseService> {
    //region 变量定义
    BaseService service;
    Context context;
    ScanService.OnScannerListener scannerListener;
    //endregion

    class Connection implements ServiceConnection{
        /**
         * Must point to the owning manager before binding, since both callbacks dereference it.
         */
        ServiceManager manager;

        /***
         * 和服务绑定的回调
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            manager.service =  ((BaseService.BaseBinder)service).getService();
            // 绑定服务时,对  扫描枪 相关处理
            if (manager.service != null
                    && manager.service instanceof ScanService
                    && manager.scannerListener != null) {
                ((ScanService)manager.service).setListener(manager.scannerListener, manager.context);
            }
        }

        /***
         * 和服务解绑的回调
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            manager.service = null;
        }
    }
}
