package com.briterel.xinjk.myhelper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在可滚动的弹窗/ScrollView 里的 RecyclerView 用：按全部内容的高度量出大小
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        // LinearLayoutManager 自动测量（support 23.2 起），wrap_content 的 RecyclerView 会按内容撑开
        super(context);
    }
}
