package com.syleza.psd.service;

import android.content.Context;

public class ServiceManager<T extends BaseService> {
    //region 变量定义
    BaseService service;
    Context context;
    ScanService.OnScannerListener scannerListener;
    //endregion
}
