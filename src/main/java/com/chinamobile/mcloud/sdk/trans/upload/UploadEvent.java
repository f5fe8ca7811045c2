/*
 * Turns picked pictures, videos, music and files into upload beans and starts upload tasks for
 * three targets: family clouds, groups and the personal Mcs space. Each public start method maps
 * its input list field by field, tagging every bean with a content type string ("1" pictures, "2"
 * music, "3" video, "4" files). It then hands the list to the matching uploader singleton, whose
 * task list goes to startTask. startTask posts an add-upload event and then starts every task. The
 * picture-family and startXxxMcsUpload entry points do the uploader and task work on
 * UploadUtil.mExecutor, while the others do it on the caller's thread.
 */
package com.chinamobile.mcloud.sdk.trans.upload;

import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.MusicBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.data.localfile.VideoInfoBean;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.trans.EventTag;
import com.chinamobile.mcloud.sdk.trans.TransferUtil;
import com.chinamobile.mcloud.sdk.trans.upload.family.FamilyUploader;
import com.chinamobile.mcloud.sdk.trans.upload.family.bean.FaUploadBean;
import com.chinamobile.mcloud.sdk.trans.upload.group.GroupUploader;
import com.chinamobile.mcloud.sdk.trans.upload.group.bean.GroupUploadBean;
import com.chinamobile.mcloud.sdk.trans.upload.mcs.McsUploader;
import com.chinamobile.mcloud.sdk.trans.upload.mcs.bean.McsUploadBean;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一上传事件管理，包括相册上传、备份上传、家庭云上传
 */
public class UploadEvent {

    /**
     * Returns the one shared instance. The holder class below creates it on the first call, and
     * JVM class initialisation ensures concurrent first calls see the same object.
     */
    public static UploadEvent getInstance() {
        return UploadEventHolder.instance;
    }

    private static class UploadEventHolder {
        private static UploadEvent instance = new UploadEvent();
    }

    /**
     * 上传家庭相册
     */
    private void startFamilyUpload(List<FaUploadBean> faUploadBeanList) {
        // Runs on the caller's thread. startFileFamilyUpload and startMusicFamilyUpload both end
        // here.
        startTask(FamilyUploader.getInstance().getUploadTaskList(faUploadBeanList));
    }

