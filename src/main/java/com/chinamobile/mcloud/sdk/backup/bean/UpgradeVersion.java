/*
 * Holds one upgrade description as string fields and turns it into a single text line and back, so
 * it can be stored as one value. encode joins the eight fields in a fixed order, each followed by
 * the delimiter. decode reads the parts back by position, so both methods must keep the same field
 * order.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import java.io.Serializable;

public class UpgradeVersion implements Serializable
{
	private static final long serialVersionUID = 2122263867375508306L;
	
	/**
	 * Written after every field, including the last, so an encoded line holds eight delimiters and
	 * splits into nine parts, the last one empty.
	 */
	private static final String Delimiter = "#@#";
	/** 版本名称***/
	public String name;
	/** 版本号***/
	public String version;
	/** 升级描述信息***/
	public String description;
	/** 升级服务器下载升级包的地址***/
	public String url;
	/** 下载升级包的大小***/
	public String size;
	/** 升级包MD5值***/
	public String md5;
	/** 是否强制更新***/
	public String forceupdate;
	/*** 升级方式**/
	public String updateMode;

	/*** 比较版本号是否相同（忽略大小写）**/
	public boolean equalsByVersionCode(UpgradeVersion newVersion) {
		// Versions are compared ignoring case, so "1.2A" and "1.2a" are equal; a null argument is
		// never equal.
		if (newVersion != null) {
			return version.equalsIgnoreCase(newVersion.version);
		} else {
			return false;
		}
	}

	public static boolean isForceVersion(UpgradeVersion newVersion) {
		if (newVersion != null && newVersion.forceupdate != null) {
			// Only the exact text "1" marks a forced update; "0", "true" or a null flag all give
			// false.
			return newVersion.forceupdate.equals("1") ? true : false;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "UpgradeVersion{" +
				"name='" + name + '\'' +
				", version='" + version + '\'' +
				", description='" + description + '\'' +
				", url='" + url + '\'' +
				", size='" + size + '\'' +
				", md5='" + md5 + '\'' +
				", forceupdate='" + forceupdate + '\'' +
				", updateMode='" + updateMode + '\'' +
				'}';
	}

	/**
	 * 将升级信息编码成以分隔符连接的字符串
	 */
	public static String encode(UpgradeVersion version)
	{
		// append writes a null field as the text null, and decode gives back that text, not null.
		if(null!=version)
		{
			StringBuilder builder =new StringBuilder()
					.append(version.name).append(Delimiter)
					.append(version.version).append(Delimiter)
					.append(version.description).append(Delimiter)
					.append(version.url).append(Delimiter)
					.append(version.size).append(Delimiter)
					.append(version.md5).append(Delimiter)
					.append(version.forceupdate).append(Delimiter)
					.append(version.updateMode).append(Delimiter) ;

			return builder.toString() ;
		}

		return null ;
	}

	/**
	 * 将编码后的字符串解析并封装成升级信息对象，解析失败返回null
	 */
	public static UpgradeVersion decode(String version)
	{
		if(null!=version && version.length()>0)
		{
			try
			{
				// split takes a regex; the negative limit keeps trailing empty parts, so an
				// empty updateMode still yields values[7].
				String[] values =version.split(Delimiter, -1)  ;
				// Fewer than eight parts makes an index access below throw; the catch turns that,
				// and any other failure, into a null result.
				if(null!=values)
				{
					// 格式: name#@#version#@#description#@#url#@#size#@#md5#@#forceupdate#@#updateMode#@#
					UpgradeVersion upgradeVersion =new UpgradeVersion() ;
					upgradeVersion.name 			=values[0] ;
					upgradeVersion.version 			=values[1] ;
					upgradeVersion.description 		=values[2] ;
					upgradeVersion.url 				=values[3] ;
					upgradeVersion.size 			=values[4] ;
					upgradeVersion.md5 				=values[5] ;
					upgradeVersion.forceupdate 		=values[6] ;
					upgradeVersion.updateMode 		=values[7] ;

					return upgradeVersion ;
				}
			}
			catch (Exception e)
			{
			}
		}

		return null ;
	}
}
