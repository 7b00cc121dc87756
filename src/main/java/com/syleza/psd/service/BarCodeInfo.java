/*
 * Holds one public text field, type, and no methods.
 */
package com.syleza.psd.service;

/**
 * A scanned badge: its text is the credential of a scan login.
 */
public class BarCodeInfo {
    public String type;
}
