/*
 * Static helpers for push-service registration and for a lasting device identifier. Registration
 * goes through the AoiManager singleton, while status flags and the token are read from the
 * AOIDATA preference file. The device id is looked up first in preferences and then in a backup
 * file on external storage named after the IMEI. A new random UUID is made only when neither place
 * gives a usable value, and the result is written back to the store that lacked it.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.chinamobile.icloud.im.permission.PermissionManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class AOEHelperUtils {

    private static final String TAG = "Caiyun AOEHelperUtil";

    /**
     * This path is computed once when the class loads, so a later change of the external storage
     * location is not picked up.
     */
    public static final String UUID_BACKUP_PATH =
            Environment.getExternalStorageDirectory().toString() + "/data/";


    //=====================================封装注册AOE函数=====================================
    public static void doRegister(Context mContext, String strPostBody,String aoiToken,AoiManager.OnAoiListener aoeServiceHelper,
                                  PermissionManage.ICheckPermission icheck) {
        // The listener is attached before doRegsister runs, while the other overload depends on
        // one attached earlier.
        AoiManager.getInstance(mContext).registListener(aoeServiceHelper);
        AoiManager.getInstance(mContext).doRegsister(strPostBody,aoiToken,icheck);
    }
    public static void doRegister(Context mContext,String strPostBody , String aoiToken,PermissionManage.ICheckPermission icheck) {
        AoiManager.getInstance(mContext).doRegsister(strPostBody,aoiToken,icheck);
    }

    //判断是否注册成功
    static public boolean is_reg_success(Context mContext) {
        String query_reg_success = getSharedPreferences(mContext, AOEConfig.AOIDATA,
                Context.MODE_MULTI_PROCESS).getString(AOEConfig.QUERY_REG_STATUS,"");
        // A missing key reads as the empty string, so this returns true only once the status has
        // been stored as STATUS_SUS.
        return (query_reg_success != null && query_reg_success.equals(AOEConfig.STATUS_SUS));
    }

    //判断是否绑定成功
    static public boolean is_bind_success(Context mContext) {
        String query_bind_success = getSharedPreferences(mContext, AOEConfig.AOIDATA,
                Context.MODE_MULTI_PROCESS).getString(AOEConfig.QUERY_BIND_STATUS,"");
        return (query_bind_success != null && query_bind_success.equals(AOEConfig.STATUS_SUS));
    }

    //封装从sharepreperence中取AOE Token
    static public String getAoiToken(Context mContext) {
        String getAoiToken = getSharedPreferences(mContext, AOEConfig.AOIDATA,
                Context.MODE_MULTI_PROCESS).getString(AOEConfig.AOI_TOKEN, "");
        // Returns the empty string, not null, when no token has been stored.
        return getAoiToken;
    }

    //=====================================封装对于Android设备的支持模块================================
    //随机生成字符串
    public static String generateString(int iGenerate) {
        // Appends the decimal form of iGenerate random ints, with a minus sign for negative ones,
        // so the length varies. For example, iGenerate 0 returns an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        Random random = new Random();
        for(int i=0;i<iGenerate;i++) {
            stringBuffer.append(random.nextInt());
        }
        return stringBuffer.toString();
    }

    private static void saveDevice_id(boolean saveSP, boolean saveSD,
                                      final String device_id, final File backupFile,
                                      Context mContext) {
        if(saveSP) {
            // commit writes the preference synchronously, before the file write below starts.
            getSharedPreferences(mContext, AOEConfig.AOIDATA,
                    Context.MODE_PRIVATE).edit().putString(AOEConfig.DEVICE_ID, device_id).commit();
        }
        if(saveSD) {
            // The file is written on a new thread, so this method returns before the backup
            // exists, and any failure is only printed.
            new Thread() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        if(!backupFile.exists()) {
                            backupFile.getParentFile().mkdirs();
                            backupFile.createNewFile();
                        }

                        // The stream is opened without append, so an earlier backup is
                        // overwritten.
                        fos = new FileOutputStream(backupFile);
                        fos.write(device_id.getBytes());
                    } catch(Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * @param mContext
     * @return 手机的uuid
     */
    static public String getDeviceId(Context mContext) {
        return getAndSaveDevice_id(mContext);
    }

    /**
     * 先检查SharedPreferences中的值和SD卡上的备份文件，尽量避免反复生成uuid。
     * @return 设备标识，没有读取手机状态权限时返回空串
     */
    static public String getAndSaveDevice_id(Context mContext) {
        // Without READ_PHONE_STATE, nothing is read or saved and the empty string is returned.
        if(!PermissionManage.hasPermission(mContext,Manifest.permission.READ_PHONE_STATE,0)){
            return "";
        }
        boolean bSaveSP = false;
        boolean bSaveSD = false;

        String spDevice_id = getSharedPreferences(mContext, AOEConfig.AOIDATA,
                Context.MODE_PRIVATE).getString(AOEConfig.DEVICE_ID, "");
        File backupFile = getDevice_ID_SDFileObj(mContext);
        String device_id = null;

        // A stored preference wins and is written to the backup file again, but the preference
        // itself is not rewritten.
        if(spDevice_id != null && !spDevice_id.equals("")) {
            device_id = spDevice_id;
            // 已有值时仍写一份到SD卡备份
            bSaveSD = true;

        } else {
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                try {
                    // A missing file is created empty and a new UUID is made. An existing file's
                    // content is kept only if it is non-empty and at most 40 characters, so a
                    // 36-character UUID is reused and saved to preferences only.
                    if (!backupFile.exists()) {
                        backupFile.getParentFile().mkdirs();
                        backupFile.createNewFile();
                        bSaveSD = true;
                    } else {
                        device_id = getDevice_idFromSD(mContext);
                        if (device_id == null || device_id.equals("")
                                || device_id.length() > AOEConfig.UUID_MAX_LENGTH) {
                            bSaveSD = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while creating or reading the file falls back to a fresh UUID,
                    // which is then written to the file.
                    bSaveSD = true;
                }
                if (bSaveSD) {
                    device_id = UUID.randomUUID().toString();
                }
            } else {
                // With no mounted storage, a fresh UUID is saved to preferences only, since
                // bSaveSD stays false.
                device_id = UUID.randomUUID().toString();
            }
            bSaveSP = true;
        }
        saveDevice_id(bSaveSP, bSaveSD, device_id, backupFile, mContext);

        return device_id;
    }

    static public String getUUID(Context mContext) {
        return getAndSaveDevice_id(mContext);
    }


    static public File getDevice_ID_SDFileObj(Context mContext) {
        // The backup file is named by getIMEI, so the same id is found again only while that call
        // returns the same value.
        return new File(UUID_BACKUP_PATH + "com.chinamobile.contacts.im/" + getIMEI(mContext));
    }

    static public String getDevice_idFromSD(Context mContext) {
        FileInputStream fis = null;
        StringBuffer buffer = new StringBuffer();
        try {
            File uuidFile = getDevice_ID_SDFileObj(mContext);
            fis = new FileInputStream(uuidFile);
            byte[] temp = new byte[128];
            while (true) {
                // Reads in 128-byte chunks until end of stream and decodes each chunk with the
                // platform default charset.
                int n = fis.read(temp);
                if (n == -1) break;
                buffer.append(new String(temp, 0, n));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any error, including a missing file, returns the empty string rather than null.
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e1) {
                }
            }
        }
        return buffer.toString();
    }

    static public String getIMEI(Context mContext) {
        if(!PermissionManage.hasPermission(mContext,Manifest.permission.READ_PHONE_STATE,0)){
            return "";
        }
        // 获取 IMEI 号
        return ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    static public SharedPreferences getSharedPreferences(Context mContext,String getFlie, int mode)
    {
        int modes = Context.MODE_PRIVATE;
        // The mode depends only on the SDK level, whatever the caller passes: MODE_MULTI_PROCESS
        // above API 10, otherwise MODE_PRIVATE.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            modes = Context.MODE_MULTI_PROCESS;
        }
        return mContext.getSharedPreferences(getFlie, modes);
    }
}
