package com.privonex.health.hppatient.modules.inappnotifications.ui.model;

/**
 * One in-app notification row as parsed from the "notifications" array. Fields the reply lacks
 * stay "" (the adapter compares module and readStatus without a null check).
 */
public class InAppListModel {

    public String status = "";
    public String id = "";
    public String content = "";
    public String createdTs = "";
    public String modifiedTs = "";
    /** "0" unread, "1" read. */
    public String readStatus = "";
    /** The inner "linkToContext" object as JSON text; it names the screen a tap opens. */
    public String parseMessage = "";
    public String module = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(String createdTs) {
        this.createdTs = createdTs;
    }

    public String getModifiedTs() {
        return modifiedTs;
    }

    public void setModifiedTs(String modifiedTs) {
        this.modifiedTs = modifiedTs;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getParseMessage() {
        return parseMessage;
    }

    public void setParseMessage(String parseMessage) {
        this.parseMessage = parseMessage;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
