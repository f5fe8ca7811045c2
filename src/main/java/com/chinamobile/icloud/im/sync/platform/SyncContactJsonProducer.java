/*
 * Produces the body of a JSON-RPC POST for contact sync and streams it to an HTTP output stream,
 * either plain or gzip-compressed. The constructor picks the input: session data with paging for
 * the contact/list request, a prepared JSONObject, or a data file whose contents are spliced into
 * the request's params as an "items" object. writeTo builds the text with createRPCJsonBody and
 * writes it. In compressed mode the gzip stream is kept in a field, and close must be called
 * afterwards to finish it. An optional ContactManager, held weakly, receives copies of the bytes
 * written in file mode.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 同步通讯录-Post-Json流
 *
 */
public final class SyncContactJsonProducer implements ContentProducer {

    private Auth auth;
    /**
     * 请求类型
     */
    private int action = 0;
    /**
     * 是否压缩流
     */
    private boolean compress = false;
    /**
     * 是否文件写入
     */
    private boolean isFile = false;
    /**
     * The paging start, sent as "offset" in the contact/list request.
     */
    private int offset;
    /**
     * The page size, sent as "count" only when it is above 0.
     */
    private int len;
    private VCardProperty property;
    /**
     * When set, this replaces the generated contact/list body, and for other actions it is the
     * whole body.
     */
    private JSONObject jsobj;
    /**
     * The source of the "items" content; it is read only in compressed mode.
     */
    private File file = null;
    /**
     * 文件读取缓冲区大小
     */
    private final int MAX_SIZE = 1024;

    /**
     * GZIP流输出
     */
    private GZIPOutputStream out;

    /**
     * 流读取写入日志对象
     */
    private WeakReference<ContactManager> weak_ctm;
    LogUtils log = new LogUtils();

