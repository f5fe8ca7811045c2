/*
 * Declares a narrower download-path store on the same DownloadPath_TB table, which fetches, saves
 * and deletes a DownloadFile by id.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public interface ISubDownloadPathDao {
    /**
     * Same table name as IDownloadPathDao but without the tasktype column. Both statements use
     * CREATE TABLE IF NOT EXISTS, so whichever runs first fixes the schema and the other changes
     * nothing.
     */
    final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY," + Column._path + " Text,"
            + Column._digest + " Text," + Column._parentId + " Text," + Column._preview_path + " Text)";

    final static String[] All_Column = {
            Column._id,
            Column._path,
            Column._digest,
            Column._parentId,
            Column._preview_path,
    };
    final static String _tableName = "DownloadPath_TB";

    DownloadFile getDownloadFile(String id);

    void saveDownloadFile(DownloadFile file);

    void deleteById(String id);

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

    }


}
