package com.brivavio.scanner;

public class ScannerKey {

    /**
     * All three methods here throw RuntimeException and never return.
     */
    public static int a() {
        throw new RuntimeException("Stub!");
    }

    public static int b() {
        throw new RuntimeException("Stub!");
    }

    public static void c() {
        throw new RuntimeException("Stub!");
    }
}
