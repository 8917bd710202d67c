/*
 * Maps the three API kinds to fixed int codes 1 to 3, which chapters store and match on.
 */
package com.jalverio.doc.doclet.enums;

/**
 * API类型
 */
public enum ApiTypeEnum {
    RESTFUL(1),
    DUBBO(2),
    OPEN_FEIGN(3);

    private final int type;

    ApiTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
