/*
 * Carries one scanner event: setNotifyId stores its kind, and setModel stores its data, of any
 * model type.
 */
package com.syleza.psd.service;

/**
 * What the scanner service tells its listener: a notification id (1 scan started, 2 data decoded,
 * 8 scan stopped) and the model that goes with it.
 */
public class UIData<T> {
    private int notifyId;
    private T model;

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
