/*
 * Left-hand country list for the seller screen: rows show country_name, and when a country is
 * picked CateLeftListAdapter passes its ResultBean id to doLoadList.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;

import com.briterel.xinjk.vo.CountryShopCateBean;

import java.util.List;

/**
 * 描    述：商家 左侧国家/地区 listview 适配器
 */
public class CateSellerLeftAdapter extends CateLeftListAdapter<CountryShopCateBean.ResultBean> {

    public CateSellerLeftAdapter(Context context, List<CountryShopCateBean.ResultBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(CountryShopCateBean.ResultBean item) {
        return item.getCountry_name();
    }

    @Override
    protected String getId(CountryShopCateBean.ResultBean item) {
        return item.getId();
    }
}
