/*
 * Declares the upload-mark store: save a mark, check a file's upload state, look up or delete
 * marks by id, and list all marks.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.db.uploadmark;

import com.chinamobile.mcloud.sdk.backup.wechat.bean.UploadFile;

import java.util.Map;

public interface IUploadMarkDao {
    void saveUploadMark(UploadFile uploadFile);

    /**
     * UploadMarkDao treats this argument as a local file path, not as a mark id.
     */
    boolean isUpload(String id);

    void deleteById(String id);

    UploadFile getUploadFileById(String id);

    Map<String,UploadFile> getUploadFiles();

    /**
     * Column names that UploadMarkDao uses for its table schema and queries.
     */
    interface Column {
        String _id = "id";
        String _path = "path";
        String _modifytime = "modifytime";
        String _digest = "digest";
        String _parentId = "parentId";
        String _taskType = "tasktype";
    }
}
