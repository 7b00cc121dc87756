package com.syleza.psd.service;

/**
 * Holds one decoded barcode sent to the UI. i and i1 stay 0 for single scans and carry the outer
 * and inner batch positions for batch scans.
 */
public class ScanData extends BaseModel{

    private int i;

    private int i1;

    //条码数据String 类型
    private String barCode;

    private String codeType;

    /**
     * Holds the length reported by the scanner callback, not one computed from barCode.
     */
    private int barCodeLength;


    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getI1() {
        return i1;
    }

    public void setI1(int i1) {
        this.i1 = i1;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public int getBarCodeLength() {
        return barCodeLength;
    }

    public void setBarCodeLength(int barCodeLength) {
        this.barCodeLength = barCodeLength;
    }

    @Override
    public String toString() {
        return "ScanData{" +
                "i=" + i +
                ", i1=" + i1 +
                ", barCode='" + barCode + '\'' +
                ", codeType='" + codeType + '\'' +
                ", barCodeLength=" + barCodeLength +
                '}';
    }

}
