package com.example.shop.controller;

import com.example.shop.entity.Product;
import com.example.shop.service.ProductClient;

import org.springframework.web.bind.annotation.RestController;

/**
 * 商品服务实现
 */
@RestController
public class ProductController implements ProductClient {

    /**
     * 查询商品
     *
     * @param id 商品ID
     * @return 商品
     */
    @Override
    public Product get(Long id) {
        return new Product();
    }

    /**
     * 创建商品
     *
     * @param product 商品
     * @return 新商品
     */
    @Override
    public Product create(Product product) {
        return product;
    }
}