    /**
     * @param auth
     * @param action
     * @param compress
     */
    public SyncContactJsonProducer(Auth auth, int action, boolean compress) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
    }

    /**
     * @param auth
     * @param action
     * @param compress
     * @param offset
     * @param len
     */
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, int offset, int len) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.offset = offset;
        this.len = len;
    }

    /**
     * @param auth
     * @param action
     * @param compress
     * @param vartyProp
     */
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, VCardProperty vartyProp) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.property = vartyProp;
    }

    /**
     * @param auth
     * @param action
     * @param compress
     * @param dataFile
     */
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, File dataFile) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.file = dataFile;
        this.isFile = true;
    }

    /**
     * @param auth
     * @param action
     * @param compress
     * @param jsonObj
     */
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject jsonObj) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.jsobj = jsonObj;
    }

    /**
     * @param auth
     * @param action
     * @param compress
     * @param jsobj
     * @param dataFile
     */
    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject jsobj, File dataFile) {
        super();
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.file = dataFile;
        this.jsobj = jsobj;
        this.isFile = true;
    }

    /**
     * JSON-RPC方式的方式体
     *
     * @param requestAct
     * @return
     */
    private String createRPCJsonBody(int requestAct) {
            // HTTP POST Json Stream
            StringBuffer bufBody = new StringBuffer();
            bufBody.setLength(0);
            switch (requestAct) {
                // Action 11 builds contact/list by hand from the auth values; a non-null jsobj
                // then discards that text and is sent in its place.
                case 11:    // 请求云端联系人数据


                    bufBody.append("{");
                    bufBody.append("\"jsonrpc\":\"2.0\",\"method\":");
                    bufBody.append("\"contact/list\"");
                    bufBody.append(",\"params\":{\"session\":" + "\"" + auth.getSession() + "\"" + ",\"mac\":\"" + auth.getDeviceId() + "\"");
                    bufBody.append(",\"offset\":\"" + offset + "\"");
                    if (len > 0) {
                        bufBody.append(",\"count\":" + "\"" + len + "\"");
                    }
                    bufBody.append(",\"from\":\"" + auth.getChannelId() + "\"");
                    // The version falls back to ContactManager.getVersion(null) when auth carries
                    // none.
                    bufBody.append(",\"version\":" + "\"" + (TextUtils.isEmpty(auth.getApkVersion()) ? ContactManager.getVersion(null) : auth.getApkVersion()) + "\"");
                    bufBody.append(",\"client_id\":" + "\"4\"" + "}");
                    // The request id is the current time in milliseconds.
                    bufBody.append(",\"id\":\"" + System.currentTimeMillis() + "\"");
                    bufBody.append("}");

                    if (jsobj != null) {
                        bufBody.setLength(0);
                        bufBody.append(jsobj.toString());
                    }
                    break;
                // For action 22 and for every other action, the body is jsobj's text, or an empty
                // string when jsobj is null.
                case 22:
                    if (jsobj != null)
                        bufBody.append(jsobj.toString());
                    break;
                default:
                    if (jsobj != null) {
                        return jsobj.toString();
                    }
                    break;
            }

            return bufBody.toString();
    }

    /**
     * Does nothing when no ContactManager was set or when it has already been collected.
     */
    private void writeLog(Object obj){

        // 调试日志写入文件
        if (weak_ctm != null && weak_ctm.get() != null) {

            weak_ctm.get().writeToLogJson(obj, 0);
        }
    }

    /**
     * 关闭输出流
     */
    public void close() {

        // Closing the gzip stream writes its trailer and also closes the wrapped output stream;
        // clearing out makes a later call do nothing once a close has succeeded.
        if (out != null) {
            try {
                out.close();
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取压缩标识
     *
     * @return
     */
    public boolean getCompressStatus() {
        return this.compress;
    }

    /**
     * 操作日志对象
     *
     * @param ctm
     */
    public SyncContactJsonProducer setContactManager(ContactManager ctm) {

        // A weak reference keeps the producer from holding the manager alive; returning this
        // allows chaining.
        weak_ctm = new WeakReference<ContactManager>(ctm);

        return SyncContactJsonProducer.this;

    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {


        // HTTP POST Json Stream
        final String json = createRPCJsonBody(this.action);

        if (this.compress) {

            if (!isFile) {
                // Without a file, the whole JSON is compressed in a single write using the
                // platform default charset.
                this.out = new GZIPOutputStream(
                        new BufferedOutputStream(outputStream));

                out.write(json.getBytes());
            } else {

                this.out = new GZIPOutputStream(
                        new BufferedOutputStream(outputStream));

                if (file != null) {

                    int begin = json.indexOf("\"params\":{");
                    // When begin is -1 there is no prefix and the items object is not opened.
                    byte[] bodyprefix = (-1 != begin ? json.substring(0, begin + 10) : "").getBytes();

                    writeLog(bodyprefix);

                    // When the body has no params object, only the file bytes are written.
                    if (-1 != begin) {

                        out.write(bodyprefix);

                        byte[] entitytag = "\"items\":{".getBytes();
                        out.write(entitytag);

                        writeLog(entitytag);
                    }

                    try {
                        // A missing file is only logged, and exceptions while copying are caught
                        // and printed, so the closing part of the JSON is still written.
                        if (file.exists()) {

                            FileInputStream inStream = new FileInputStream(file);
                            byte[] buffer = new byte[MAX_SIZE];

                            int num;

                            while ((num = inStream.read(buffer)) != -1) {

                                out.write(buffer, 0, num);

                                writeLog(buffer);
                            }

                            inStream.close();

                        } else {

                            writeLog("数据文件不存在..");
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    if (-1 != begin) {
                    byte[] entitypostfix = "},".getBytes();
                    out.write(entitypostfix);

                    writeLog(entitypostfix);

                    byte[] ridfix = json.substring(begin + 10).getBytes();

                    writeLog("ridfix length: " + ridfix.length);

                    out.write(ridfix);
                    }
                }
            }

            // Flushing pushes out buffered compressed data but does not end the gzip stream; that
            // happens in close.
            out.flush();

        } else {

            // Below 1 MiB of characters the length is logged; above that, a fixed message is
            // logged instead.
            if (json.length() < 1024 * 1024) {
                // 请求体含会话信息，只记录长度
                log.i("json length: " + json.length());
            } else {
                log.i("log so large...");
            }
            // The uncompressed path writes only the JSON text, and the data file is not used here.
            outputStream.write(json.getBytes());

        }

        outputStream.flush();
    }
}
