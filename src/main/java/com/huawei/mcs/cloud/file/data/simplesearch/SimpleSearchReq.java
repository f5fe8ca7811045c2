/*
 * Builds the XML body of a simple search request from public fields set by the caller. pack first
 * runs checkInput, which throws McsException with IllegalInputParam on the first bad field. Only
 * after every check passes does pack write the simpleSearchReq element, so a partial body is never
 * returned.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 简单搜索请求
 */
public class SimpleSearchReq extends McsInput {

    /**
     * 用户标识
     */
    public String account;

    /**
     * 搜索范围
     */
    public String scope;

    /**
     * 搜索关键字
     */
    public String keyword;

    /**
     * 起始编号
     */
    public int startNum;

    /**
     * 终止编号
     */
    public int endNum;
    
    /**
     * 目录ID
     */
    public String prtCtlgID;

    public SimpleSearchReq() {
    	super();
    }

    @Override
    public String toString() {
        return "SimpleSearchReq [account=" + account + ", scope=" + scope + ", keyword=" + keyword + ", startNum="
                + startNum + ", endNum=" + endNum + "]";
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer out = new StringBuffer();
        out.append("<simpleSearchReq>");
        // Account, scope and the two numbers are appended exactly as given, and only keyword goes
        // through CommonUtil.addCDATA.
        out.append("<account>").append(account).append("</account>");
        out.append("<scope>").append(scope).append("</scope>");
        out.append("<keyword>").append(CommonUtil.addCDATA(keyword)).append("</keyword>");
        out.append("<startNum>").append(startNum).append("</startNum>");
        out.append("<endNum>").append(endNum).append("</endNum>");
        // prtCtlgID is not validated; when it is null the element is left out.
        if (prtCtlgID != null) {
            out.append("<prtCtlgID>").append(prtCtlgID).append("</prtCtlgID>");
        }
        out.append("</simpleSearchReq>");

        return out.toString();
    }

    private static final int ACCOUNT_MAXLENGHT = 128;

    private static final int MAX_LENGTH_SCOPE = 16;

    private static final int MAX_LENGTH_KEYWORD = 512;

    /**
     * Checks run in this order and stop at the first failure: account must be 1 to 128 characters,
     * scope exactly 16 characters, and keyword 1 to 512 characters.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() account is null or error.", 0);
        }
        if (StringUtil.isNullOrEmpty(scope) || scope.length() != MAX_LENGTH_SCOPE) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() scope is null or error.", 0);
        }
        if (StringUtil.isNullOrEmpty(keyword) || keyword.length() > MAX_LENGTH_KEYWORD) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() keyword is null or error.", 0);
        }
        // startNum must be -1 or at least 1, so 0 and any value below -1 are rejected.
        if (startNum == 0 || startNum < -1) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() startNumber is error.", 0);
        }
        // When startNum is -1, endNum is not checked at all; otherwise endNum may not be smaller,
        // so 1 to 20 passes, 5 to 5 passes and 5 to 3 throws.
        if (startNum != -1 && endNum < startNum) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() endNumber or startNumber is error.", 0);
        }
    }
}
