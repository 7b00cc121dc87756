// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): receives decoded barcodes.
package com.brivavio.scanner;

public interface DecodeInfoCallBack {
    default void onDecodeComplete(DecodeInfo info) {
    }

    default void onDecodeCompleteBatch(DecodeInfo[][] infos) {
    }
}
