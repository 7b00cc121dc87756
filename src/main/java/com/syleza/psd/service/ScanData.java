/*
 * Carries one decoded barcode from the scanning service to the screen: its text, code type and
 * length, plus its position when it came in a batch. toString prints every field for logging.
 */
package com.syleza.psd.service;

/**
 * Holds one decoded barcode sent to the UI. outerIndex and innerIndex stay 0 for single scans and
 * carry the outer and inner batch positions for batch scans.
 */
public class ScanData extends BaseModel{

    /**
     * Row index within a batch array, taken from the outer loop in ScanService.
     */
    private int outerIndex;

    private int innerIndex;

    //条码数据String 类型
    private String barCode;

    private String codeType;

    /**
     * The length as reported by the scanner's decode info, stored apart from the barcode string
     * itself.
     */
    private int barCodeLength;


    public int getOuterIndex() {
        return outerIndex;
    }

    public void setOuterIndex(int outerIndex) {
        this.outerIndex = outerIndex;
    }

    public int getInnerIndex() {
        return innerIndex;
    }

    public void setInnerIndex(int innerIndex) {
        this.innerIndex = innerIndex;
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
        // String fields are wrapped in single quotes, and a null field prints as null.
        return "ScanData{" +
                "outerIndex=" + outerIndex +
                ", innerIndex=" + innerIndex +
                ", barCode='" + barCode + '\'' +
                ", codeType='" + codeType + '\'' +
                ", barCodeLength=" + barCodeLength +
                '}';
    }

}
