/*
 * Extends the calendar event type GEvent with a server status, a pending Action (change, remove or
 * create), user id, uid, and lists of reminders, attendees and instances. equals first defers to
 * GEvent and then requires the two reminder lists to hold the same minute and method pairs, in any
 * order. Attendees and instances take no part in equality.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.chinamobile.mcloud.sdk.backup.bean.sms.GAttendee;
import com.chinamobile.mcloud.sdk.backup.bean.sms.GEvent;
import com.chinamobile.mcloud.sdk.backup.bean.sms.GInstance;
import com.chinamobile.mcloud.sdk.backup.bean.sms.GReminder;
import com.chinamobile.mcloud.sdk.backup.bean.sms.MEventStatus;

import java.util.List;

public class MEvent extends GEvent{

    public static final String USER_ID = "user_id";
    public static final String EVENT_ID = "event_id";
    public static final String UID = "uid";
    public static final String CATALOG_ID = "catalog_id";

    private MEventStatus serverStatus = new MEventStatus();
    private Action action;
    /**
     * userId and uid start as empty strings rather than null, so toString prints empty values for
     * a fresh object; the three lists start as null.
     */
    private String userId = "";
    private String uid = "";
    private List<GReminder> listReminders = null;
    private List<GAttendee> listAttendees = null;
    private List<GInstance> listInstances = null;

    public MEventStatus getServerStatus() {
        return serverStatus;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setServerStatus(MEventStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public List<GReminder> getRemindersList() {
        return listReminders;
    }

    public void setRemindersList(List<GReminder> listReminders) {
        this.listReminders = listReminders;
    }

    public List<GAttendee> getAttendeesList() {
        return listAttendees;
    }

    public void setAttendeesList(List<GAttendee> listAttendees) {
        this.listAttendees = listAttendees;
    }

    public List<GInstance> getInstanceList() {
        return listInstances;
    }

    public void setInstanceList(List<GInstance> listInstances) {
        this.listInstances = listInstances;
    }

    @Override
    public String toString() {
        final String CC = ",   ";
        StringBuilder sb = new StringBuilder();
        sb.append("userid=" + userId);
        sb.append(CC + "uid=" + uid);
        sb.append(CC + super.toString());
        return "MEvent [" + sb.toString() + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // GEvent's equality is checked first and the instanceof test comes after it, so an object
        // GEvent calls equal still returns false here unless it is an MEvent.
        if(! super.equals(obj)) {
            return false;
        } else {
            if(!(obj instanceof MEvent)) {
                return false;

            }
            // 要继续比较reminder
            MEvent toCompare = (MEvent)obj;
            List<GReminder> reminder1 = this.listReminders;
            List<GReminder> reminder2 = toCompare.getRemindersList();
            return equals(reminder1,reminder2);

        }

    }

    /**
     * Compares reminders as a multiset. Each reminder becomes a token &minutes_method&, all of
     * reminder1's tokens are concatenated, and each of reminder2's removes its first match. For
     * example, (10, 1) and (30, 1) give &10_1&&30_1&; reminder2 in the order (30, 1), (10, 1)
     * removes both and leaves an empty string, so the lists match. A null list counts as equal to
     * null or to an empty list.
     */
    private boolean equals(List<GReminder> reminder1, List<GReminder> reminder2) {
        if(reminder1 == null) {
            if(reminder2 == null || reminder2.size() == 0) {
                return true;

            }
            return false;

        }else if(reminder2 == null) {
            if(reminder1 == null || reminder1.size() == 0) {
                return true;
            }
            return false;

        }else  if(reminder1.size() != reminder2.size()) {
            return false;

        }
        StringBuilder sb = new StringBuilder();
        for(GReminder r:reminder1) {
            sb.append("&"+r.getMinutes()+"_"+r.getMethod()+"&");
        }

        String content = sb.toString();
        for(GReminder r:reminder2) {
            content = content.replaceFirst("&"+r.getMinutes()+"_"+r.getMethod()+"&","");
        }
        // Any token left over means some reminder in reminder1 had no partner in reminder2.
        if(content.trim().length() != 0 ) {
            return false;

        }
        return true;
    }

    public enum Action {
        CHANGE, REMOVE, CREATE
    }
}
