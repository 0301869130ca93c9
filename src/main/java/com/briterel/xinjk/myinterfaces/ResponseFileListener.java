package com.briterel.xinjk.myinterfaces;

import java.io.File;

/**
 * 下载文件回调，inProgress 报告已下载字节数，progress 为 0..1，speed 为 字节/秒
 */
public interface ResponseFileListener {
    void onSuccess(File file);

    void onFailure(String strMsg);

    void inProgress(long current, long total, float progress, long speed);
}
