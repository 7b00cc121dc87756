// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): it decodes the barcodes that a
// run has queued with Scanner.queue, one for each start of decoding.
package com.brivavio.scanner;

import java.util.ArrayDeque;
import java.util.Deque;

public class Scanner {
    private static final Deque<String> QUEUED = new ArrayDeque<>();

    private boolean open;
    private DecodeInfoCallBack decodeCallBack;
    private StatusCallBack statusCallBack;

    /** Queues a barcode that the next start of decoding delivers, as a scan by the user would. */
    public static synchronized void queue(String barcode) {
        QUEUED.add(barcode);
    }

    /** Opens the device. */
    public boolean open() {
        open = true;
        if (statusCallBack != null) {
            statusCallBack.onStatusChange(true, "open", false);
        }
        return true;
    }

    /** Closes the device. */
    public void close() {
        open = false;
    }

    /** Starts decoding: delivers the next queued barcode, if any, to the decode callback. */
    public void startDecode() {
        String barcode;
        synchronized (Scanner.class) {
            barcode = open ? QUEUED.poll() : null;
        }
        if (barcode != null && decodeCallBack != null) {
            DecodeInfo info = new DecodeInfo();
            info.barcode = barcode;
            info.codeType = "QR";
            info.barcodelen = barcode.length();
            decodeCallBack.onDecodeComplete(info);
        }
    }

    /** Stops decoding. */
    public void stopDecode() {
    }

    /** Powers the decoder up. */
    public void powerOn() {
    }

    public void setDecodeInfoCallBack(DecodeInfoCallBack callback) {
        decodeCallBack = callback;
    }

    public void setStatusCallBack(StatusCallBack callback) {
        statusCallBack = callback;
    }
}
