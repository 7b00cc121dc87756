// Stand-in for XHttp2's XHttp: makes download requests.
package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.DownloadRequest;

public final class XHttp {
    private XHttp() {
    }

    /** downLoad(url) */
    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
