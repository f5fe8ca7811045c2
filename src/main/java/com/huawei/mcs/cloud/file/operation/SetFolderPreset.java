/*
 * Makes sure each given remote path has a catalog ID recorded in the preset table before a caller
 * continues, fetching missing IDs from the server one path at a time. The paths are queued in
 * allRemotePath; each is normalised and, if it appears in the configured preset ID string but has
 * no stored catalog ID, a MultiGetCatalogFileInfos request is sent and mcsCallback resumes the
 * queue. setNextPath drops the finished head and moves to the next path, and calls
 * setPresetSuccess exactly once when the queue is empty. An instance keeps its queue between
 * calls, so each run needs a fresh instance.
 */
package com.huawei.mcs.cloud.file.operation;

import android.text.TextUtils;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.base.db.HiCloudSdkFolderPresetTableDb;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SetFolderPreset implements McsCallback
{

    private final static String TAG = "SetFolderPreset";
    private SetFolderPresetListener mListener;

    private MultiGetCatalogFileInfos multiGetCatalogFileInfos;
    private String curRemotePath;
    private List<String> allRemotePath = new ArrayList<String>();
    private static String idndCatalogID = "00019700101000000099";

    /**
     * An empty or null array calls the listener straight away through setNextPath.
     */
    public void saveFolderPreset(String[] remotePath,
            SetFolderPresetListener listener)
    {
        this.mListener = listener;

        if (remotePath != null && remotePath.length > 0)
        {
            for (int i = 0; i < remotePath.length; i++)
            {
                allRemotePath.add(remotePath[i]);
            }
            saveFolderPreset(allRemotePath.get(0));
        }
        else
        {
            setNextPath();
        }
    }

    private void saveFolderPreset(String remotePath)
    {
        // Path handling: an empty path becomes the fixed catalog ID plus "/", and a path without a
        // leading "/" but with a trailing one loses the trailing slash, so "abc/" becomes "abc".
        curRemotePath = remotePath;

        // 当cloudPath为空时，先去获取个人空间的根目录ID
        if ("".equals(curRemotePath))
        {
            curRemotePath = idndCatalogID + "/";
        }
        // 检查cloudPath格式的合法性
        if (!curRemotePath.startsWith("/") && curRemotePath.endsWith("/"))
        {
            // 去除最后一个’/’
            curRemotePath = curRemotePath.substring(0,
                    curRemotePath.length() - 1);
            // Only paths found as a substring of the configured preset ID value are looked up; all
            // others move straight to the next path.
            if (!TextUtils.isEmpty(McsConfig
                    .get("hiCloud_Folder_Preset_ID"))
                    && McsConfig.get("hiCloud_Folder_Preset_ID")
                            .contains(curRemotePath))
            {
                Logger.d(TAG, "in McsConfig.HICLOUD_FOLDER_PRESET_ID");
                // 是否存在
                String catalogID = HiCloudSdkFolderPresetTableDb
                        .queryCatalogIdByPresetId(McsRuntime.getContext(),
                                curRemotePath);
                Logger.d(TAG, "queryCatalogIdByPresetId from db, catalogId = "
                        + catalogID);
                // With no stored ID the server is asked, and the queue advances later in
                // mcsCallback instead of here.
                if (TextUtils.isEmpty(catalogID))
                {

                    String account = McsConfig.get("user_account");
                    String[] ctlgIDList = { curRemotePath };
                    String[] fileIDList = new String[] {};
                    MultiGetCatalogInfosReq input = new MultiGetCatalogInfosReq();

                    input.account = account;
                    input.ctlgIDList = ctlgIDList;
                    input.fileIDList = fileIDList;

                    multiGetCatalogFileInfos = new MultiGetCatalogFileInfos(
                            this, this);
                    multiGetCatalogFileInfos.input = input;
                    multiGetCatalogFileInfos.send();
                    return;
                }
            }
        }
        setNextPath();
    }

    /**
     * Removes the finished head and processes the next path; for ["a/", "b"] it goes a, then b,
     * then calls the listener when the list is empty.
     */
    private void setNextPath()
    {
        if (allRemotePath.size() > 0)
        {
            allRemotePath.remove(0);
            if (allRemotePath.size() == 0)
            {
                mListener.setPresetSuccess();
            }
            else
            {
                saveFolderPreset(allRemotePath.get(0));
            }
        }
        else
        {
            mListener.setPresetSuccess();
        }

    }

    @Override
    public int mcsCallback(Object invoker, McsRequest req, McsEvent event,
            McsParam param)
    {
        // Only a successful reply to the current request stores an ID, and only the first catalog
        // returned is saved under curRemotePath.
        if (event == McsEvent.success && req == multiGetCatalogFileInfos)
        {
            CatalogInfo[] infos = ((MultiGetCatalogFileInfos) req).output.multiGetCatalogInfosRes.catalogInfoList;
            if ((infos != null) && (infos.length > 0))
            {
                Logger.d(TAG, "infos.length = " + infos.length
                        + ", infos[0] = " + infos[0].catalogID);
                HiCloudSdkFolderPresetTableDb.insertFolderPreset(
                        McsRuntime.getContext(), infos[0], curRemotePath);
            }
        }
        // Runs for every event, so a failed lookup still advances the queue and the listener is
        // still called.
        setNextPath();
        return 0;
    }

    public interface SetFolderPresetListener
    {
        public void setPresetSuccess();
    }

}
