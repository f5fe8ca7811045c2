/*
 * Creates a folder on the cloud drive. The constructor stores the request values and the callback,
 * and doRequest copies them into a catalog-creation request and sends it. The request is built
 * again on every doRequest call, so fields changed between calls take effect on the next send.
 */
package com.chinamobile.mcloud.sdk.backup.comm.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.BaseFileOperation;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.huawei.mcs.cloud.file.data.createcatalogext.CreatCatalogInput;
import com.huawei.mcs.cloud.file.request.CreatCatalogExt;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:CreateCatalogOperation.java</p>
 * <p>Description:创建目录 </p>
 */
public class CreateCatalogOperation extends BaseFileOperation {

    private String msisdn;
    private String parentCatalogID;
    private String newCatalogName;
    private int manualRename;
    private int catalogType;
    private String path;

    public CreateCatalogOperation(Context context, String _msisdn, String _parentCatalogID, String _newCatalogName, int _manualRename,
                                  int _catalogType, String _path,
                                  BaseFileCallBack _callback) {
        super(context);
        this.msisdn = _msisdn;
        this.parentCatalogID = _parentCatalogID;
        this.newCatalogName = _newCatalogName;
        this.manualRename = _manualRename;
        this.catalogType = _catalogType;
        this.path = _path;
        this.callback = _callback;
    }

    @Override
    public void doRequest() {
        // The operation itself is passed to the request, so the request can report its result back
        // through this object.
        CreatCatalogExt req = new CreatCatalogExt("", this);
        req.input = new CreatCatalogInput();
        req.input.ownerMSISDN = msisdn;
        req.input.parentCatalogID = parentCatalogID;
        req.input.newCatalogName = newCatalogName;
        req.input.manualRename = manualRename;
        req.input.catalogType = catalogType;
        req.input.path = path;
        // The stored login device ID is read from local config on each send and goes out in the
        // X-DeviceId header.
        String deviceId = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("X-DeviceId", deviceId);
        req.addRequestHead(headMap);
        req.send();
    }

}
