// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): the stand-in has no trigger
// key device of its own (F12 reaches the pages as a key event), so opening it reports none.
package com.brivavio.scanner;

public class ScannerKey {
    /** Opens the key device: below 0, none is there. */
    public static int open() {
        return -1;
    }

    /** Reads the key: below 0, no key state. */
    public static int getKeyValue() {
        return -1;
    }

    /** Closes the key device. */
    public static void close() {
    }
}
