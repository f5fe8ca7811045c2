package com.chinamobile.mcloud.sdk.trans.okgo.request.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The bytes of a file from offset to length, read from a stream already moved to offset; each
 * write (a retry too) starts again at offset, and the request closes the stream when done. The
 * listener, when set, hears how many bytes went out so far.
 */
public class FileRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 8192;

    private final InputStream inputStream;
    private final MediaType contentType;
    private final long offset;
    private final long length;
    Listener listener;

    public interface Listener {
        void onWrite(long written, long contentLength);
    }

    public FileRequestBody(InputStream inputStream, String contentType, long offset, long length, Listener listener) {
        this.inputStream = inputStream;
        this.contentType = contentType == null ? null : MediaType.parse(contentType);
        this.offset = offset;
        this.length = length;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return Math.max(length - offset, 0);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (inputStream == null) throw new IOException("the file to upload can't be read");
        if (inputStream instanceof FileInputStream) ((FileInputStream) inputStream).getChannel().position(offset);
        long total = contentLength();
        long written = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        while (written < total) {
            int len = inputStream.read(buffer, 0, (int) Math.min(BUFFER_SIZE, total - written));
            if (len == -1) throw new IOException("the file got shorter while it was sent");
            sink.write(buffer, 0, len);
            written += len;
            if (listener != null) listener.onWrite(written, total);
        }
    }

    void close() throws IOException {
        if (inputStream != null) inputStream.close();
    }
}
