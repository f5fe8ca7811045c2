/*
 * Defines the DownloadPath_TB table and the contract for recording where each downloaded file was
 * stored locally, keyed by a text id. Rows map to DownloadFile objects. getDownloadFiles returns
 * them in a String-keyed Map, and single lookups go by id or by local path.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import java.util.Map;

public interface IDownloadPathDao {
    public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY," + Column._path + " Text,"
            + Column._digest + " Text," + Column._parentId + " Text," + Column._preview_path + " Text," + Column._taskType + " Integer)";

    /**
     * Column order matches CREATE_TABLE, including tasktype, which the ISubDownloadPathDao schema
     * for this same table lacks.
     */
    public final static String[] All_Column = {
            Column._id,
            Column._path,
            Column._digest,
            Column._parentId,
            Column._preview_path,
            Column._taskType
    };
    public final static String _tableName = "DownloadPath_TB";

    public Map<String, DownloadFile> getDownloadFiles();

    public DownloadFile getDownloadFile(String id);

    public DownloadFile getDownloadFileByPath(String path);

    public void saveDownloadFile(DownloadFile file);

    public void deleteById(String id);

    public interface Column {
        String _id = "id";

        /**
         * 文件存储的本地路径
         */
        String _path = "path";

        /**
         * 服务器对应文件的digest
         */
        String _digest = "digest";
        /**
         * 父目录编号
         */
        String _parentId = "parentId";

        /**
         * 预览路径
         */
        String _preview_path = "preview_path";

        /**
         * 任务类型
         */
        String _taskType = "tasktype";

    }


}
