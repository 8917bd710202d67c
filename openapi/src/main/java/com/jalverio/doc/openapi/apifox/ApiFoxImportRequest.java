/*
 * Pairs the input text to import with its ApiFoxImportOptions. Both setters return this for
 * chaining, and either field stays null until it is set.
 */
package com.jalverio.doc.openapi.apifox;

import java.io.Serializable;

public class ApiFoxImportRequest implements Serializable {
    private String input;
    private ApiFoxImportOptions options;

    public String getInput() {
        return input;
    }

    public ApiFoxImportRequest setInput(String input) {
        this.input = input;
        return this;
    }

    public ApiFoxImportOptions getOptions() {
        return options;
    }

    public ApiFoxImportRequest setOptions(ApiFoxImportOptions options) {
        this.options = options;
        return this;
    }
}
