/*
 * Writes content to an output stream: when compression is on, it wraps the stream in gzip and
 * finishes that gzip stream, then flushes the caller's stream.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class FileContentProducer implements
		ContentProducer {
	private String path = null;
	private boolean compress = false;

	public FileContentProducer(String path) {
		this.path = path;
	}

	public FileContentProducer(File file) {
	}

	public FileContentProducer() {
	}

	/**
	 * Both setters return this so calls can be chained, for example new
	 * FileContentProducer().setPath(p).setCompose(true).
	 */
	public FileContentProducer setCompose(boolean compress) {
		this.compress = compress;
		return this;
	}

	public FileContentProducer setPath(String path) {
		this.path = path;
		return this;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (compress) {
			// The gzip stream is finished and flushed, so the gzip trailer is written.
			GZIPOutputStream gzip = new GZIPOutputStream(
					new BufferedOutputStream(outstream));
			gzip.finish();
			gzip.flush();
		}
		// The caller's stream is flushed in both modes and is not closed here.
		outstream.flush();
	}

}
