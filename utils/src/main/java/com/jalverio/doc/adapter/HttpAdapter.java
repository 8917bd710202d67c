package com.jalverio.doc.adapter;

import java.util.Map;

/**
 * 发送HTTP请求的适配器
 */
public interface HttpAdapter {

    /**
     * 发送POST请求
     *
     * @param url     请求地址
     * @param headers 请求头
     * @param body    请求体
     * @return 2xx 响应的响应体，其它状态抛出 DuoDocException
     */
    String post(String url, Map<String, String> headers, String body);
}
