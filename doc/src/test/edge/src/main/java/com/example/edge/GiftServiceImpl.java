/*
 * Dubbo service fixture implementing CrudService<Gift> and Serializable; the test expects no API
 * from the library interface.
 */
package com.example.edge;

import org.apache.dubbo.config.annotation.DubboService;

import java.io.Serializable;

/**
 * 礼品服务
 */
@DubboService
public class GiftServiceImpl implements CrudService<Gift>, Serializable {

    @Override
    public Gift find(Long id) {
        return null;
    }
}
