/*
 * Spring MVC controller fixture under /edge that also implements EdgeApi. Each method exercises
 * one case in EdgeCasesDocletTest: a method without javadoc, typed and raw generic returns, a
 * method excluded by the hidden tag, and a nested bean.
 */
package com.example.edge;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.io.Serializable;

/**
 * 边界
 */
@RestController
@RequestMapping("/edge")
public class EdgeController implements EdgeApi, Serializable {

    @Override
    public String ping() {
        return "pong";
    }

    /**
     * This method has no javadoc, so the test expects the API to be named plain, after the method
     * itself.
     */
    @GetMapping("/plain")
    public String plain() {
        return "";
    }

    /**
     * 分页
     *
     * @return 分页
     */
    @GetMapping("/page")
    public Page<String> page() {
        return null;
    }

    /**
     * 无泛型参数的分页
     *
     * @return 分页
     */
    @GetMapping("/raw")
    public Page raw() {
        return null;
    }

    /**
     * 内部接口，由 -doc.tagDisable hidden 排除
     *
     * @hidden
     */
    @GetMapping("/internal")
    public String internal() {
        return "";
    }

    /**
     * 持有者
     *
     * @return 持有者
     */
    @GetMapping("/holder")
    public Holder holder() {
        return null;
    }
}
