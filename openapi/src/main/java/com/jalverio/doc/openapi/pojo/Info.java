/*
 * Holds an API's title, description, summary, terms of service, contact and license. Each setter
 * returns this, so calls can chain, as in new Info().setTitle("Shop").setDescription(...). In the
 * converter test, getInfo().getTitle() returns the project name "Shop".
 */
package com.jalverio.doc.openapi.pojo;

import java.io.Serializable;

/**
 * API 的基本信息
 */
public class Info implements Serializable {
    private String title;
    private String description;
    private String summary;
    private String termsOfService;
    /**
     * Contact and license are typed only as Serializable, so any serializable object is accepted
     * and no structure is enforced here.
     */
    private Serializable contact;
    private Serializable license;

    public String getTitle() {
        return title;
    }

    public Info setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Info setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public Info setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public Info setTermsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
        return this;
    }

    public Serializable getContact() {
        return contact;
    }

    public Info setContact(Serializable contact) {
        this.contact = contact;
        return this;
    }

    public Serializable getLicense() {
        return license;
    }

    public Info setLicense(Serializable license) {
        this.license = license;
        return this;
    }
}
