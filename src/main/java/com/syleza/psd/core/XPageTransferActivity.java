/*
 * Forwards to the page named by the pageName extra, opening it with the intent's extras. It shows
 * a not-found toast and finishes when the name is empty or openPage returns null.
 */
package com.syleza.psd.core;

import android.os.Bundle;

import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xutil.common.StringUtils;

/**
 * 页面中转站
 */
public class XPageTransferActivity extends BaseActivity {

    String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageName is set only once inject runs, so the injection must come before the check
        // below.
        XRouter.getInstance().inject(this);

        if (!StringUtils.isEmpty(pageName)) {
            if(openPage(pageName, getIntent().getExtras()) == null){
                XToastUtils.showInfoToast("页面未找到！");
                finish();
            }
        }else {
            XToastUtils.showInfoToast("页面未找到！");
            finish();
        }
    }


}
