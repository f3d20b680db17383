/*
 * Stores one wallet transaction as strings: an id, a type code, an amount, a description and a
 * creation time. The type is kept as text, so code that branches on it compares strings, and an
 * unknown code passes through unchanged.
 */
package com.melritix.benchengsite.bean;

/**
 * 交易记录: type 1 充值, 2 收入, 3 支付, 4 提现
 */
public class TradingRecordBeen {

    private String id;
    private String type;
    /**
     * The amount is text, so convert it before adding records together.
     */
    private String money;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
