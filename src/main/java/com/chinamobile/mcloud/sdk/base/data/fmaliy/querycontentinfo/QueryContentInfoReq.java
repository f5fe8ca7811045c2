/*
 * Mutable request bean for a content query: account info, a catalog ID, a content type, paging
 * bounds, sort settings, a date range and several filter strings. Each field is reached through a
 * plain getter and setter that does no validation or conversion. Int fields start at 0 and String
 * fields at null. Anything left unset reads back as those values.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

public class QueryContentInfoReq {

	private CommonAccountInfo commonAccountInfo;
	private String catalogID;
	/**
	 * An int code with no range check; an unset value reads back as 0.
	 */
	private int contentType;
	private String appfilter;
	/**
	 * Paging bounds are stored independently; nothing here checks that startNumber does not exceed
	 * endNumber or that either is non-negative.
	 */
	private int startNumber;
	private int endNumber;
	private int contentSortType;
	/**
	 * Sort type and direction are bare int codes; when never set both read back as 0.
	 */
	private int sortDirection;
	private String channelList;
	/**
	 * Kept as int rather than boolean, so any value, not only 0 or 1, is stored as given.
	 */
	private int isSumnum;
	private String MSISDN;
	/**
	 * The date range is kept as raw strings; no format is parsed or checked, and the begin date is
	 * not compared with the end date.
	 */
	private String beginDate;
	private String endDate;
	private String contentSuffix;
	private String photoType;




	public String getMSISDN() {
		return MSISDN;
	}
	public void setMSISDN(String MSISDN) {
		this.MSISDN = MSISDN;
	}
	public int getIsSumnum() {
		return isSumnum;
	}

	public void setIsSumnum(int isSumnum) {
		this.isSumnum = isSumnum;
	}

	public int getContentType() {
		return contentType;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
	public String getContentSuffix() {
		return contentSuffix;
	}
	public void setContentSuffix(String contentSuffix) {
		this.contentSuffix = contentSuffix;
	}
	
	public int getContentSortType() {
		return contentSortType;
	}
	public void setContentSortType(int contentSortType) {
		this.contentSortType = contentSortType;
	}
	
	public int getSortDirection() {
		return sortDirection;
	}
	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}
	
	public int getStartNumber() {
		return startNumber;
	}
	public void setStartNumber(int startNumber) {
		this.startNumber = startNumber;
	}
	
	public int getEndNumber() {
		return endNumber;
	}
	public void setEndNumber(int endNumber) {
		this.endNumber = endNumber;
	}
	
	public String getChannelList() {
		return channelList;
	}
	public void setChannelList(String channelList) {
		this.channelList = channelList;
	}
	
	public String getCatalogID() {
		return catalogID;
	}
	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}
	
	public String getAppfilter() {
		return appfilter;
	}
	public void setAppfilter(String appfilter) {
		this.appfilter = appfilter;
	}
	
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getPhotoType() {
		return photoType;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
}
