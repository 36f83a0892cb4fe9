package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * An order made by the game's server, with its amount in fen.
 */
public class OrderInfo {
    private final String orderId;
    private final int amount;

    public OrderInfo(String orderId, int amount) {
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }
}
