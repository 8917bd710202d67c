package com.example.shop.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 订单
 */
public class Order {

    /**
     * 订单ID
     */
    @Getter
    @Setter
    private Long id;

    /**
     * 下单用户
     */
    @Getter
    @Setter
    private User buyer;

    /**
     * 商品列表
     */
    @Getter
    @Setter
    private List<Product> products;

    /**
     * 备注，没有 getter 与 setter，不出现在文档中
     */
    private String remark;
}
