/*
 * Holds one transaction log entry as ten strings that are fixed at construction and have no
 * setters. The *Desc fields hold text for display, while ordId, sysSeqId, transType, acctDate,
 * transStat and transAmt keep the raw values. AccountBookFragment sorts entries on transStat, with
 * "I" meaning waiting for payment.
 */
package com.alsatix.model;

/**
 * One transaction log entry as the server lists it.
 */
public class AccountBookItem {

    private String tradeDesc;
    private String acctDateDesc;
    private String transStatDesc;
    private String transAmtDesc;
    private String ordId;
    private String sysSeqId;
    private String transType;
    private String acctDate;
    private String transStat;
    private String transAmt;

    /**
     * Takes all ten values by position in field order; since every argument is a String, swapping
     * two of them still compiles.
     */
    public AccountBookItem(String tradeDesc, String acctDateDesc, String transStatDesc, String transAmtDesc,
            String ordId, String sysSeqId, String transType, String acctDate, String transStat, String transAmt) {
        this.tradeDesc = tradeDesc;
        this.acctDateDesc = acctDateDesc;
        this.transStatDesc = transStatDesc;
        this.transAmtDesc = transAmtDesc;
        this.ordId = ordId;
        this.sysSeqId = sysSeqId;
        this.transType = transType;
        this.acctDate = acctDate;
        this.transStat = transStat;
        this.transAmt = transAmt;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getAcctDateDesc() {
        return acctDateDesc;
    }

    public String getTransStatDesc() {
        return transStatDesc;
    }

    public String getTransAmtDesc() {
        return transAmtDesc;
    }

    public String getOrdId() {
        return ordId;
    }

    public String getSysSeqId() {
        return sysSeqId;
    }

    public String getTransType() {
        return transType;
    }

    public String getAcctDate() {
        return acctDate;
    }

    public String getTransStat() {
        return transStat;
    }

    public String getTransAmt() {
        return transAmt;
    }
}
