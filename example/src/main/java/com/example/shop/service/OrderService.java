package com.example.shop.service;

import com.example.shop.entity.Order;
import com.example.shop.entity.Result;

/**
 * 订单服务
 *
 * @chapter 订单中心
 * @chapterSort 2
 */
public interface OrderService {

    /**
     * 查询订单
     *
     * @param id 订单ID
     * @return 订单
     */
    Result<Order> getOrder(Long id);

    /**
     * 创建订单
     *
     * @param order 订单
     * @return 订单ID
     */
    Long createOrder(Order order);
}
