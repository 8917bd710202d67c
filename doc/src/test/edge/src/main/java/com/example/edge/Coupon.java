/*
 * Bean with one commented String field; it is the element type of Holder's wildcard list and its
 * array.
 */
package com.example.edge;

/**
 * 券
 */
public class Coupon {

    /**
     * 编码
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
