/*
 * Uploads the stored error codes to a server and clears the local log after a reply that has a
 * result field. report reads every row through LogDatabaseManager and turns each row into a
 * mode_type_operate_type_erro_code string. It wraps the array in a request built by
 * JSONObjectFactory from the auth data and app version, then posts it with HttpUtils. Rows stay in
 * the table when the post returns null, the reply is not JSON, or the reply lacks result.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误日志上报
 */
public class LogHttpManager {
	
	private static final String TAG = "LogHttpManager";
	
	private static LogUtils  log = new LogUtils("ContactManager");
	
	private  PrintWriter outputStream;
	
	private  SimpleDateFormat mDateFormat ;
	
	public LogHttpManager(){
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss" );
	}
	
	private PrintWriter  getPrintWriter(){
		if (Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED)) {
			if(outputStream!=null){
				return outputStream;
			}else{
				try {
					String path=Environment.getExternalStorageDirectory()+"/error/error_data";
					File f=new File(path);
		            // A file over 12*1024*1024 bytes (12 MB) is deleted and recreated empty before
		            // the writer opens it for appending.
		            if(f.length()>12*1024*1024){
		            	f.delete();
		            	f.createNewFile();
		            }
			        // 追加写入
					outputStream = new PrintWriter(new FileWriter(f, true));  
				} catch (IOException e) {
					e.printStackTrace();
				}  
				return outputStream;
			}
			
        }else{
        	return null;
        }
	}
	
	public void e(Object obj){
  	}
	
	public void d(Object obj){
  	}

	public static void report(Context context, String url,HashMap collect,
			Auth auth) {
		List<LogEntity> list = LogDatabaseManager.getInstance().queryList(null,null);
		// Nothing is sent when the table is empty.
		if(list==null||list.size()==0){
			return;
		}
		JSONArray array = new JSONArray();
		for(LogEntity mode:list){
			// Example: mode_type "3", operate_type "7" and erro_code "42" give "3_7_42".
			String json=mode.getMode_type()+"_"+mode.getOperate_type()+"_"+mode.getErro_code();
			array.put(json);
		}
		list.clear();
		String apkversion = auth.getApkVersion();
		// Falls back to ContactManager.getVersion when the auth carries no app version.
		if(apkversion == null){
			apkversion = ContactManager.getVersion(null);
		}
		 JSONObject respons=JSONObjectFactory.getInstance().createErroCodeCollect(auth,
					 apkversion, "mobile",auth.getUserId(), "error_codes", array);
		    String packgg=respons==null?null:respons.toString();
		    // A null request object stops the upload before any network call.
		    if(packgg==null){
		 	   return;
		    }
		
			String result = HttpUtils.HttpPost(context, url, packgg);
			
			if(result != null){
				JSONObject json;
				try {
					json = new JSONObject(result);
					String str;
					// Only the presence of a result key is checked, not its value, before all
					// stored rows are deleted.
					if(json.has("result")){
						LogDatabaseManager.getInstance().deleteAll();
						str = "处理成功:";
					}else{
						str = "返回错误:";
					}
					log.e("report:"+str+result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}else{
				log.e("report:返回结果为空,或网络超时!");
			}
		
	}
	
	
	

}
