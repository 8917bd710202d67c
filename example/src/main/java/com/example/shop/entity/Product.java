package com.example.shop.entity;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 商品
 */
@Data
public class Product {

    /**
     * 商品ID
     */
    private Long id;

    /**
     * 商品名称
     *
     * @demo 键盘
     */
    private String title;

    /**
     * 价格
     */
    private BigDecimal price;
}
