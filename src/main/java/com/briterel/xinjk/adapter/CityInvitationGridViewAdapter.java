/*
 * Region grid for the same-city invitation screen, showing each region's name and img through
 * ImageNameGridAdapter.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briterel.xinjk.activity.cate.CateCityActivity;
import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.List;

/**
 * 描    述：同城邀约 地区 gridview 适配器. A tap opens the region's CateCityActivity (title = name,
 * id = region id).
 */
public class CityInvitationGridViewAdapter extends ImageNameGridAdapter<CityInvitationInfoBean> {

    public CityInvitationGridViewAdapter(Context context, List<CityInvitationInfoBean> list, LinearLayout.LayoutParams params) {
        super(context, list, params);
    }

    @Override
    protected String getName(CityInvitationInfoBean item) {
        return item.getName();
    }

    @Override
    protected String getImage(CityInvitationInfoBean item) {
        return item.getImg();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the base cell and adds the tap; because the listener is on the whole cell, the
        // grid's item-click listener does not receive these taps.
        convertView = super.getView(position, convertView, parent);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CateCityActivity.class);
                // CateCityActivity receives the same name as its title, along with the id, both
                // read at tap time.
                intent.putExtra("title", getItem(position).getName());
                intent.putExtra("id", getItem(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
