/*
 * Carries upload-screen parameters in public fields: the chosen path event, video and picture
 * lists, the selected pictures with a separate count, upload parameters and a current position.
 * Nothing here keeps selectCount and selectedList's size in step.
 */
package com.chinamobile.mcloud.sdk.common.event;

import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;

import java.util.List;

public class PicDetailUploadActivityParamEvent {
    public ChooseFilePathEvent chooseFilePathEvent;
    public List<VideoInfoBean> videoInfoBeanList;
    public List<PictureInfoBean> selectedList;
    public int selectCount;
    public UploadFileParam mUploadFileParam;
    public int currentPosition;
    public List<PictureInfoBean> pictureInfoBeanList;

}
