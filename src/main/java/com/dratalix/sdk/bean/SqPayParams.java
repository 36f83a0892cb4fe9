/*
 * Holds one purchase for DrataLix.pay: toMap gives the fields the SDK server gets, and getAmount
 * also goes into the channel's OrderInfo.
 */
package com.dratalix.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A purchase: amount in fen, item count and name, the game's own order data and the coin ratio.
 */
public class SqPayParams {
    private int amount;
    private int count;
    private String itemName;
    private String customParam;
    private int ratio;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * Keys are the field names; unset numbers go in as 0 and unset strings as null entries.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", amount);
        map.put("count", count);
        map.put("itemName", itemName);
        map.put("customParam", customParam);
        map.put("ratio", ratio);
        return map;
    }
}
