package com.chinamobile.icloud.im.sync.util.http.entity;

import java.io.IOException;
import java.io.OutputStream;

/**
 *	发送的实体内容生成器接口
 */
public interface ContentProducer
{
	/**
	 *	将数据输出到输出流中
	 */
	public void writeTo(OutputStream outstream) throws IOException;
}
