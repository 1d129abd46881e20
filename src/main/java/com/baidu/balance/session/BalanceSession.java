/*
 * Process-wide holder for a balance string, user id and token, created on the first getInstance
 * call and reused afterwards.
 */
package com.baidu.balance.session;

public final class BalanceSession {

    private static BalanceSession instance = null;
    private String balance, userId, token;
    private boolean loaded;

    private BalanceSession() {
    }

    public static BalanceSession getInstance() {
        if (instance == null) {
            instance = new BalanceSession();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Resets every field to its initial state so that the next session starts with nothing loaded.
     */
    public void clear() {
        this.loaded = false;
        this.balance = null;
        this.userId = null;
        this.token = null;
    }
}
