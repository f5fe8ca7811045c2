/*
 * Converts between JSON text and model objects with Gson, and reads OkHttp response bodies into
 * models. Failures are logged and turned into an empty string, null or a shorter list rather than
 * thrown, so callers must check results. parseJsonArray and parseObject both pass each object
 * through parseJsonObject.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类说明：网络返回对象转换类
 */
public class JsonUtil {

    /**
     * 封装请求参数，将Bean转换成JsonString
     */
    public static String object2JsonString(Object object) {
        // A null object or a Gson failure yields "" rather than null.
        String jsonString = "";
        try {
            if (object != null) {
                Gson gson = new Gson();
                jsonString = gson.toJson(object);
            }
        } catch (Exception e) {
            Logger.e("==Json解析异常==","Object switch JsonString error");
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     *
     * @param jsonString 待转成model的字符串
     * @param tClass model对象的class
     * @param <T> model对象
     * @return 返回对应的model对象
     */
    public static <T> T parseJsonObject(String jsonString,Class<T> tClass) {
        T t = null;
        try{
            // Empty or null input returns null without parsing; the full JSON text is logged
            // before parsing.
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.printJson("==Json解析==", "jsonString = \n\n" + jsonString);
                Gson gson = new Gson();
                t = gson.fromJson(jsonString, tClass);
            }
        }catch (Exception e){
            Logger.e("==Json解析异常==","JsonString switch Object error");
            e.printStackTrace();
        }
        return t;
    }


    public static <T> List<T> parseJsonArray(String jsonString, Class<T> tClass) {
        List<T> list = null;
        JSONArray jsonArray = null;
        try{
            Logger.i("==JsonArray解析==","jsonString = " + jsonString);
             // Invalid array text leaves jsonArray null, so the method returns null rather than an
             // empty list.
             jsonArray = new JSONArray(jsonString);
        }catch (JSONException e){
            Logger.e("==Json解析异常==","JsonString switch Object error");
            e.printStackTrace();
        }
        if(jsonArray != null) {
            T t = null;
            // jsonArray转jsonObject再转对象
            list = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns each element back into JSON text for Gson. Elements that fail to
                // parse are skipped, so the list can be shorter than the array.
                String str = jsonArray.optString(i);
                t = JsonUtil.parseJsonObject(str, tClass);
                if (t != null) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    /**
     *
     * @param response 请求返回的response
     * @param tClass model对象的class
     * @param <T> model对象
     * @return 返回对应的model对象
     */
    public static <T> T parseObject(Response response, Class<T> tClass) {
        T t = null;
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                String jsonString = null;
                try {
                    // string() reads the whole body, so it cannot be read again afterwards; a read
                    // failure is printed and null is returned.
                    jsonString = body.string();
                    Logger.printJson("==Json解析==","null");
                    t = parseJsonObject(jsonString, tClass);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        return t;
    }
}
