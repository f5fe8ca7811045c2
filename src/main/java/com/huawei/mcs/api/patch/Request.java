/*
 * Builds an HTTP request that is also a com.okhttp3.Request. Each setter the transport depends on
 * writes its own field and the matching inherited field (url, method, headers, body), so okhttp
 * sees the same values. The Builder given to super is kept so buildUrl can parse a URL string into
 * the inherited url. Headers collect in one Headers.Builder, which setBody also reads to choose
 * the body's media type, so Content-Type must be added before setBody. A static table records
 * which HTTP methods may carry a body.
 */
package com.huawei.mcs.api.patch;

import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.okhttp3.Headers;
import com.okhttp3.MediaType;
import com.okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Request extends com.okhttp3.Request implements IHttpRequest, HttpConstant {
    /**
     * Maps an upper-case method name to whether a request body may be written; it is shared by all
     * instances and changed by registerHttpMethod.
     */
    private static Map<String, Boolean> sMethodMap;
    private static int sDefaultSocketBufferSize;
    public String mRequestUrl;
    private int mRequestID;
    private boolean mIsCanceled;
    private byte mHttpConnectType;
    private boolean mWriteWithGzip;
    private int mConnectTimeout;
    private int mReadTimeout;
    private Object mTag;
    private String mRequestMethod;
    private boolean followRedirects;
    private List<NameValuePair> mRequestProperties;
    private RequestParams mRequestParams;
    private byte[] mBody;
    private boolean mAddDefaultHeads;
    private Headers.Builder headersF;
    private int mSocketBufferSize;
    private com.okhttp3.Request.Builder builderF;

    /**
     * Timeouts are copied from HttpConfig's static values here, so changing HttpConfig later
     * leaves requests already created unchanged.
     */
    private Request(com.okhttp3.Request.Builder builder) {
        super(builder);
        this.mRequestMethod = "GET";
        this.followRedirects = true;
        this.headersF = new Headers.Builder();
        this.builderF = builder;
        this.mConnectTimeout = HttpConfig.sConnectTimeout;
        this.mReadTimeout = HttpConfig.sReadTimeout;
        this.mSocketBufferSize = sDefaultSocketBufferSize;
        this.mHttpConnectType = 1;
    }

    public Request() {
        this(new com.okhttp3.Request.Builder());
    }

    static {
        sMethodMap = new HashMap();
        sMethodMap.put("OPTIONS", Boolean.valueOf(true));
        sMethodMap.put("GET", Boolean.valueOf(false));
        sMethodMap.put("HEAD", Boolean.valueOf(false));
        sMethodMap.put("POST", Boolean.valueOf(true));
        sMethodMap.put("PUT", Boolean.valueOf(true));
        sMethodMap.put("DELETE", Boolean.valueOf(false));
        sDefaultSocketBufferSize = 65536;
    }

    /**
     * Adds or overrides an entry exactly as named; setRequestMethod upper-cases names, so a
     * lower-case entry here never matches a method set that way.
     */
    static void registerHttpMethod(String name, boolean canOutput) {
        sMethodMap.put(name, Boolean.valueOf(canOutput));
    }

    /**
     * Lookup is case-sensitive and unknown names give false, so canOutput("PATCH") stays false
     * until it is registered.
     */
    static boolean canOutput(String name) {
        Boolean result = sMethodMap.get(name);
        return result != null && result.booleanValue();
    }

    public int getRequestID() {
        return this.mRequestID;
    }

    public void setRequestID(int requestID) {
        this.mRequestID = requestID;
    }

    public String getRequestUrl() {
        return this.mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.mRequestUrl = requestUrl;
    }

    /**
     * The path goes through McsConfig.serverUrl first, then any params string is appended after
     * '?': params "a=1&b=2" turn URL u into u?a=1&b=2, and a non-null empty string still appends a
     * bare '?'. The builder then parses the string and the result is copied into the inherited
     * url.
     */
    public void buildUrl(String requestUrl) {
        requestUrl = McsConfig.serverUrl(requestUrl);
        this.mRequestUrl = requestUrl;
        String params = getParamsString();
        if (params != null) {
            requestUrl += "?" + params;
            this.mRequestUrl = requestUrl;
        }
        this.builderF.url(requestUrl);
        this.url = this.builderF.url;
    }

    public void setRequestMethod(String method) {
        // Locale.US makes "post" become "POST" on any device locale, matching the sMethodMap keys;
        // a null method throws NullPointerException.
        this.mRequestMethod = method.toUpperCase(Locale.US);
        this.method = mRequestMethod;
    }

    public String getRequestMethod() {
        return this.mRequestMethod;
    }

    public List<NameValuePair> getRequestProperties() {
        return this.mRequestProperties;
    }

    /**
     * Replaces only the list; headers already added to headersF and the inherited headers keep
     * their values.
     */
    public void setRequestProperties(List<NameValuePair> requestProperties) {
        this.mRequestProperties = requestProperties;
    }

    public void addRequestProperty(String name, String value) {
        // The list is created even when the pair below is then dropped.
        if (this.mRequestProperties == null) {
            this.mRequestProperties = new ArrayList();
        }
        // Pairs with an empty name or value, and the exact name Accept-Encoding, are skipped. Each
        // accepted pair rebuilds the inherited headers, and a repeated name adds another value
        // instead of replacing the first.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.equals("Accept-Encoding", name)) {
                this.mRequestProperties.add(new NameValuePair(name, value));
                this.headersF.add(name, value);
                this.headers = this.headersF.build();
            }
        }
    }

    public RequestParams getRequestParams() {
        return this.mRequestParams;
    }

    public void setRequestParams(RequestParams params) {
        this.mRequestParams = params;
    }

    public String getParamsString() {
        return this.mRequestParams == null ? null : this.mRequestParams.toString();
    }

    public byte[] getBody() {
        return this.mBody;
    }

    public void setBody(byte[] body) {
        this.mBody = body;
        // A null array clears the inherited body as well.
        if (this.mBody == null) {
            this.body = null;
        } else {
            // Only a Content-Type added before this call is used; without one the body is typed
            // text/plain; charset=utf-8.
            String contentType = this.headersF.get("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                this.body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), this.mBody);
            } else {
                this.body = RequestBody.create(MediaType.parse(contentType), this.mBody);
            }
        }
    }

    /**
     * Sets the inherited body directly and leaves mBody untouched, so getBody does not return this
     * body.
     */
    public void setRequestBody(RequestBody body) {
        this.body = body;
    }

    public boolean isFollowRedirects() {
        return this.followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public int getConnectTimeout() {
        return this.mConnectTimeout;
    }

    public void setConnectTimeout(int timeout) {
        this.mConnectTimeout = timeout;
    }

    public int getReadTimeout() {
        return this.mReadTimeout;
    }

    public void setReadTimeout(int timeout) {
        this.mReadTimeout = timeout;
    }

    public int getSocketBufferSize() {
        return this.mSocketBufferSize;
    }

    public void setSocketBufferSize(int socketBufferSize) {
        this.mSocketBufferSize = socketBufferSize;
    }

    public boolean isCanceled() {
        return this.mIsCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.mIsCanceled = isCanceled;
    }

    public Object getTag() {
        return this.mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public byte getHttpConnectType() {
        return this.mHttpConnectType;
    }

    public void setHttpConnectType(byte connectType) {
        this.mHttpConnectType = connectType;
    }

    public boolean isWriteWithGzip() {
        return this.mWriteWithGzip;
    }

    public void setWriteWithGzip(boolean writeWithGzip) {
        this.mWriteWithGzip = writeWithGzip;
    }

    boolean isAddDefaultHeads() {
        return this.mAddDefaultHeads;
    }

    void setAddDefaultHeads(boolean addDefaultHeads) {
        this.mAddDefaultHeads = addDefaultHeads;
    }

	@Override
	public int getType() {
		return 0;
	}
}
