// Stand-in for the PDA's scanner device (the Brivavio scanner SDK): one decoded barcode.
package com.brivavio.scanner;

public class DecodeInfo {
    public String barcode;
    public String codeType;
    public int barcodelen;
}
