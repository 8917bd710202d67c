package com.example.shop.service;

import com.example.shop.entity.Order;
import com.example.shop.entity.Result;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * 订单服务实现
 */
@DubboService(version = "1.0.0", timeout = 3000, group = "shop")
public class OrderServiceImpl implements OrderService {

    /**
     * 查询订单
     *
     * @param id 订单ID
     * @return 订单
     */
    @Override
    public Result<Order> getOrder(Long id) {
        return new Result<>();
    }

    /**
     * 创建订单
     *
     * @param order 订单
     * @return 订单ID
     */
    @Override
    public Long createOrder(Order order) {
        return 1L;
    }
}
