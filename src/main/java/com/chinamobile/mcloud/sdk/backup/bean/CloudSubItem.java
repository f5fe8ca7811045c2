/*
 * Subscription item that adds a selection flag to the inherited item info, built empty or copied
 * from an existing SubItemInfo.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public class CloudSubItem extends SubItemInfo{
    public boolean isSelected;
    public CloudSubItem(){

    }

    /**
     * @param info 源条目信息
     */
    public CloudSubItem(SubItemInfo info) {
        // Copies the listed fields one by one; isSelected is not copied and starts as false.
        this.itemId = info.itemId;  //商品Id
        this.contentId = info.contentId;//内容Id
        this.itemName = info.itemName;  //商品名
        this.pubAccount = info.pubAccount;//公众账号
        this.pubAccName = info.pubAccName;//公众账号名
        this.pubAccUrl = info.pubAccUrl;//公众账号URL
        this.subTime = info.subTime;//订阅时间
        this.thumbnailURL = info.thumbnailURL;//小图
        this.bigthumbnailURL = info.bigthumbnailURL;//大图
        this.path = info.path;//文件目录（全路径）
        this.contentType = info.contentType;//子类型
    }

    public int getContentType() {
        return contentType;
    }


}
