/*
 * An example REST controller under /internal with one health endpoint that returns "ok"; the class
 * Javadoc carries a @disable tag.
 */
package com.example.shop.controller;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 内部接口
 *
 * @disable 不对外
 */
@RestController
@RequestMapping("/internal")
public class InternalController {

    /**
     * 健康检查
     *
     * @return ok
     */
    @GetMapping("/health")
    public String health() {
        return "ok";
    }
}
