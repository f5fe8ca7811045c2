/*
 * Models a website entry on top of DataKind: getUrl and setUrl use the inherited value field, with
 * a separate label beside it.
 */
package com.chinamobile.contacts.sdk.model;

import com.chinamobile.icloud.im.sync.model.DataKind;

/**
 * WebSite信息类
 *
 */
public class WebsiteKind extends DataKind {

    /**
     * 标签
     */
    String label;

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.value = url;
    }
}
