package com.example.shop.entity;

/**
 * 用户状态
 */
public enum UserStatus {
    /**
     * 正常
     */
    ACTIVE,
    /**
     * 锁定
     */
    LOCKED
}
