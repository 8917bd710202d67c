/*
 * Bean with one commented name field; it is the bound of CrudService's type parameter.
 */
package com.example.edge;

/**
 * 礼品
 */
public class Gift {

    /**
     * 名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
