package com.briterel.xinjk.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.List;

/**
 * 描    述：首页 本地人气热推 地区 gridview 适配器: the same cells as the 同城邀约 grid (image and name; a tap
 * opens the region's CateCityActivity).
 */
public class ShopHotGridViewAdapter extends CityInvitationGridViewAdapter {

    public ShopHotGridViewAdapter(Context context, List<CityInvitationInfoBean> list, LinearLayout.LayoutParams params) {
        super(context, list, params);
    }
}
