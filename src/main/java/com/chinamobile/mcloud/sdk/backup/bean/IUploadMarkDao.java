/*
 * Declares a store of upload marks, one UploadFile per record. They can be read all at once as a
 * String-keyed Map or one by id, saved, deleted by id, and checked by path through isUpload.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;

import java.util.Map;

public interface IUploadMarkDao {

    public Map<String, UploadFile> getUploadFiles();

    public UploadFile getUploadFileById(String id);

    public void saveUploadMark(UploadFile file);

    public void deleteById(String id);

    public boolean isUpload(String path);

    /**
     * Besides path and digest, each record keeps the file's last modified time and a task type.
     */
    public interface Column {
        String _id = "id";

        /**
         * 文件路径
         */
        String _path = "path";

        /**
         * 文件摘要
         */
        String _digest = "digest";
        /**
         * 父目录编号
         */
        String _parentId = "parentId";


        /**
         * 文件的最后修改时间
         */
        String _modifytime = "modifytime";

        /**
         * 任务类型
         */
        String _taskType = "tasktype";

    }


}
