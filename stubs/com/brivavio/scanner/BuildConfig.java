// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): its build flags.
package com.brivavio.scanner;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
