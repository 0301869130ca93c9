/*
 * Callers open or close the details panel, choosing smooth movement.
 */
package com.briterel.xinjk.myinterfaces;

/**
 * 商品详情页上拉图文详情的打开/关闭
 */
public interface SlideDetailsLayoutListener {
    void openDetails(boolean smooth);

    void closeDetails(boolean smooth);
}
