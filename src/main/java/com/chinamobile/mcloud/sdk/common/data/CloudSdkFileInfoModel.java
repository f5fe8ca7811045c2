/*
 * Generic serializable holder for one catalog entry and one content entry, each typed to a chosen
 * McsCatalogInfo or McsContentInfo subclass. Both fields start null until set.
 */
package com.chinamobile.mcloud.sdk.common.data;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;

import java.io.Serializable;

/**
 * The type parameters let the getters return the caller's concrete subtype without casts.
 */
public class CloudSdkFileInfoModel<Catalog extends McsCatalogInfo,Content extends McsContentInfo>  implements Serializable  {
    private Catalog catalogInfo;
    private Content contentInfo;


    public Catalog getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(Catalog catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    public Content getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(Content contentInfo) {
        this.contentInfo = contentInfo;
    }
}
