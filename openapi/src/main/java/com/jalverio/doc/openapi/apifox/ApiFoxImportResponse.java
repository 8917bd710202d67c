/*
 * Outer wrapper of an import reply, holding only the data object that in turn holds the counters.
 */
package com.jalverio.doc.openapi.apifox;

import java.io.Serializable;

public class ApiFoxImportResponse implements Serializable {
    private ApiFoxImportResponseData data;

    public ApiFoxImportResponseData getData() {
        return data;
    }

    public void setData(ApiFoxImportResponseData data) {
        this.data = data;
    }
}
