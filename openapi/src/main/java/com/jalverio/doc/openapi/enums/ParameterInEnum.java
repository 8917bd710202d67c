/*
 * Maps the source text of a parameter annotation to where that parameter sits in a request: query,
 * header, path or cookie. The lookup table is built once when the enum loads.
 */
package com.jalverio.doc.openapi.enums;

import java.util.HashMap;
import java.util.Map;

public enum ParameterInEnum {

    QUERY(new String[] {"@RequestParam"}),
    HEADER(new String[] {"@RequestHeader"}),
    PATH(new String[] {"@PathVariable"}),
    COOKIE(new String[] {"@CookieValue"}),
    ;

    private final String[] annotations;

    ParameterInEnum(String[] annotations) {
        this.annotations = annotations;
    }

    /**
     * The static block fills this map from each constant's strings; if one string appeared under
     * two constants, the later constant would win.
     */
    private static final Map<String, ParameterInEnum> PARAMETER_IN_ENUM_MAP = new HashMap<>();
    static {
        for (ParameterInEnum parameterInEnum : ParameterInEnum.values()) {
            for (String annotation : parameterInEnum.annotations) {
                PARAMETER_IN_ENUM_MAP.put(annotation, parameterInEnum);
            }
        }
    }

    /**
     * 根据注解返回参数类型
     */
    public static ParameterInEnum getParameterInByAnnotation(String annotation) {
        // Lookup is exact and case-sensitive and includes the at sign: "@PathVariable" gives PATH,
        // while "PathVariable" or null gives null.
        return PARAMETER_IN_ENUM_MAP.get(annotation);
    }

}
