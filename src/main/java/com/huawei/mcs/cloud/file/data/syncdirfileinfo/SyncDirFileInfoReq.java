/*
 * Builds the XML body of a directory sync query from public fields set by the caller. pack runs
 * checkInput first, which throws McsException with IllegalInputParam when account or catalogIDList
 * is bad. It then writes a syncDirFileInfoReq element inside a syncDirFileInfo wrapper. Only those
 * two fields are checked, and the numeric fields are written as they stand, including their 0
 * defaults.
 */
package com.huawei.mcs.cloud.file.data.syncdirfileinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * 查询目录下的目录和内容的基本信息 一级目录和文件的请求类
 */
public class SyncDirFileInfoReq extends McsInput {

    /**
     * 用户帐号
     */
    public String account;

    /**
     * 目录ID列表
     */
    public String[] catalogIDList;

    /**
     * 增量同步标识
     */
    public long syncToken;

    /**
     * 同步标志
     */
    public int syncFlag;

    /**
     * 查询深度
     */
    public int depth;
    
    /**
     * 每页大小
     */
    public int pageSize;
    
    /**
     * 是否需要传递被删的继承节点
     */
    public int inhDelItem;

    /**
     * 同步快照token
     */
    public long snapshotToken;
    
    /**
     * toString
     * 
     * @return String
     */
    @Override
    public String toString() {
        return "SyncDirFileInfoReq [account=" + account + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + ", syncToken=" + syncToken + ", syncFlag=" + syncFlag + ", depth="
                + depth + ", pageSize=" + pageSize + ", inhDelItem=" + inhDelItem + "]";
    }

    /**
     * pack
     * 
     * @return String
     */
    @Override
    public String pack() throws McsException {
        // 检查参数
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<syncDirFileInfo>");

        sb.append("<syncDirFileInfoReq>");
        // 存放用户帐号
        sb.append("<account>");
        // Account and catalog ids are appended exactly as given, with no CDATA wrapping.
        sb.append(account);
        sb.append("</account>");
        // 存放目录ID列表
        sb.append("<catalogIDList ");
        sb.append("length=\"");
        // The length attribute carries the array size, followed by one catalogID per element, so
        // ids "a" and "b" give length="2" with two catalogID children. This line reads
        // catalogIDList.length, which relies on checkInput having already rejected a null array.
        sb.append(catalogIDList.length);
        sb.append("\">");
        for (String id : catalogIDList) {
            sb.append("<catalogID>");
            sb.append(id);
            sb.append("</catalogID>");
        }
        sb.append("</catalogIDList>");

        // 增量同步标识
        sb.append("<syncToken>");
        // syncToken and snapshotToken are longs written in decimal, and each is 0 when never set.
        sb.append(syncToken);
        sb.append("</syncToken>");

        sb.append("<syncFlag>");
        sb.append(syncFlag);
        sb.append("</syncFlag>");
        
        //查询深度
        sb.append("<depth>");
        sb.append(depth);
        sb.append("</depth>");
        //每页大小
        sb.append("<pageSize>");
        sb.append(pageSize);
        sb.append("</pageSize>");
        //是否需要传递被删的继承节点
        sb.append("<inhDelItem>");
        sb.append(inhDelItem);
        sb.append("</inhDelItem>");
        //同步快照token
        sb.append("<snapshotToken>");
        sb.append(snapshotToken);
        sb.append("</snapshotToken>");
        sb.append("</syncDirFileInfoReq>");

        sb.append("</syncDirFileInfo>");

        return sb.toString();
    }

    /**
     * account must be 1 to 128 characters long, and catalogIDList must not be reported null or
     * empty by CommonUtil.isStrArrayNullOrEmpty.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > MAX_LENTH_ACCOUNT) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (CommonUtil.isStrArrayNullOrEmpty(catalogIDList)) {
            throw new McsException(McsError.IllegalInputParam, "catalogIDList is error", 0);
        }
    }

    
    private static final int MAX_LENTH_ACCOUNT = 128;
}
