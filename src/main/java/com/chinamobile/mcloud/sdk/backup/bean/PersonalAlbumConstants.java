/*
 * Column names and the create-table SQL for the local personal album table.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public interface PersonalAlbumConstants {

	String TAG = "PersonalAlbumConstants";
	
	/**
	 * Each column constant holds its own name as a string; CREATE_TABLE_PERSONAL_ALBUM joins them
	 * into a table where _id is an autoincrement integer primary key and all other columns are
	 * text.
	 */
	String _id = "_id";
	String tagID = "tagID";
	String tagName = "tagName";
	String descInfo = "descInfo";
	String createTime = "createTime";
	String updateTime = "updateTime";
	String coverId = "coverId";
	String bigThumbnailURL = "bigThumbnailURL";
	String thumbnailURL = "thumbnailURL";
	 /*相册列表表*/
	 String PERSONAL_ALBUM_TABLE_NAME = "personal_album_table_name";
	 /*创建相册列表表*/
	 String CREATE_TABLE_PERSONAL_ALBUM = "create table if not exists " + PERSONAL_ALBUM_TABLE_NAME + "("
	         + _id + " " + " INTEGER primary key autoincrement" + ","
	         + tagID + " " + "text" + ","
	         + tagName + " " + "text" + ","
	         + descInfo + " " + "text" + ","
	         + createTime + " " + "text" + ","
	         + updateTime + " " + "text" + ","
	         + coverId + " " + "text" + ","
	         + bigThumbnailURL + " " + "text" + ","
	         + thumbnailURL + " " + "text" + ")";
	
	
	
}
