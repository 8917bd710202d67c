/*
 * Generic bean fixture: Page<String> binds T to String, while a raw Page keeps records typed as
 * List<T>, as the doclet test checks.
 */
package com.example.edge;

import java.util.List;

/**
 * 分页
 *
 * @param <T> 记录类型
 */
public class Page<T> {

    /**
     * 记录
     */
    private List<T> records;

    /**
     * 标题
     */
    private String title;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
