/*
 * Stand-in for com.lzy:okgo (not served by any registry here): the GET request the app makes for a
 * bitmap, run on OkHttp. Only the members the app calls.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
