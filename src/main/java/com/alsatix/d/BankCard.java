package com.alsatix.d;

/**
 * A bound bank card: the bank's code and its name with the card's tail, such as "Bank(1234)".
 */
public class BankCard {

    private String bankCode;

    private String bankNameWithTail;

    public BankCard(String bankCode, String bankNameWithTail) {
        this.bankCode = bankCode;
        this.bankNameWithTail = bankNameWithTail;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankNameWithTail() {
        return bankNameWithTail;
    }
}
