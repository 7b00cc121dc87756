/*
 * Loads a web address passed in the page's arguments into the layout's WebView once the views are
 * built.
 */
package com.syleza.psd.core.webview;

import android.os.Bundle;
import android.webkit.WebView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;

/**
 * A page with a WebView that loads the URL given under its key_url parameter.
 */
@Page(name = "XPageWebViewFragment")
public class XPageWebViewFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        // Without arguments the WebView stays blank.
        if (arguments == null) {
            return;
        }
        for (String key : arguments.keySet()) {
            // Any key ending in key_url matches; if several keys match, each address loads in turn
            // and the last one in the bundle's key order wins.
            if (key.endsWith("key_url")) {
                ((WebView) getRootView().findViewById(R.id.web_view)).loadUrl(arguments.getString(key));
            }
        }
    }
}
