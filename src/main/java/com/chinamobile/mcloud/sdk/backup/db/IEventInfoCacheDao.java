/*
 * Declares the access methods for cached EventInfoModel records: paged queries by offset and page
 * count, lookups of a last operation time, a batch save tagged with a space owner, a status update
 * keyed by event ID, and deletes.
 */
package com.chinamobile.mcloud.sdk.backup.db;

import com.chinamobile.mcloud.sdk.backup.bean.sms.EventInfoModel;

import java.util.List;

public interface IEventInfoCacheDao {

    public List<EventInfoModel> queryEventInfo(int offset, int pageCount);

    public String getLastEventOperTime();

    public void saveEventInfos(List<EventInfoModel> list, String spaceOwner);

    public List<EventInfoModel> queryFilterEventInfo(int offset, int pageCount, String century, String spaceOwner);

    public long updateEventStatus(String eventID, int status, String relativeEventID);

    public long deleteAll();

    public long deleteExpireData();

    String getLastFilterEventOperTime(String spaceOwner, String century);
}
