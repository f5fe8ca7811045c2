/*
 * Holds one message conversation for display and backup. It keeps the thread ID, recipients,
 * address, counts, the latest snippet, date, contact name and that conversation's messages, plus
 * two selection flags. Unset fields keep Java defaults: 0, null or false.
 */
package com.chinamobile.mcloud.sdk.backup.comm.sms;

import java.util.List;

public class SMSThreads
{
    private int threadId;
    
    /**
     * The recipient IDs are kept as a single string.
     */
    private String recipientIds;

    private String address;

    private int messageCount;
    
    private String snippet;
    
    private int number;
    
    private int snippetCS;
    
    private int unReadCount;
    
    private long date;
    
    private String personName;
    
    /**
     * This field can only be written, because the class has no getter for it.
     */
    private int hasAttachment;
    
    /**
     * The setter stores the given list itself, so later changes to that list show up here. The
     * list is null until it is set.
     */
    private List<SMSModel> smsList;
    
    /**
     * The two selection flags are independent booleans, and nothing in this class keeps them
     * consistent with each other.
     */
    private boolean isSelectHalf;
    
    private boolean isSelectAll;

    /**
     * The type is a plain int with no codes defined in this class.
     */
    private int type;
    
    public int getThreadId()
    {
        return threadId;
    }

    public void setThreadId(int threadId)
    {
        this.threadId = threadId;
    }

    public String getRecipientIds()
    {
        return recipientIds;
    }

    public void setRecipientIds(String recipientIds)
    {
        this.recipientIds = recipientIds;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public int getMessageCount()
    {
        return messageCount;
    }

    public void setMessageCount(int messageCount)
    {
        this.messageCount = messageCount;
    }

    public String getSnippet()
    {
        return snippet;
    }

    public void setSnippet(String snippet)
    {
        this.snippet = snippet;
    }

    public int getSnippetCS()
    {
        return snippetCS;
    }

    public void setSnippetCS(int snippetCS)
    {
        this.snippetCS = snippetCS;
    }

    public int getUnReadCount()
    {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount)
    {
        this.unReadCount = unReadCount;
    }

    public void setHasAttachment(int hasAttachment)
    {
        this.hasAttachment = hasAttachment;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public String getPersonName()
    {
        return personName;
    }

    public void setPersonName(String personName)
    {
        this.personName = personName;
    }

    public List<SMSModel> getSmsList()
    {
        return smsList;
    }

    public void setSmsList(List<SMSModel> smsList)
    {
        this.smsList = smsList;
    }
    
    public boolean isSelectHalf()
    {
        return isSelectHalf;
    }

    public void setSelectHalf(boolean isSelectHalf)
    {
        this.isSelectHalf = isSelectHalf;
    }

    public boolean isSelectAll()
    {
        return isSelectAll;
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public void setSelectAll(boolean isSelectAll)
    {
        this.isSelectAll = isSelectAll;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
    
}
