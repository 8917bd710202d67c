/*
 * Maps the fully qualified names of the Spring MVC request-mapping annotations to the HTTP method
 * each one implies. The map is filled once in a static initializer.
 */
package com.jalverio.doc.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * SpringMVC 常量
 */
public class SpringMvcConstants {

    private static final String PACKAGE = "org.springframework.web.bind.annotation.";

    /**
     * 请求映射注解的全类名 -> 注解对应的请求方法，@RequestMapping 不对应任何方法（空字符串，即所有方法）
     */
    public static final Map<String, String> METHOD_MAPPINGS = new HashMap<>();

    static {
        // The empty string means no fixed method. ExampleDocletTest expects such an API to list ""
        // as its method, and its OpenAPI operation to appear as both get and post.
        METHOD_MAPPINGS.put(PACKAGE + "RequestMapping", "");
        METHOD_MAPPINGS.put(PACKAGE + "GetMapping", "GET");
        METHOD_MAPPINGS.put(PACKAGE + "PostMapping", "POST");
        METHOD_MAPPINGS.put(PACKAGE + "PutMapping", "PUT");
        METHOD_MAPPINGS.put(PACKAGE + "DeleteMapping", "DELETE");
        METHOD_MAPPINGS.put(PACKAGE + "PatchMapping", "PATCH");
    }

    private SpringMvcConstants() {
    }
}
