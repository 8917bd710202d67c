/*
 * Bean fixture covering a primitive boolean, a wildcard list of Coupon and a Coupon array. The
 * doclet test expects boolean as a type name, an array entity for Coupon[], and Coupon resolved
 * from ? extends Coupon.
 */
package com.example.edge;

import java.util.List;

/**
 * 持有者
 */
public class Holder {

    /**
     * 是否启用
     */
    private boolean active;

    /**
     * 可用券
     */
    private List<? extends Coupon> coupons;

    /**
     * 赠送券
     */
    private Coupon[] gifts;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<? extends Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<? extends Coupon> coupons) {
        this.coupons = coupons;
    }

    public Coupon[] getGifts() {
        return gifts;
    }

    public void setGifts(Coupon[] gifts) {
        this.gifts = gifts;
    }
}
