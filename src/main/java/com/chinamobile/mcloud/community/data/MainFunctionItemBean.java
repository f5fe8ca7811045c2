package com.chinamobile.mcloud.community.data;

/**
 * One entry of the home screen's function grid: id 101 to 106 names the module it opens; type 1
 * loads imgUrl, any other type shows the local icon resId.
 */
public class MainFunctionItemBean {
    public String name;
    public int id;
    public int resId;
    public int type;
    public String imgUrl;

    /**
     * type stays 0 and imgUrl null, so the local icon resId shows until type is set to 1.
     */
    public MainFunctionItemBean(String name, int id, int resId) {
        this.name = name;
        this.id = id;
        this.resId = resId;
    }
}
