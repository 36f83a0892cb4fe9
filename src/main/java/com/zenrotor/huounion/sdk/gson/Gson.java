package com.zenrotor.huounion.sdk.gson;

/**
 * The framework's JSON writer; it hands on to Gson.
 */
public class Gson {
    public String toJson(Object src) {
        return new com.google.gson.Gson().toJson(src);
    }
}
