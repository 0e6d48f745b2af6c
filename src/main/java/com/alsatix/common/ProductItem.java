/*
 * Plain holder for one financing product, filled through setters and read by the product list
 * adapter. progress is an int, and every other field is a string held exactly as given, including
 * rates and amounts. Any numeric conversion or formatting therefore happens before a value is set.
 */
package com.alsatix.common;

/**
 * One financing product as the financing list shows it.
 */
public class ProductItem {

    private String productName;

    private String time;

    private String shortName;

    /**
     * The list adapter passes this unchanged to MyProgressBar.setProgress.
     */
    private int progress;

    private String stat;

    /**
     * The adapter shows this with "天" appended.
     */
    private String timeLimit;

    /**
     * The adapter appends "万", so the value set here must already be in that unit.
     */
    private String profitAmt;

    private String productSeq;

    private String totalPlusAmtDesc;

    /**
     * The adapter shows this text as it is, in the surplus field.
     */
    private String viewSurplusAmtDesc;

    /**
     * The adapter appends "%", so a value of "6.5" shows as "6.5%".
     */
    private String usrProfitRate;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getProfitAmt() {
        return profitAmt;
    }

    public void setProfitAmt(String profitAmt) {
        this.profitAmt = profitAmt;
    }

    public String getProductSeq() {
        return productSeq;
    }

    public void setProductSeq(String productSeq) {
        this.productSeq = productSeq;
    }

    public void setTotalPlusAmtDesc(String totalPlusAmtDesc) {
        this.totalPlusAmtDesc = totalPlusAmtDesc;
    }

    public String getViewSurplusAmtDesc() {
        return viewSurplusAmtDesc;
    }

    public void setViewSurplusAmtDesc(String viewSurplusAmtDesc) {
        this.viewSurplusAmtDesc = viewSurplusAmtDesc;
    }

    public String getUsrProfitRate() {
        return usrProfitRate;
    }

    public void setUsrProfitRate(String usrProfitRate) {
        this.usrProfitRate = usrProfitRate;
    }
}
