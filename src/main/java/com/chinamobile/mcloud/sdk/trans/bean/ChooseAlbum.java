package com.chinamobile.mcloud.sdk.trans.bean;

import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;

import java.io.Serializable;
import java.util.List;

/**
 * The albums chosen for the photo backup, handed back as the result extra "ChooseAlbum".
 */
public class ChooseAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This list goes along when the object is serialized into the result, so the list and its
     * elements must be Serializable too.
     */
    private List<PictureFolderBean> folderBeanList;

    public List<PictureFolderBean> getFolderBeanList() {
        return folderBeanList;
    }

    public void setFolderBeanList(List<PictureFolderBean> folderBeanList) {
        this.folderBeanList = folderBeanList;
    }
}
