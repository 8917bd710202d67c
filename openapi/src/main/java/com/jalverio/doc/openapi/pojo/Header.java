/*
 * Reuses every field and method of Parameter and adds none of its own.
 */
package com.jalverio.doc.openapi.pojo;

public class Header extends Parameter {
}
