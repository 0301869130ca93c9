package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.CateSellerRightBean;

import java.util.List;

/**
 * 描    述：商家 右侧国家/地区 gridview 适配器: image (sized by params) and name. Taps are handled by the
 * activity's grid listener.
 */
public class CateSellerRightAdapter extends BaseAdapter {
    private Context context;
    private List<CateSellerRightBean.ResultBean> list;
    private LinearLayout.LayoutParams params;

    public CateSellerRightAdapter(Context context, List<CateSellerRightBean.ResultBean> list, LinearLayout.LayoutParams params) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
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
        viewHolder.tv_name.setText(list.get(position).getCountry_name());
        GlideImageLoader.getInstance().displayImage(context, list.get(position).getImg(), viewHolder.iv, true, 0, 0);
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv;
        private TextView tv_name;
    }
}
