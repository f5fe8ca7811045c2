/*
 * Holds the timeline query conditions in one shared, mutable instance that is created eagerly when
 * the class loads. The constructor sizes filterStatus to the number of entries in the
 * timeline_filter string array resource and sets each entry to true, so the SDK's global context
 * must be available on first use. The predicates derive from eventSort and from the bTime/eTime
 * pair whether a type filter or a time filter applies. resetModel restores the defaults: all
 * filters on, ALL sort, and a time window ending now.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.comm.TimeLineConstant;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;

import java.util.Arrays;
import java.util.Calendar;

public class QueryEventModel {

    /**
     * 该模块保存了对时间轴的一些操作后的值 自己维护
     */
    private static QueryEventModel instance = new QueryEventModel();

    private QueryEventModel() {
        filterStatus = new boolean[CloudSdkApplication.getInstance().getGlobalContext().getResources().getStringArray(R.array.timeline_filter).length];
        Arrays.fill(filterStatus, true);
    }

    public static QueryEventModel getInstance() {
        return instance;
    }

    public boolean[] filterStatus;
    public String invoker;
    public String account;
    public String eventSort = TimeLineConstant.EventSort.ALL;
    public String bTime;
    public String eTime;

    /**
     * 是否按类型查询
     *
     * @return
     */
    public boolean isQueryByType() {
        // A type query is any eventSort other than ALL. A null eventSort also counts as one,
        // because ALL.equals(null) is false.
        return !TimeLineConstant.EventSort.ALL.equals(eventSort) ? true : false;
    }

    /**
     * 是否按时间查询
     *
     * @return
     */
    public boolean isQueryByTime() {
        // Whether a time filter applies depends only on DateUtil.isSameMonth for bTime and eTime,
        // so both strings must be in the format that helper parses.
        return DateUtil.isSameMonth(bTime, eTime) ? true : false;
    }

    /**
     * 是否筛选过
     *
     * @return
     */
    public boolean isFilterStatus() {
        // True as soon as either filter applies. onlyQueryByTime below narrows this to the time
        // filter without a type filter.
        return isQueryByTime() || isQueryByType();
    }

    public boolean onlyQueryByTime() {
        return !isQueryByType() && isQueryByTime();
    }

    /**
     * 还原为初始化状态
     */
    public void resetModel() {
        // filterStatus is public and may be replaced by callers, so a null or empty array is left
        // as it is instead of being filled.
        if (filterStatus != null && filterStatus.length > 0) {
            Arrays.fill(filterStatus, true);
        }
        eventSort = TimeLineConstant.EventSort.ALL;
        bTime = DateUtil.getTwoMonthAgoTimestamp(Calendar.getInstance());
        // eTime is the current moment as a 14-digit yyyyMMddHHmmss string, and bTime comes from
        // DateUtil.getTwoMonthAgoTimestamp.
        eTime = DateUtil.format(Calendar.getInstance().getTimeInMillis(),
                "yyyyMMddHHmmss");
    }

    @Override
    public String toString() {
        return "QueryEventModel [filterStatus=" + Arrays.toString(filterStatus) + ", invoker="
                + invoker + ", account=" + account + ", eventSort=" + eventSort + ", bTime="
                + bTime + ", eTime=" + eTime + "]";
    }

}
