package com.huawei.mcs.api.patch.multipleDownload;

/**
 * @Description: 下载类型监听器
 */
public interface DownloadTypeListner {
    /**
     * 多线程下载任务
     */
    void onMultiple();

    /**
     * 单线程下载任务
     */
    void onSingle();
}
