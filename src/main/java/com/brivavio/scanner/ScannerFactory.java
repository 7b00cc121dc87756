package com.brivavio.scanner;

import android.content.Context;

public class ScannerFactory {

    /**
     * Always throws RuntimeException; this body never returns a Scanner.
     */
    public static Scanner a(Context context) {
        throw new RuntimeException("Stub!");
    }
}
