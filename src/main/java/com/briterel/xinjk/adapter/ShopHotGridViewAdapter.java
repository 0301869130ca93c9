package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.cate.CateCityActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.List;

/**
 * 描    述：首页 本地人气热推 地区 gridview 适配器: image (sized by params) and name. A tap opens the region's
 * CateCityActivity (title = name, id = region id).
 */
public class ShopHotGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CityInvitationInfoBean> list;
    private LinearLayout.LayoutParams params;

    public ShopHotGridViewAdapter(Context context, List<CityInvitationInfoBean> list, LinearLayout.LayoutParams params) {
        this.context = context;
        this.list = list;
        this.params = params;
    }

    @Override
    public int getCount() {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_name_grid, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(list.get(position).getName());
        GlideImageLoader.getInstance().displayImage(context, list.get(position).getImg(), viewHolder.iv, true, 0, 0);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CateCityActivity.class);
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv;
        private TextView tv_name;
    }
}
