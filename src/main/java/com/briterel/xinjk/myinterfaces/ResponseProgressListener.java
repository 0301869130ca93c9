package com.briterel.xinjk.myinterfaces;

/**
 * 上传文件回调，inProgress 报告已上传字节数，progress 为 0..1
 */
public interface ResponseProgressListener {
    void onSuccess(String result);

    void onFailure(String strMsg);

    void onLogin(String msg);

    void inProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
