/*
 * Shared constants for browsing and transfer screens: integer state codes for display, selection,
 * download, upload and loading, file extension lists, media query column names, intent extra keys
 * and cache folder paths under external storage. The state codes are plain ints, not ordered by
 * meaning, and some values repeat. The class also keeps one piece of mutable static state, the
 * window width passed to setWidth. setWidth derives the local image width from it, and
 * getLocImageWidth reads that width back.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.os.Environment;
import android.util.SparseArray;

/**
 * 存储浏览的一些常量
 * 
 */
public final class DisplayConstants {
	
	/**
	 * The numbers do not follow the listed order; STATE_UNSELECT is 1 and STATE_SELECT is 2.
	 */
	public static final int STATE_SHOW=0;        //显示
	public static final int STATE_SELECT=2;      //选中
	public static final int STATE_UNSELECT=1;    //未选中
	public static final int STATE_DOWN=3;        //下载到本地
	public static final int STATE_DOWNING=4;	 //正在下载
	public static final int STATE_DELETE=5;		 //删除
	public static final int STATE_DELETE_SUCCEED = 20;//删除成功
	public static final int STATE_DOWN_FAIL = 22;//下载失败
	public static final int STATE_LOAD_FAIL = 21;//加载彩云失败
	public static final int STATE_LOADING=6;	 //加载中
	public static final int STATE_LOAD_SUCCEED=7;//加载成功
	public static final int STATE_IMAGE_CACHE=32;//缓存图片
	public static final int STATE_ERROR=10;		 //错误
	public static final int STATE_GET_DOWN=12;	 //获取下载地址
	public static final int STATE_UNLOAD=11;	 //未被加载过
	public static final int STATE_LOAD_IMAGE_FAIL=17;	 //下载或者加载图片失败
	public static final int STATE_UPLOAD=13;	 //上传
	public static final int STATE_UPLOADING=14;	 //上传中
	public static final int STATE_UPLOAD_SUCCEED=15;	//上传成功
	public static final int STATE_UPLOAD_FAIL=23;	    //上传失败
	public static final int STATE_LOAD_IMAGE_FINISH=24;	    //加载图片完成
	public static final int STATE_LOAD_IMAGE_PART_FINISH=25; //下载或者加载图片部分完成
	public static final int STATE_APP_BACKUP=29;
	public static final int STATE_APP_INSTALL=30;
	public static final int STATE_REFRESH_SUCESS=33;//同步成功
	public static final int STATE_CALENDAR_SYNC_SUCCESS=39;//同步日历成功回执
	public static final int STATE_DELETE_FAIL=40;//删除失败
	public static final int STATE_LOAD_DOWNLOAD_SUCESS=37;//下载图片成功
	public static final int STATE_TASK_FAIL_CLOUD = 36; //云端任务下载失败
	public static final int STATE_TASK_FAIL_LOCAL = 103; //本地任务下载失败
	/**
	 * Has the same value, 37, as STATE_LOAD_DOWNLOAD_SUCESS.
	 */
	public static final int STATE_TIME_OUT = 37;//超时操作
	public static final int STATE_DISPLAY_CLOUD = 1;//选择展示云端资源
	/**
	 * Evaluates to 101, which keeps it apart from STATE_DISPLAY_CLOUD.
	 */
	public static final int STATE_DISPLAY_LOCAL = STATE_DISPLAY_CLOUD+100;//选择展示本地资源
	public static final int CHANGE_DISPLAY_TYPE = 38;//切换展示类型
	/**
	 * Same value as STATE_SELECT.
	 */
	public static final int STATE_SELECTED =2;
	public static final int VIEW_SHOW =1;
	public static final int VIEW_OP =2;
	
	/**
	 * A second pair of network and local selectors, separate from STATE_DISPLAY_CLOUD and
	 * STATE_DISPLAY_LOCAL.
	 */
	public static final int NET_SHOW = 1;
	public static final int LOC_SHOW = 2;
	
	  
	  //图片类型
	  public static final String[] IMAGE_TYPES = { ".Bmp", ".iff", ".ilbm",
		  ".tiff", ".tif" , ".png", ".gif",".jpeg",".jpg", ".mng", ".xpm", ".psp",  ".xcf",
		  ".PCx", ".ppm", ".dxf", ".cdr" };

