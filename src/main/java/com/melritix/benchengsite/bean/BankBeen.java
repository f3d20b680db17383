/*
 * Plain holder for a bound card's id, card number, bank name and holder's real name, all strings.
 * No masking or formatting of the card number happens here. It is not Serializable.
 */
package com.melritix.benchengsite.bean;

/**
 * 绑定的银行卡
 */
public class BankBeen {

    private String id;
    private String bank_num;
    private String bank_name;
    private String real_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
