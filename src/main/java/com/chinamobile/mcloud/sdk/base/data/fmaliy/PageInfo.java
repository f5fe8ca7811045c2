package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;

/**
 * PageInfo：分页信息
 */
public class PageInfo implements Serializable
{
    /**
     * Default page size is 50; pageNum stays 0 and objectID stays 0L, the start of paging.
     */
    public PageInfo()
    {
        pageSize = 50;
    }
    /**
     * 分页信息构造函数
     * 
     * @param pageSize
     *            分页的记录数
     * @param pageNum
     *            当前页数
     */
    public PageInfo(int pageSize, int pageNum)
    {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    /**
     * 分页信息构造函数
     * 
     * @param pageSize
     *            分页的记录数
     * @param pageNum
     *            当前页数
     * @param objectID
     *            final ID
     */
    public PageInfo(int pageSize, int pageNum,Long objectID)
    {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.objectID = objectID;
    }

    /**
     * final ID 0表示分页起点
     */
    private Long objectID = 0L;

    /**
     * 分页的记录数
     */
    private int pageSize;

    /**
     * 起始页
     */
    private int pageNum;
    
    /**
     * 分页信息构造函数，每页50条记录
     * @param pageNum 当前页数
     * @param objectID final ID
     */
    public PageInfo(int pageNum, long objectID) {
        this.pageNum = pageNum;
        this.objectID = objectID;
        this.pageSize = 50;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * Returns primitive long, so a null set through setObjectID or the three-argument constructor
     * throws NullPointerException here.
     */
    public long getObjectID()
    {
        return objectID;
    }

    public void setObjectID(Long objectID)
    {
        this.objectID = objectID;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }
}
