/*
 * Avatar entry with public fields, built through a static factory.
 */
package com.chinamobile.mcloud.sdk.base.data.getsharegroupavatars;

public class CloudSdkGroupPortrait {
    public int portraitType;
    public int resource;
    public String url;
    public boolean selected;
    /**
     * Takes resource before portraitType, the reverse of field order; selected stays false.
     */
    public static CloudSdkGroupPortrait create(int resource ,int portraitType,String url){
        CloudSdkGroupPortrait item=new CloudSdkGroupPortrait();
        item.portraitType =portraitType;
        item.resource=resource;
        item.url=url;
        return item;
    }
}
