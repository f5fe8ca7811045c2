/*
 * Tracks a display speed string for one TransNode. Callers call updateSpeed repeatedly; each call
 * samples node.completeSize and, at most about once per second, turns the size change into bytes
 * per second. calSpeed stores that rate in a three-slot ring and formats an averaged speed.
 * getSpeed reports it only while the node is running. setNode swaps the node but keeps the sampled
 * state.
 */
package com.chinamobile.mcloud.sdk.backup.transfer;

import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.Date;

public class TransferSpeed {
    private static final int SPEED_ARRAYS_LEN = 3;
    /**
     * 记录上次更数据库的时间
     */
    private long lastUpdateDBTime = 0L;

    /**
     * 记录上次更新UI的时间
     */
    private long updateUiTime = 0L;

    /**
     * This holds the completeSize taken at the last accepted sample. While it is 0, every call is
     * accepted as a sample.
     */
    private long updateFileSize = 0L;

    /**
     * This counts every sample passed to calSpeed, and its remainder modulo three picks the ring
     * slot.
     */
    private int updateSpeendCount = 0;

    private String speed = "0K/S";

    private static final int SECOND = 1000;

    private static final int FLUSH_TIME = 1 * SECOND;

    /**
     * At -1, any change of zero or more passes. A negative change, for example after setNode to a
     * node with less completed, blocks both updates.
     */
    private static final int FLUSH_SIZE = -1;

    /**
     * 传输节点的信息，可以通过该节点来计算传输速度，具体需要的字段请参考TransNode
     */
    private TransNode node;

    private static final int FLUSH_UI_TIME = 1 * SECOND;

    private float[] speedArrays;

    /**
     * This counts only samples taken after some bytes had completed. The logged average divides
     * completed bytes by it.
     */
    int times = 0;

    public TransferSpeed(TransNode node) {
        this.node = node;
    }

    /**
     * 更新传输的速度及时间
     */
    public void updateSpeed() {
        try {
            long curTime = System.currentTimeMillis();
            long changeSize = 0;
            long yetFinishSize = 0;
            try {
                yetFinishSize = node.completeSize;
                changeSize = yetFinishSize - updateFileSize;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A sample is taken when the size has not gone down and more than 1000 ms have passed
            // since the last UI update, or when nothing has been sampled yet. Calls 400 ms apart
            // therefore sample about every third call.
            if ((changeSize > FLUSH_SIZE && (curTime - updateUiTime) > FLUSH_UI_TIME) || updateFileSize == 0 ) {
                // The elapsed time is measured from lastUpdateDBTime and floored at 1000 ms. A 2
                // MB change within 300 ms is therefore rated over one second.
                long useSeconds = (curTime - lastUpdateDBTime);
                // 计量值至少是1秒，避免瞬间很大数
                if (useSeconds < 1000) {
                    useSeconds = 1000;
                }

                float sizeOfSeconds = FileUtil.getSizePerSecond(changeSize, useSeconds);

                updateFileSize = yetFinishSize;
                if (updateFileSize != 0) {
                    times++;
                    LogUtil.i("UploadSpeed", "文件路径" + node.localPath + "，每秒传输的字节数： "
                            + sizeOfSeconds + "，当前速度" + speed);
                    LogUtil.i("UploadSpeed", "现在的时间：" + (new Date().getMinutes()) + ":"
                            + (new Date().getSeconds()) + ",现在完成的字节数： " + updateFileSize
                            + "，当前过去时间：" + times + "秒,"
                            + "平均速度：" + FileUtil.formatSpeed(updateFileSize / times));
                }
                calSpeed(sizeOfSeconds);
                updateUiTime = curTime;
            }

            // Moving this mark after more than one second makes the next rate cover only the time
            // since this call.
            if ((curTime - lastUpdateDBTime) > FLUSH_TIME && (changeSize > FLUSH_SIZE)) {
                lastUpdateDBTime = curTime;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算速度
     *
     * @param sizeOfSecond 每秒传输的字节数
     */
    private void calSpeed(float sizeOfSecond) {
        if (speedArrays == null) {
            speedArrays = new float[SPEED_ARRAYS_LEN];
        }
        // Samples fill slots 0, 1, 2, 0, 1 and so on, so the oldest rate is overwritten once three
        // have been stored.
        speedArrays[updateSpeendCount % speedArrays.length] = sizeOfSecond;
        updateSpeendCount++;

        double speedSum = 0;

        for (double temp : speedArrays) {
            speedSum += temp;
        }
        int arrayLen = 0;
        if (updateSpeendCount > speedArrays.length) {
            arrayLen = speedArrays.length;
        } else {
            arrayLen = updateSpeendCount + 1;
        }
        // Below 98% of the file size the averaged rate is shown. For a 1000-byte file at 980
        // completed bytes, 980 is not below 980, so the latest rate alone is shown.
        if (node.file.size * 0.98f > node.completeSize) {
            speed = FileUtil.formatSpeed((float) (speedSum / arrayLen));
        } else {
            speed = FileUtil.formatSpeed(sizeOfSecond);
        }
    }

    /**
     * 获取当前的速度
     */
    public String getSpeed() {
        // Any status other than running, or no node at all, reports "0K/S" while keeping the
        // stored speed.
        if (node != null && node.status == McsStatus.running) {
            return speed;
        } else {
            return "0K/S";
        }
    }

    /**
     * 重新设置传输节点
     */
    public void setNode(TransNode node) {
        // Only the node is replaced. The sample count, ring contents and last size carry over to
        // the new node.
        this.node = node;
    }
}
