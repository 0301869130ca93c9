/*
 * Right-hand category grid for the same-city screen: each cell shows a ListBean's name and img
 * through ImageNameGridAdapter, which sizes the image with the params the caller passes in.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.briterel.xinjk.vo.CateCityRightBean;

import java.util.List;

/**
 * 描    述：同城 右侧分类 gridview 适配器. Taps are handled by the activity's grid listener.
 */
public class CateCityRightAdapter extends ImageNameGridAdapter<CateCityRightBean.ResultBean.ListBean> {

    public CateCityRightAdapter(Context context, List<CateCityRightBean.ResultBean.ListBean> list, LinearLayout.LayoutParams params) {
        super(context, list, params);
    }

    @Override
    protected String getName(CateCityRightBean.ResultBean.ListBean item) {
        return item.getName();
    }

    @Override
    protected String getImage(CateCityRightBean.ResultBean.ListBean item) {
        return item.getImg();
    }
}
