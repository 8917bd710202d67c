package com.example.shop.service;

import com.example.shop.entity.Product;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 商品服务
 */
@FeignClient(name = "shop-product", path = "/products")
public interface ProductClient {

    /**
     * 查询商品
     *
     * @param id 商品ID
     * @return 商品
     */
    @GetMapping("/{id}")
    Product get(@PathVariable("id") Long id);

    /**
     * 创建商品
     *
     * @param product 商品
     * @return 新商品
     */
    @PostMapping
    Product create(@RequestBody Product product);
}
