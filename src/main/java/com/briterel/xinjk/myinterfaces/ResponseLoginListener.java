/*
 * Each outcome of a login-bound request hands over one string.
 */
package com.briterel.xinjk.myinterfaces;

/**
 * 需要登录的请求回调：登录失效时回调 onLogin(服务器的提示)
 */
public interface ResponseLoginListener {
    void onSuccess(String result);

    void onFailure(String strMsg);

    void onLogin(String msg);
}
