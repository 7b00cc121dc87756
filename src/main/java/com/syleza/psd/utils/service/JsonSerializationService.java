/*
 * Serialization service for the router; init receives the application context and does nothing
 * with it.
 */
package com.syleza.psd.utils.service;

import android.content.Context;

import com.xuexiang.xrouter.facade.service.SerializationService;

/**
 * @description: json序列化服务
 */
public class JsonSerializationService implements SerializationService {

    @Override
    public void init(Context context) {

    }

}
