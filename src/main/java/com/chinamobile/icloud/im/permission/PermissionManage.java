/*
 * Reports which Android runtime permissions a Context holds, treating every permission as granted
 * below API 23 (M). hasPermission calls checkSelfPermission on the Context by reflection and
 * compares its integer result with a wanted state. checkSelfPermissionWithResult runs that check
 * for each requested permission and passes the denied ones to an ICheckPermission callback.
 */
package com.chinamobile.icloud.im.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionManage {
	private static final PermissionManage singleton = new PermissionManage();

	public static boolean belowM(){
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	}
	private boolean check(Context context, String permission){
		return hasPermission(context, permission, PackageManager.PERMISSION_GRANTED);
	}

	public static PermissionManage getInstance() {
		return singleton;
	}

	public static boolean hasPermission(Context context, String permission, int state) {
		if(belowM()){
			return true;
		}else{
			// The call goes through reflection rather than directly; a null or non-Integer result
			// yields false.
			Object result=ReflectHelper.callMethod(context, "checkSelfPermission", new Class<?>[]{String.class},
					new Object[]{permission});
			if(result!=null && result instanceof Integer){
				return (Integer)result==state;
			}
		}
		return false;
	}

	public static boolean isPermissionEmpty(String perms[]){
		return perms==null || perms.length==0;
	}
	public void checkSelfPermissionWithResult(Context context, ICheckPermission checkPermission, String...perms)throws Exception{
		// A null callback or null array returns without calling back. Below M, or with no
		// permissions, the callback gets null; otherwise it gets an array of the denied
		// permissions, which is empty when all are granted.
		if(checkPermission==null || perms==null){
			return;
		}
		List<String> errorPermission = new ArrayList<>();
		if(belowM()){
			checkPermission.result(null);
			return;
		}else{
			if(isPermissionEmpty(perms)) {
				checkPermission.result(null);
				return;
			}
			for(String p:perms){
				if(!check(context, p)){
					errorPermission.add(p);
				}
			}
			checkPermission.result(errorPermission.toArray(new String[errorPermission.size()]));
		}
	}

	public interface ICheckPermission{
		void result(String[] result) throws Exception;
	}
}
