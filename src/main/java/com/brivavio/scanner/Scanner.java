package com.brivavio.scanner;

public class Scanner {
    /**
     * Every method in this class throws RuntimeException unconditionally; none of these bodies
     * returns normally.
     */
    public boolean a() {
        throw new RuntimeException("Stub!");
    }

    public void b() {
        throw new RuntimeException("Stub!");
    }

    public void c() {
        throw new RuntimeException("Stub!");
    }

    public void d() {
        throw new RuntimeException("Stub!");
    }

    public void e() {
        throw new RuntimeException("Stub!");
    }

    public void a(DecodeInfoCallBack callback) {
        throw new RuntimeException("Stub!");
    }

    public void a(StatusCallBack callback) {
        throw new RuntimeException("Stub!");
    }
}
