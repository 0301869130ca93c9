/*
 * Right-hand country grid for the seller screen: each cell shows a CateSellerRightBean entry's
 * country_name and img through ImageNameGridAdapter, with the image sized by the params passed in.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.briterel.xinjk.vo.CateSellerRightBean;

import java.util.List;

/**
 * 描    述：商家 右侧国家/地区 gridview 适配器. Taps are handled by the activity's grid listener.
 */
public class CateSellerRightAdapter extends ImageNameGridAdapter<CateSellerRightBean.ResultBean> {

    public CateSellerRightAdapter(Context context, List<CateSellerRightBean.ResultBean> list, LinearLayout.LayoutParams params) {
        super(context, list, params);
    }

    @Override
    protected String getName(CateSellerRightBean.ResultBean item) {
        return item.getCountry_name();
    }

    @Override
    protected String getImage(CateSellerRightBean.ResultBean item) {
        return item.getImg();
    }
}
