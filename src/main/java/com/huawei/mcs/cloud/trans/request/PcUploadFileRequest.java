/*
 * Sends an upload request to the shared upload/download path with an XML body built from
 * PcUploadFileRequestInput. It tags the request with an x-ClientOprType header chosen from the
 * task type, and on success parses mcsResponse into PcUploadFileRequestOutput.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.PcUploadFileRequestOutput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class PcUploadFileRequest extends TransRequest {
	private static final String TAG = "PcUploadFileRequest";
	
	private final String HEADER_KEY_X_CLIENTOPRTYPE = "x-ClientOprType";
	
	/**
	 * Set by the constructor and read only in setRequestHead; null means no x-ClientOprType
	 * header.
	 */
	private TransNode.Type taskType;
	
    public PcUploadFileRequestInput input;
    public PcUploadFileRequestOutput output;

    public PcUploadFileRequest(Object invoker, McsCallback mcsCallback, TransNode.Type taskType) {
        super(invoker, mcsCallback);
        this.taskType = taskType;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "pcUploadFileRequestInput is null", 0);
        }
        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append(input.pack());
        return body.toString();
    }
    
    @Override
    protected void setRequestHead() throws McsException {
    	// The header entry goes into mRequestHeadMap before the base setRequestHead runs: upload
    	// sends "11", backup sends "12", and any other type adds nothing.
    	if (taskType != null) {
    		Logger.i(TAG, "clientOprType: " + taskType);
    		switch (taskType) {
    		case upload:
    			mRequestHeadMap.put(HEADER_KEY_X_CLIENTOPRTYPE, "11");
    			break;
    		case backup:
    			mRequestHeadMap.put(HEADER_KEY_X_CLIENTOPRTYPE, "12");
    			break;
    		default:
    			Logger.d(TAG, "setRequestHead switch to default");
    			break;
    		}
    	}
    	super.setRequestHead();
    }
    
    @Override
    protected int onSuccess() {
        try {
            // A parse failure sets IllegalOutputParam and a fixed description instead of throwing,
            // leaving output unchanged; 0 is returned either way, so result.mcsError is the
            // signal.
            output = new XmlParser().parseXmlString(PcUploadFileRequestOutput.class, mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
