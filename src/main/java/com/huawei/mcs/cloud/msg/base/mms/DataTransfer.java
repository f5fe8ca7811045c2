/*
 * Uploads a byte payload as a multipart HTTP request to a given URL. After setParam supplies the
 * upload descriptor and the data, createHttpRequest builds the request. getBody assembles form
 * parts for an upload code, a file name and the file content, adds range, size, task and
 * authorization headers, and joins everything into one byte array. setRequestHead adds accept,
 * charset, keep-alive, user-agent and optional channel headers. getHttpClient opens a fresh client
 * for the stored URL.
 */
package com.huawei.mcs.cloud.msg.base.mms;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.OseRequest;
import com.huawei.mcs.cloud.msg.data.addmsg.Upld;
import com.huawei.tep.utils.StringUtil;

import java.nio.charset.StandardCharsets;

public class DataTransfer extends OseRequest {
    private static final String TAG = "DataTransfer";

    private Upld upld;
    private String url;
    private String method;
    private byte[] datas;

    /**
     * Stores the target url and HTTP method. The parent receives a null callback, and the callback
     * and invoker are assigned to the fields afterwards.
     */
    public DataTransfer(Object invoker, McsCallback callback, String url, String method) {
        super(invoker, null);
        this.invoker = invoker;
        this.url = url;
        this.method = method;
        this.callback = callback;
    }

    public DataTransfer(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    /**
     * Both values must be set before the request is built; otherwise getBody yields no body and
     * adds none of the upload headers.
     */
    public void setParam(Upld upld, byte[] datas) {

        this.datas = datas;
        this.upld = upld;
    }

    /**
     * Builds three form parts: uploadCode (the encoded account and task ID joined by a colon),
     * Filename, and the file itself. It records the matching headers on request as a side effect.
     */
    private byte[] getBody(Request request) {
        if (datas != null && upld != null) {
            String Boundaries = "---------------------------7d9950509b4";
            String startBoundary = "--" + Boundaries;
            String endboundary = "\r\n" + startBoundary + "--\r\n";
            // The name comes from the first entry of upld.newContentIDList.list, so that list must
            // hold at least one element.
            String contentName = upld.newContentIDList.list.get(0).contentName;
            int len = datas.length;
            // 2 = no line wrapping in the Base64 output
            String upLoadCode = startBoundary + "\r\nContent-Disposition:form-data; name=\"uploadCode\"\r\n\r\n" + Base64.encodeToString((McsConfig.get("user_account") + ":" + (upld.uploadTaskID)).getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP) + "\r\n";
            String fileName = startBoundary + "\r\nContent-Disposition:form-data; name=\"Filename\"\r\n\r\n" + contentName + "\r\n";
            // The same contentName fills both the Filename part and the filename attribute of the
            // file part.
            String head = startBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + contentName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";

            // The boundary declared here must match the one framing the parts, or the body cannot
            // be split into its parts.
            request.addRequestProperty("Content-Type", "multipart/related;" + "boundary=\"" + Boundaries + "\"");
            // Range always covers the whole payload: for 1000 bytes it reads bytes=0-999, and
            // contentSize is 1000.
            request.addRequestProperty("Range", "bytes=" + 0 + "-" + (len - 1));
            request.addRequestProperty("contentSize", "" + len);
            request.addRequestProperty("UploadtaskID", upld.uploadTaskID);
            request.addRequestProperty("Authorization", McsConfig.get("user_author_key"));
            // The text parts are encoded as UTF-8 and joined with the raw data and the closing
            // boundary, which ends in two dashes and a CRLF.
            return getBytes(((upLoadCode + fileName + head).getBytes(StandardCharsets.UTF_8)), datas, (endboundary.getBytes(StandardCharsets.UTF_8)));
        }
        return null;
    }

    @Override
    protected HttpClient getHttpClient() {

        // Each call builds a new HttpClient for url instead of taking one from McsClient.
        return DataTransfer.this.getUrlClient(url);

    }

    /**
     * Concatenates the arrays in order. With lengths 3, 5 and 2 the result has 10 bytes: datas
     * sits at indexes 3 to 7 and endboundary at 8 and 9.
     */
    private byte[] getBytes(byte[] boundarys, byte[] datas, byte[] endboundary) {
        int len1 = boundarys.length;
        int len2 = datas.length;
        int len3 = endboundary.length;
        byte[] b = new byte[(boundarys.length + datas.length + endboundary.length)];
        for (int i = 0; i < len1; i++) {
            b[i] = boundarys[i];
        }
        for (int i = 0; i < len2; i++) {
            b[i + len1] = datas[i];
        }
        for (int i = 0; i < len3; i++) {
            b[i + len1 + len2] = endboundary[i];
        }

        return b;
    }

    @Override
    protected Request createHttpRequest() {
        Request request = new Request();
        request.setRequestUrl(url);
        request.setRequestMethod(method);
        // getBody receives this same request, so its headers land here; setBody gets null when no
        // upload was set.
        request.setBody(getBody(request));
        // Mcs_Request_SocketBuffer must hold a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        request.setSocketBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
        return request;
    }


    private HttpClient getUrlClient(String url) {

        return new HttpClient(url);
    }


    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }


    @Override
    protected void setRequestHead() throws McsException {
        // Parent headers come first, so these puts replace any entries with the same name.
        super.setRequestHead();
        mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        mRequestHeadMap.put("Accept-Charset", "UTF-8");
        mRequestHeadMap.put("Connection", "keep-alive");
        mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));

        // The channel header is sent only when AppChannel is non-empty.
        if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
            mRequestHeadMap.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        // The upload travels in the byte body set by createHttpRequest, and this method returns no
        // text body.
        return null;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return null;
    }
}
