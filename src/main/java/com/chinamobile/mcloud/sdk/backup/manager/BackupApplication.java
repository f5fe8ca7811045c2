/*
 * Module entry point called through CloudSdkApplication.IApplication. init keeps the Application
 * in static fields, then sets up toasts and the transfer library configuration; signOut hands off
 * to CloudSdkBackupSignOutUtil. initMcsConfig runs McsRuntime.init first, then writes fixed
 * client, network, retry and backup settings into McsConfig and fills server addresses through
 * readCfgFile. readCfgFile prefers values saved in a private preferences file and falls back to
 * GlobalConstants defaults. It loads a server certificate from assets only when none is
 * configured.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.AssetCryptUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.sdk.backup.util.CloudSdkBackupSignOutUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.huawei.mcs.api.patch.HttpConfig;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.util.StringUtils;

public class BackupApplication implements CloudSdkApplication.IApplication {
    /**
     * Static, so every instance shares the values written by the latest init call.
     */
    public static Application mApplication;
    public static Context mContext;

    @Override
    public void init(Application application) {
        mApplication = application;
        mContext = mApplication;
        initModule();
    }

    @Override
    public void signOut(Application application) {
        CloudSdkBackupSignOutUtil.onSignOut(application);
    }

    private void initModule() {
        // Stops setup when init received a null Application, which leaves mContext null.
        if (null == mContext) {
            return;
        }
        ToastUtil.init(mContext);
        initMcsConfig();
    }

    /**
     * 初始化数据备份的配置项
     */
    public void initMcsConfig() {
        // Runs before any McsConfig write in this method.
        McsRuntime.init(mApplication);
        //初始化配置。[所有的系统参数配置项，都在] (com.huawei.mcs.base.config.McsConfig) 中定义;
        McsConfig.setString("applicationClientType", "414");
        McsConfig.setString("applicationVersion", "200");
        // AppChannel is defaulted only when empty, so a value that was set earlier is kept.
        if (StringUtils.isEmpty(McsConfig.get("AppChannel"))) {
            McsConfig.setString("AppChannel", "10000023");
        }
        // 关闭响应压缩
        McsConfig.setBoolean("Mcs_GZip_Response", false);
        // 通过网络Sniffer确定网络模型。HTTP：通过探测HTTP请求确定网络模型。
        McsConfig.setString("NET_SNIFFER_MODEL", "HTTP");
        //初始化服务地址参数。
        readCfgFile();
        //HTTP请求连接超时时间
        HttpConfig.setConnectTimeout(30 * 1000);
        //HTTP请求读取超时时间
        HttpConfig.setReadTimeout(30 * 1000);
        //HttpRequest数据接收缓存块大小
        HttpConfig.setBufferSize(64 * 1024);
        McsConfig.setString("hiCloud_userroot_id", "00019700101000000001");
        //对获取到的网络状态会进行平均化处理，这里表示多少个网络状态平均为稳定状态。
        McsConfig.setInt("NetMonitor_StableSignal_Mobile", 10);
        McsConfig.setInt("NetMonitor_StableSignal_WIFI", 20);
        McsConfig.setInt("NET_SNIFFER_RETRY", 100);
        McsConfig.setString("NET_PING_MODEL", "DUMMY");
        //最大传输任务数。
        McsConfig.setInt("HiCloud_TransTask_MaxTotal", 10);
        //上传、下载线程数。
        McsConfig.setInt("HiCloud_FileTask_Threads", 2);
        McsConfig.setInt("Mcs_Network_RetryCount", 6);
        McsConfig.setInt("Mcs_Http_RetryCount", 6);
        McsConfig.setInt("Mcs_Service_RetryCount", 6);
        //保留临时文件：
        McsConfig.setBoolean("HiCloud_TransTask_DelTmpFile", false);
        McsConfig.setBoolean("HiCloud_TimeLine_Backup_App", false);
        McsConfig.setBoolean("HiCloud_TimeLine_Backup_Photo", true);
        McsConfig.setBoolean("HiCloud_TimeLine_Backup_Video", true);
        McsConfig.setBoolean("HiCloud_TimeLine_Restore_App", false);
        McsConfig.setBoolean("HiCloud_TimeLine_Restore_Photo", true);
        McsConfig.setBoolean("HiCloud_TimeLine_Restore_Video", true);
        McsConfig.setString("HiCloudMsgBackupThreads", "1");
        McsConfig.setString("Mcs_Http_RetryCode", "403");
        // The device info is read only after DeviceInfoRecordUtil's init has run.
        DeviceInfoRecordUtil.getInstance().init();
        McsConfig.set("DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getDeviceInfo());
    }

    /**
     * Each address written here gets a trailing slash appended. Preference lookups default to the
     * GlobalConstants values, so the inner checks fail only when a key is stored with an empty
     * value.
     */
    private void readCfgFile() {
        try {
            SharedPreferences sp;
            // MODE_PRIVATE restricts the file to this app.
            sp = mApplication.getSharedPreferences("mcs_server_cfg_hidden", Context.MODE_PRIVATE);
            try {
                // aas
                String aasHttpsUrl = sp.getString("aas_url_https", GlobalConstants.Common.AAS_URL_HTTPS);

                // Example: if aas_url_https is stored as an empty string, the default is not used
                // because the key exists; this throws and the catch block writes the default
                // addresses instead.
                if (StringUtils.isEmpty(aasHttpsUrl)) {
                    throw new Exception("get aas https url fail ...");
                }

                McsConfig.setString("addr_aas_https", aasHttpsUrl + "/");

                String aasUrl = sp.getString("aas_url_http", GlobalConstants.Common.AAS_URL_HTTP);

                if (StringUtils.isEmpty(aasUrl)) {
                    throw new Exception("get aas http url fail ...");
                }

                McsConfig.setString("addr_aas", aasUrl + "/");

                // The rif addresses are filled only when not already configured, so an existing
                // value wins over both preferences and defaults.
                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    String oseUrl = sp.getString("ose_url", GlobalConstants.Common.OSE_URL);

                    if (StringUtils.isEmpty(oseUrl)) {
                        throw new Exception("get ose url fail ...");
                    }

                    McsConfig.setString("addr_rif", oseUrl + "/");
                }

                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    String oseUrl = sp.getString("ose_url_https", GlobalConstants.Common.OSE_URL_HTTPS);

                    if (StringUtils.isEmpty(oseUrl)) {
                        throw new Exception("get ose url https fail ...");
                    }

                    McsConfig.setString("addr_rif_https", oseUrl + "/");
                }
            } catch (Exception e) {
                // 默认
                McsConfig.setString("addr_aas", GlobalConstants.Common.AAS_URL_HTTP + "/");
                // Together with addr_aas above, this overwrites whatever the try block had already
                // written, so one empty key resets both aas addresses to their defaults.
                McsConfig.setString("addr_aas_https", GlobalConstants.Common.AAS_URL_HTTPS + "/");

                // As in the try block, the rif addresses are only defaulted when still empty.
                if (StringUtils.isEmpty(McsConfig.get("addr_rif")))
                    McsConfig.setString("addr_rif", GlobalConstants.Common.OSE_URL + "/");

                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https")))
                    McsConfig.setString("addr_rif_https", GlobalConstants.Common.OSE_URL_HTTPS + "/");
            }
        } catch (Exception e) {
            // Covers failures outside the inner handler, such as getSharedPreferences itself; the
            // exception is only logged and the addresses stay as they were.
            e.printStackTrace();
        }

        // A certificate is loaded only when none is configured, and written only if the asset read
        // returns a non-empty string; the start-validity value is set together with it.
        if (StringUtils.isEmpty(McsConfig.get("server_cert_content"))) {
            String cert = AssetCryptUtil.getEncryptProperty(mApplication, GlobalConstants.Common.AAS_CERT_PEM);
            if (!StringUtils.isEmpty(cert)) {
                McsConfig.setString("server_cert_content", cert);
                McsConfig.setString("server_cert_not_before", "1392940800000");
            }
        }
    }
}