    /**
     * The beans arrive ready-made, and building and starting the tasks happens on
     * UploadUtil.mExecutor, so this method returns at once. The file and music variants do this
     * work synchronously instead.
     */
    public void startPictureFamilyUpload(List<FaUploadBean> faUploadBeanList) {
        UploadUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startTask(FamilyUploader.getInstance().getUploadTaskList(faUploadBeanList));
            }
        });

    }

    /**
     * Every file gets the same cloud ID, cloud name, target name and catalog ID. contentType "4"
     * with catalogType 3 marks the beans as files, where the music variant uses "2" with 2. An
     * empty list still goes on to startFamilyUpload.
     */
    public void startFileFamilyUpload(List<FileBean> fileList, String cloudId, String cloudName,
                                      String fileName, String catalogID) {
        List<FaUploadBean> uploadBeans = new ArrayList<>();
        for (FileBean bean : fileList) {
            FaUploadBean faUploadBean = new FaUploadBean();
            faUploadBean.setFilePath(bean.path);
            // File.lastModified returns 0 when the path does not exist or cannot be read, so a
            // missing file is queued with time 0 rather than skipped.
            faUploadBean.setFileTime(new File(bean.path).lastModified());
            faUploadBean.setCloudID(cloudId);
            faUploadBean.setCloudName(cloudName);
            faUploadBean.setTargetName(fileName);
            faUploadBean.setContentType("4");
            faUploadBean.setCatalogType(3);
            faUploadBean.setCatalogID(catalogID);
            uploadBeans.add(faUploadBean);
        }
        startFamilyUpload(uploadBeans);
    }

    /**
     * 上传家庭相册音乐
     */
    public void startMusicFamilyUpload(List<MusicBean> faMusicBeanList, String cloudId, String cloudName,
                                       String musicName, String catalogID) {
        // Same mapping as startFileFamilyUpload, except contentType "2" and catalogType 2. It also
        // runs synchronously on the caller's thread.
        List<FaUploadBean> uploadBeans = new ArrayList<>();
        for (MusicBean bean : faMusicBeanList) {
            FaUploadBean faUploadBean = new FaUploadBean();
            faUploadBean.setFilePath(bean.path);
            faUploadBean.setFileTime(new File(bean.path).lastModified());
            faUploadBean.setCloudID(cloudId);
            faUploadBean.setCloudName(cloudName);
            faUploadBean.setTargetName(musicName);
            faUploadBean.setContentType("2");
            faUploadBean.setCatalogType(2);
            faUploadBean.setCatalogID(catalogID);
            uploadBeans.add(faUploadBean);
        }
        startFamilyUpload(uploadBeans);
    }

    /**
     * 上传到我的相册&&手机备份
     */
    public void startMcsUpload(List<McsUploadBean> mcsUploadBean) {
        // Runs on the calling thread. The startXxxMcsUpload methods call it from
        // UploadUtil.mExecutor once their beans are built.
        startTask(McsUploader.getInstance().getUploadTaskList(mcsUploadBean));
    }

    /**
     * 上传群相册图片
     */
    public void startPictureGroupUpload(List<PictureInfoBean> pictureInfoBeanList,
                                        String groupId, String groupName) {
        // Group beans carry the group name as their path and the group ID. The four group methods
        // differ only in input bean type and contentType ("1" here, "3" video, "4" file, "2"
        // music). A null list throws NullPointerException at the for loop.
        List<GroupUploadBean> uploadBeans = new ArrayList<>();
        for (PictureInfoBean bean : pictureInfoBeanList) {
            GroupUploadBean groupUploadBean = new GroupUploadBean();
            groupUploadBean.setFilePath(bean.path);
            groupUploadBean.setFileTime(new File(bean.path).lastModified());
            groupUploadBean.setPath(groupName);
            groupUploadBean.setGroupId(groupId);
            groupUploadBean.setContentType("1");
            uploadBeans.add(groupUploadBean);
        }
        startTask(GroupUploader.getInstance().getUploadTaskList(uploadBeans));
    }

    /**
     * 上传群相册视频
     */
    public void startVideoGroupUpload(List<VideoInfoBean> videoInfoBeanList, String groupId,
                                      String groupName) {
        // Same as the picture case but with contentType "3". Beans, tasks and their start all
        // happen on the caller's thread.
        List<GroupUploadBean> uploadBeans = new ArrayList<>();
        for (VideoInfoBean bean : videoInfoBeanList) {
            GroupUploadBean groupUploadBean = new GroupUploadBean();
            groupUploadBean.setFilePath(bean.path);
            groupUploadBean.setFileTime(new File(bean.path).lastModified());
            groupUploadBean.setPath(groupName);
            groupUploadBean.setGroupId(groupId);
            groupUploadBean.setContentType("3");
            uploadBeans.add(groupUploadBean);
        }
        startTask(GroupUploader.getInstance().getUploadTaskList(uploadBeans));
    }

    /**
     * 上传群相册文件
     */
    public void startFileGroupUpload(List<FileBean> fileList, String groupId, String groupName) {
        // Files map to contentType "4", the same code used for files on the family and Mcs paths.
        List<GroupUploadBean> uploadBeans = new ArrayList<>();
        for (FileBean bean : fileList) {
            GroupUploadBean groupUploadBean = new GroupUploadBean();
            groupUploadBean.setFilePath(bean.path);
            groupUploadBean.setFileTime(new File(bean.path).lastModified());
            groupUploadBean.setPath(groupName);
            groupUploadBean.setGroupId(groupId);
            groupUploadBean.setContentType("4");
            uploadBeans.add(groupUploadBean);
        }
        startTask(GroupUploader.getInstance().getUploadTaskList(uploadBeans));
    }

    /**
     * 上传群相册音频
     */
    public void startMusicGroupUpload(List<MusicBean> musicBeanList, String groupId, String groupName) {
        // Music maps to contentType "2", matching the family music path.
        List<GroupUploadBean> uploadBeans = new ArrayList<>();
        for (MusicBean bean : musicBeanList) {
            GroupUploadBean groupUploadBean = new GroupUploadBean();
            groupUploadBean.setFilePath(bean.path);
            groupUploadBean.setFileTime(new File(bean.path).lastModified());
            groupUploadBean.setPath(groupName);
            groupUploadBean.setGroupId(groupId);
            groupUploadBean.setContentType("2");
            uploadBeans.add(groupUploadBean);
        }
        startTask(GroupUploader.getInstance().getUploadTaskList(uploadBeans));
    }

    /**
     * 上传我的相册图片
     */
    public void startPictureMcsUpload(List<PictureInfoBean> picList, String catalogId) {
        // Null or empty input returns before anything is queued, so no add-upload event is sent.
        // The group and family methods have no such check.
        if (picList == null || picList.isEmpty()) {
            return;
        }
        // Beans are built on the caller's thread, and only the uploader call and startTask run on
        // the executor. getInstance() in the lambda is this same singleton.
        List<McsUploadBean> mcsUploadBeanList = getMscUploadBeanByPicture(picList, catalogId);
        UploadUtil.mExecutor.execute(() -> getInstance().startMcsUpload(mcsUploadBeanList));
    }

    /**
     * 上传我的相册音乐
     */
    public void startMusicMcsUpload(List<MusicBean> musicList, String catalogId) {
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        // Unlike the picture path, an empty catalogId is passed through unchanged into every bean.
        List<McsUploadBean> mcsUploadBeanList = getMscUploadBeanByMusic(musicList, catalogId);
        UploadUtil.mExecutor.execute(() -> getInstance().startMcsUpload(mcsUploadBeanList));
    }

    /**
     * 上传我的相册视频
     */
    public void startVideoMcsUpload(List<VideoInfoBean> videoList, String catalogId) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        // Same split as pictures: the beans are built here and the upload work runs on the
        // executor.
        List<McsUploadBean> mcsUploadBeanList = getMscUploadBeanByVideo(videoList, catalogId);
        UploadUtil.mExecutor.execute(() -> getInstance().startMcsUpload(mcsUploadBeanList));
    }

    /**
     * 上传我的相册文件
     */
    public void startFileMcsUpload(List<FileBean> fileList, String catalogId) {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        // An empty catalogId is passed through unchanged into every bean.
        List<McsUploadBean> mcsUploadBeanList = getMscUploadBeanByFile(fileList, catalogId);
        UploadUtil.mExecutor.execute(() -> getInstance().startMcsUpload(mcsUploadBeanList));
    }

    /**
     * 发送添加上传任务通知，并启动所有任务
     */
    private void startTask(List<UploadTask> taskList) {
        // The add-upload event is sent before any task starts, and it is sent even when taskList
        // is empty.
        TransferUtil.sendUploadNotifyEvent(EventTag.ADD_UPLOAD_TASK, EventTag.TRANSFER_ACTION);
        // Tasks are started from a copy, so changes made to the uploader's returned list after the
        // copy do not change which tasks this loop starts. A null taskList throws
        // NullPointerException at addAll.
        final List<UploadTask> sendList = new ArrayList<>();
        sendList.addAll(taskList);
        Logger.i("UploadEvent", "startTask:" + sendList.size());
        for (int i = 0; i < sendList.size(); i++) {
            // startAll is called once per task, in list order.
            sendList.get(i).startAll();
        }
    }

    /**
     * 一键备份图片文件上传任务
     */
    private List<McsUploadBean> getMscUploadBeanByPicture(List<PictureInfoBean> picList, String catalogId) {
        List<McsUploadBean> uploadBeans = new ArrayList<>();
        // Only the picture path substitutes a fixed default catalog ID when StringUtil.isEmpty
        // reports catalogId empty. The music, video and file builders keep the given value.
        if (StringUtil.isEmpty(catalogId)) {
            catalogId = "00019700101000000043";
        }
        for (PictureInfoBean bean : picList) {
            McsUploadBean mcsUploadBean = new McsUploadBean();
            mcsUploadBean.setFilePath(bean.path);
            mcsUploadBean.setFileTime(new File(bean.path).lastModified());
            mcsUploadBean.setCatalogId(catalogId);
            mcsUploadBean.setContentType("1");
            uploadBeans.add(mcsUploadBean);
        }
        return uploadBeans;
    }

    /**
     * 一键备份MCS音频文件上传任务
     */
    private List<McsUploadBean> getMscUploadBeanByMusic(List<MusicBean> musicList, String catalogId) {
        List<McsUploadBean> uploadBeans = new ArrayList<>();
        // Each music bean gets contentType "2" and the catalogId exactly as passed, which may be
        // null or empty.
        for (MusicBean bean : musicList) {
            McsUploadBean mcsUploadBean = new McsUploadBean();
            mcsUploadBean.setFilePath(bean.path);
            mcsUploadBean.setFileTime(new File(bean.path).lastModified());
            mcsUploadBean.setCatalogId(catalogId);
            mcsUploadBean.setContentType("2");
            uploadBeans.add(mcsUploadBean);
        }
        return uploadBeans;
    }

    /**
     * 一键备份MCS视频文件上传任务
     */
    private List<McsUploadBean> getMscUploadBeanByVideo(List<VideoInfoBean> videoList,
                                                        String catalogId) {
        List<McsUploadBean> uploadBeans = new ArrayList<>();
        // Each video bean gets contentType "3", and its file time comes from File.lastModified (0
        // for a missing path).
        for (VideoInfoBean bean : videoList) {
            McsUploadBean mcsUploadBean = new McsUploadBean();
            mcsUploadBean.setFilePath(bean.path);
            mcsUploadBean.setFileTime(new File(bean.path).lastModified());
            mcsUploadBean.setCatalogId(catalogId);
            mcsUploadBean.setContentType("3");
            uploadBeans.add(mcsUploadBean);
        }
        return uploadBeans;
    }

    /**
     * 一键备份MCS文档文件上传任务
     */
    private List<McsUploadBean> getMscUploadBeanByFile(List<FileBean> fileList, String catalogId) {
        List<McsUploadBean> uploadBeans = new ArrayList<>();
        for (FileBean bean : fileList) {
            McsUploadBean mcsUploadBean = new McsUploadBean();
            mcsUploadBean.setFilePath(bean.path);
            mcsUploadBean.setFileTime(new File(bean.path).lastModified());
            mcsUploadBean.setCatalogId(catalogId);
            // Documents get contentType "4", the code used for files in the family and group paths
            // as well.
            mcsUploadBean.setContentType("4");
            uploadBeans.add(mcsUploadBean);
        }
        return uploadBeans;
    }
}
