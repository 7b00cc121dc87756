// Stand-in for XHttp2's ApiException: a failed request and its cause.
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message) {
        super(message);
    }
}
