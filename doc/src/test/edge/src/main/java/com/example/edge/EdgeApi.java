package com.example.edge;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 边界接口
 */
@RequestMapping("/edge-api")
public interface EdgeApi {

    /**
     * 探测
     *
     * @return pong
     */
    @GetMapping("/ping")
    String ping();
}
