/*
 * Persists the login session in the private SharedPreferences file login_info, reached through
 * MyApplication.getInstance(), so every call needs the Application to exist already. Token, mobile
 * and user id are plain strings, read from and written to that file on each call. The user profile
 * is stored as JSON and, after its first parse, cached in a static field, with owner recording
 * which Application the cache belongs to.
 */
package com.briterel.xinjk.myhelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

/**
 * 登录信息：token、手机号、用户 id 和用户资料，保存在 SharedPreferences 里。
 * getUserInfo 返回同一个缓存对象，页面改了它别的页面也能看到。
 */
public class LoginHelper {
    private static final String PREFS = "login_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_INFO = "user_info";

    private static UserInfo userInfo;
    /**
     * 缓存所属的 Application，换了（新进程、测试里的新实例）就从 SharedPreferences 重新读
     */
    private static Object owner;

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", and put stores null as "", so callers should test for empty
     * rather than for null.
     */
    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * 没有登录时为 ""
     */
    public static String getToken() {
        return get(KEY_TOKEN);
    }

    public static void setToken(String token) {
        put(KEY_TOKEN, token);
    }

    public static String getMobile() {
        return get(KEY_MOBILE);
    }

    public static void setMobile(String mobile) {
        put(KEY_MOBILE, mobile);
    }

    public static String getUserId() {
        return get(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    /**
     * 缓存的用户资料，没有时为空对象，不会为 null
     */
    public static synchronized UserInfo getUserInfo() {
        // owner is compared by reference. A different Application instance forces a fresh read
        // even when a profile is already cached.
        if (userInfo == null || owner != MyApplication.getInstance()) {
            owner = MyApplication.getInstance();
            userInfo = null;
            String json = get(KEY_USER_INFO);
            if (!SomeUtil.isStrNull(json)) {
                try {
                    // Unparseable JSON is swallowed and replaced by an empty UserInfo, which is
                    // then cached just like a real profile.
                    userInfo = JsonUtil.jsonObjWithEx(json, UserInfo.class);
                } catch (Exception e) {
                    userInfo = null;
                }
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public static synchronized void setUserInfo(UserInfo info) {
        // The caller's object itself becomes the cache. Later edits to it show up in getUserInfo
        // but reach the file only through another setUserInfo call. Passing null stores "", and
        // the next getUserInfo then builds an empty object.
        userInfo = info;
        owner = MyApplication.getInstance();
        put(KEY_USER_INFO, info == null ? "" : JsonUtil.objJsonString(info));
    }

    public static void updateUserInfo(UserInfo info) {
        setUserInfo(info);
    }

    /**
     * 退出登录：清掉 token、用户 id 和资料，手机号留着下次登录时填好
     */
    public static synchronized void logout() {
        // With the cache cleared, the next getUserInfo reads the removed key and returns an empty
        // UserInfo.
        userInfo = null;
        prefs().edit().remove(KEY_TOKEN).remove(KEY_USER_ID).remove(KEY_USER_INFO).apply();
    }
}