	/**
	 * Only setWidth writes this; it stays 0 until then.
	 */
	private static int windowWidth;

	/**
	 * Stays 0 until setWidth runs, so getLocImageWidth returns 0 before that.
	 */
	private static int locImageWidth;
	  //视频类型
	  public static final String[] VIDEO_TYPES = { "m4v", "Avi", "mpeg",
	  "mpg", "dat", "divx", "xvid", "rm", "rmvb", "mov", "qt", "asf",
	  "wmv", "navi", "vob", "3gp", "mp4", "flv", "avs", "mkv", "ogm",
	  "ts", "tp", "nsv" };
	  
	  //媒体查询，sql语句_data,直接查到文件对应地址_id用来查询对应的uri ,mime_type判断文件的类型
	  public static final String[] VIDEO_SEARCH_SQL = { 
		  "_data", "_id", "_display_name", "mime_type"  
		  };
	  
	  /**
	   * Intent extra keys; sender and receiver must use the same constant.
	   */
	  public static final String INTENT_IMAGE_PATH = "image_path";
	  public static final String INTENT_IMAGE_ID = "image_id";
	  public static final String INTENT_IMAGE_POSTION = "image_postion";
	  public static final String INTENT_IMAGE_THUMBNAIL = "image_thumbnail";
	  public static final String INTENT_SHOW_IMAGE = "intent_show_image";
	  
	  public static final String THUMBNAIL_IMAGE_PATHNAME = "tempImage1";
	  
	  /**
	   * Maps a software type code to its file suffix; it is filled once in the static block below.
	   */
	  public static final SparseArray<String> SOFTWARE_TYPES;
	  public static final int FILE_IMAGE = 126;
	  
	  public static final String APK = ".apk";
	  
	  public static final String IMAGE_TPATH = ".png";
	  
	  /**
	   * Runs once at class load and stores a single entry, key 1 mapped to ".apk".
	   */
	  static
	  {
	   SOFTWARE_TYPES = new SparseArray<String>();
	   SOFTWARE_TYPES.put(1, APK);
	  }

	  
	//缓存地址(文件夹之间不能嵌套相同的文件夹名称)
	  public static final String TEMP_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/temp";
	  /**
	   * Each path is built once at class load from getExternalStorageDirectory, so a later change
	   * of storage is not reflected.
	   */
	  public static final String MCLOUD_PATH = Environment.getExternalStorageDirectory() + "/M_Cloud/";
	  public static final String TEMP_LOC_IMAGE_PATH= Environment.getExternalStorageDirectory() + "/M_Cloud/temp/image/";
	  /**
	   * Unlike the other image folders, this one lies under transfer and not under temp.
	   */
	  public static final String TEMP_TRANSFER_IMAGE_PATH= Environment.getExternalStorageDirectory() + "/M_Cloud/transfer/image/";
	  public static final String TEMP_QUCIK_IMAGE_PATH= Environment.getExternalStorageDirectory() + "/M_Cloud/temp/qimage/";
	  
	  //缓存视频的缩略图文件夹
	  public static final String TEMP_VIDEO_IMAGE_PATH= Environment.getExternalStorageDirectory() + "/M_Cloud/temp/video/";
	  
	  /**
	   * Sits beside temp as temp_compress and not inside it, in line with the note above about not
	   * nesting folder names.
	   */
	  public static final String TEMP_COMPRESS_IMAGE= Environment.getExternalStorageDirectory() + "/M_Cloud/temp_compress/";
	  
	  public static final String TEMP_SOFTWARE_PATH=Environment.getExternalStorageDirectory() + "/M_Cloud/temp/package/";

	  // 缓存云端原图的文件夹
	  public static final String TEMP_CLOUD_BIG_IMAGE_PATH=Environment.getExternalStorageDirectory() + "/M_Cloud/temp/bigcloudimage/";
	  /**
	   * Private constructor: the class only holds static members.
	   */
	  private DisplayConstants(){
	  }

	public static void setWidth(int width) {
	  	DisplayConstants.windowWidth = width;
		// Each third is truncated by integer division, so width 1080 gives 360 - 108 = 252.
		locImageWidth = windowWidth/3 - windowWidth/10;
	}

	public static int getLocImageWidth() {
	  	return locImageWidth;
	}
}
