package com.briterel.xinjk.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * json的解析工具
 */

public class JsonUtil {
    private static JsonUtil jsonUtil = null;
    private static Gson gson;
    private Map<String, Object> map;

    /**
     * gson is set only here, so getInstance must run once before any static method below uses it.
     */
    private JsonUtil() {
        gson = new Gson();
    }

    /**
     * 获取
     */
    public synchronized static JsonUtil getInstance() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
        }
        return jsonUtil;
    }

    /**
     * Map转成Json字符串
     *
     * @param map 需转换的map
     * @return json字符串
     */
    public static String mapJsonString(Map map) {
        return gson.toJson(map);
    }

    /**
     * Obj转成Json字符串
     *
     * @param obj 需转换的obj
     * @return json字符串
     */
    public static String objJsonString(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * json字符串转成obj
     *
     * @param jsonString json字符串
     * @param clzz       obj对应的Clzz
     */
    public static <T> T jsonObj(String jsonString, Class<T> clzz) {
        // The result has the type of clzz, so callers need no cast.
        return gson.fromJson(jsonString, clzz);
    }

    /**
     * json字符串转成obj
     *
     * @param jsonString json字符串
     * @param clzz       obj对应的Clzz
     */
    public static <T> T jsonObjWithEx(String jsonString, Class<T> clzz) throws Exception {
        // Same as jsonObj; the throws clause only makes callers handle failures explicitly.
        return gson.fromJson(jsonString, clzz);
    }
}
