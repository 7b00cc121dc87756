// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): hears the device's state.
package com.brivavio.scanner;

public interface StatusCallBack {
    void onStatusChange(boolean open, String msg, boolean neeRestart);
}
