/*
 * Holds one language of a care provider as four plain strings with getters and setters. It is
 * Serializable so it can be passed in an intent or bundle.
 */
package com.privonex.health.hppatient.modules.hplist.model;


/**
 * A language a care provider speaks.
 */
public class KnownLanguages implements java.io.Serializable {
    /**
     * No field is checked or derived from another; languageCode, name and localName are each kept
     * exactly as set.
     */
    private String uuid;
    private String languageCode;
    private String name;
    private String localName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
