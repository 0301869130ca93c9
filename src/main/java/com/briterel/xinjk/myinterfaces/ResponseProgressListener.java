/*
 * Adds upload progress to the three login-aware callbacks, so an upload listener implements all
 * four.
 */
package com.briterel.xinjk.myinterfaces;

/**
 * 上传文件回调，inProgress 报告已上传字节数，progress 为 0..1
 */
public interface ResponseProgressListener extends ResponseLoginListener {
    void inProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
