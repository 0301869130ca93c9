/*
 * Left-hand region list for the same-city screen: rows show CityInvitationInfoBean names, and when
 * a region is picked CateLeftListAdapter passes its id to doLoadList.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;

import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.List;

/**
 * 描    述：同城 左侧地区 listview 适配器
 */
public class CateCityLeftAdapter extends CateLeftListAdapter<CityInvitationInfoBean> {

    public CateCityLeftAdapter(Context context, List<CityInvitationInfoBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityInvitationInfoBean item) {
        return item.getName();
    }

    @Override
    protected String getId(CityInvitationInfoBean item) {
        return item.getId();
    }
}
