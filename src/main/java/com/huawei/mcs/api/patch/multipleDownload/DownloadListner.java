package com.huawei.mcs.api.patch.multipleDownload;

/**
 * @Description: 下载进度
 */
public interface DownloadListner {

    /**
     * 下载更新UI
     *
     * @param completed  当前已下载数据
     * @param totalcount 总共需要下载的数据
     */
    void onProgress(long completed, long totalcount);

    /**
     * 下载完成
     */
    void onFinished();

    /**
     * 下载失败
     */
    void onError();

}
