/*
 * Sends a ticket login as a GET request and parses the XML reply into a TicketResult. A caller
 * fills the public fields, then the McsRequest base class runs the request. createHttpRequest
 * copies those fields into request parameters and applies mRequestMethod and mRequestURL, which
 * the base class holds. getRequestUrl, getRequestMethod and getRequestBody supply the endpoint,
 * GET and an empty body. When a reply arrives, onSuccess parses mcsResponse into output; if
 * parsing fails, the error goes into result and output keeps its prior value.
 */
package com.huawei.mcs.custom.ticket.request;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.api.patch.RequestParams;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * login by ticket.
 */
public class TicketLogin extends McsRequest {

    private static final String TAG = "TicketLogin";

    /**
     *  AppID
     */
    public String appid;

    /**
     * service
     */
    public String service;

    /**
     * gateway
     */
    public String gateway;

    /**
     * credential
     */
    public String credential;

    /**
     * type
     */
    public String type;

    /**
     * once
     */
    public String once;

    /**
     * output meta data
     */
    public TicketResult output;

    /**
     * Path joined to the fixed host in getRequestUrl; with the default value the request goes to
     * /login.xml on that host.
     */
    public String ticketLoginURLAction = "/login.xml";

    /**
     * construct method
     * 
     * @param tag identifier
     * @param cb callback
     */
    public TicketLogin(Object tag, McsCallback cb) {
        super(tag, cb);
    }

    @Override
    protected int onSuccess() {
        try {
            // mcsResponse holds the raw reply text; any exception from parsing is caught below
            // rather than propagated to the caller.
            output = new XmlParser().parseXmlString(TicketResult.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            // A parse failure is recorded in result instead of thrown, so the caller sees
            // IllegalOutputParam and this description while output stays unset.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to ticketResult failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected Request createHttpRequest() throws McsException {

        RequestParams params = new RequestParams();
        params.addRequestParam("appid", appid);
        params.addRequestParam("service", service);
        params.addRequestParam("gateway", gateway);
        try {
            // credential is URL-decoded before being added, so a%2Bb is sent as a+b. A null
            // credential makes decode throw a NullPointerException, which is not caught here. The
            // catch only satisfies the checked exception, wrapping it as McsException.
            params.addRequestParam("credential", URLDecoder.decode(credential, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new McsException(e);
        }
        params.addRequestParam("type", type);
        params.addRequestParam("once", once);

        Request request = new Request();
        request.setRequestMethod(mRequestMethod);

        request.setRequestParams(params);
        Logger.d(TAG,"credential set");
        request.setRequestUrl(mRequestURL);

        String bufferSize = McsConfig.get("Mcs_Request_SocketBuffer");
        // A missing or non-numeric Mcs_Request_SocketBuffer value makes Integer.valueOf throw
        // NumberFormatException, which escapes unwrapped despite the throws McsException
        // signature.
        request.setSocketBufferSize(Integer.valueOf(bufferSize));

        return request;

    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return new HttpClient("");
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // Host and action together form the full URL, so changing ticketLoginURLAction before the
        // request is built changes only the path.
        String cytxlUrl = "https://auth.example";
        if (StringUtil.isNullOrEmpty(cytxlUrl)) {
            throw new McsException(McsError.notConfiged, "cytxlUrl is null or empty", 0);
        }

        return cytxlUrl + ticketLoginURLAction;
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Empty because every input travels as a request parameter built in createHttpRequest.
        return "";
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

}
