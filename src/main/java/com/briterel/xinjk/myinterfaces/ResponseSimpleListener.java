/*
 * Two-outcome callback for requests that need no login handling.
 */
package com.briterel.xinjk.myinterfaces;

/**
 * 普通请求回调：status 1 给 onSuccess(整个返回体)，其它都给 onFailure(提示文字)
 */
public interface ResponseSimpleListener {
    void onSuccess(String result);

    void onFailure(String strMsg);
}
