// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): hands out a scanner.
package com.brivavio.scanner;

import android.content.Context;

public class ScannerFactory {
    public static Scanner getScanner(Context context) {
        return new Scanner();
    }
}
