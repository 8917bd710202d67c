/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;

public class Callback implements Serializable {
}
