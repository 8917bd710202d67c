/*
 * Middle layer of an import reply. It holds only the counters object, which is reached through
 * ApiFoxImportResponse.getData().
 */
package com.jalverio.doc.openapi.apifox;

import java.io.Serializable;

public class ApiFoxImportResponseData implements Serializable {
    private ApiFoxImportResponseCounter counters;

    public ApiFoxImportResponseCounter getCounters() {
        return counters;
    }

    public void setCounters(ApiFoxImportResponseCounter counters) {
        this.counters = counters;
    }
}
