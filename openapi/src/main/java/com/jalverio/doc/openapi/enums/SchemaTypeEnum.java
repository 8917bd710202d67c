/*
 * Names six schema value types, with no lookup method of its own.
 */
package com.jalverio.doc.openapi.enums;

public enum SchemaTypeEnum {
    STRING,
    NUMBER,
    INTEGER,
    BOOLEAN,
    ARRAY,
    OBJECT;
}
