/*
 * Balance kept as text, not as a number.
 */
package com.melritix.benchengsite.bean;

/**
 * 钱包余额
 */
public class CoinsBeen {

    private String coins;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }
}
