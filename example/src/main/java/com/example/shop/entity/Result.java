/*
 * A generic response wrapper holding a status code, a message and a payload of type T. Each
 * controller fixes T, such as Result<User> or Result<Boolean>, which sets the type of data for
 * that endpoint.
 */
package com.example.shop.entity;

/**
 * 统一响应
 *
 * @param <T> 数据类型
 */
public class Result<T> {

    /**
     * 状态码，0 为成功
     */
    private int code;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 数据
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
