/*
 * Builds one JSONObject with the keys orderType, busType and data. Each setter overwrites its key,
 * and getParams returns the same live object rather than a copy.
 */
package com.syleza.psd.service.information;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.utils.service.JsonSerializationService;

public class SendParamsInfo extends JsonSerializationService {
    private JSONObject params = new JSONObject();

    public JSONObject getParams() {
        return params;
    }

    public void setOrderType(String orderType) {
        params.put("orderType", orderType);
    }

    public void setBusType(String busType) {
        params.put("busType", busType);
    }

    public void setData(JSONObject data) {
        params.put("data", data);
    }
}
