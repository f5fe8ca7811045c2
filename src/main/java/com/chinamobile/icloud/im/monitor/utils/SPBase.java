/*
 * Wraps reads and writes of one SharedPreferences file whose name is held in the instance field
 * PREFERENCE_NAME, default "AndroidCommon". Every method looks the preferences up again by the
 * current name, so changing the name sends all later calls to a different file while the old one
 * stays as it is. Writes use commit, which writes synchronously and returns whether it succeeded.
 * Bitmaps and JSON are kept as strings, and the getters without a default fall back to false, -1
 * or null.
 */
package com.chinamobile.icloud.im.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: SharedPreference 读写封装
 * </p>
 * 
 */
public class SPBase {

	/**
	 * Public and mutable; assigning it directly has the same effect as the setter.
	 */
	public String PREFERENCE_NAME = "AndroidCommon";

	/**
	 * Removes every key from the currently named file only.
	 */
	public void clearAll(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.clear();
		Ed.commit();

	}

	/**
	 * Reverses putBitmap by Base64-decoding the string and decoding the image bytes; returns null
	 * when the key is absent, and the image is the lossy JPEG copy rather than the original.
	 */
	public Bitmap getBitmap(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		String temp = settings.getString(key, null);
		if (temp != null) {
			byte[] mByte = Base64.decode(temp.getBytes(), Base64.DEFAULT);
			return BitmapFactory.decodeStream(new ByteArrayInputStream(mByte));
		}
		return null;
	}

	/**
	 * An absent key reads as false, the same as a stored false.
	 */
	public boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	public float getFloat(Context context, String key) {
		// The default -1 makes a stored -1 indistinguishable from a missing key; getInt and
		// getLong behave the same way.
		return getFloat(context, key, -1);
	}

	public float getFloat(Context context, String key, float defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultValue);
	}

	public int getInt(Context context, String key) {
		return getInt(context, key, -1);
	}

	public int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	/**
	 * Picks the type from the first character: "{" gives a JSONObject and "[" gives a JSONArray.
	 * Anything else, including leading whitespace or an absent key, gives null, as does a parse
	 * failure, so callers must check the type with instanceof.
	 */
	public Object getJson(Context context, String key) {

		Object result = null;
		try {
			String temp = getString(context, key, null);
			if (temp != null) {
				// For example a stored "[1,2]" yields a JSONArray of length 2, while " {}" with a
				// leading space yields null.
				if (temp.startsWith("{")) {
					result = new JSONObject(temp);
				} else if (temp.startsWith("[")) {
					result = new JSONArray(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public long getLong(Context context, String key) {
		return getLong(context, key, -1);
	}

	public long getLong(Context context, String key, long defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}

	public String getPREFERENCE_NAME() {
		return PREFERENCE_NAME;
	}

	public String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public String getString(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	/**
	 * value must be non-null. It is compressed as JPEG at quality 50, which drops transparency and
	 * detail, then stored as Base64 text.
	 */
	public boolean putBitmap(Context context, String key, Bitmap value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		value.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] mByte = baos.toByteArray();

		// Base64.DEFAULT inserts line breaks into the output, and the DEFAULT decode in getBitmap
		// accepts them.
		String converted = new String(Base64.encode(mByte, Base64.DEFAULT));
		Ed.putString(key, converted);
		return Ed.commit();
	}

	public boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putBoolean(key, value);
		return Ed.commit();
	}

	public boolean putFloat(Context context, String key, float value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putFloat(key, value);
		return Ed.commit();
	}

	public boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putInt(key, value);
		return Ed.commit();
	}

	/**
	 * Stores the object's text form, which getJson recognises by its leading "{"; a null value
	 * throws here. Arrays can only be stored through putString.
	 */
	public boolean putJson(Context context, String key, JSONObject value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putString(key, value.toString());
		return Ed.commit();
	}

	public boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putLong(key, value);
		return Ed.commit();
	}

	/**
	 * Passing a null value makes SharedPreferences remove the key instead of storing null.
	 */
	public boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = settings.edit();
		Ed.putString(key, value);
		return Ed.commit();
	}

	public void setPREFERENCE_NAME(String pREFERENCE_NAME) {
		PREFERENCE_NAME = pREFERENCE_NAME;
	}

}
