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

import java.util.List;

/**
 * 描    述：图片 + 名称 gridview 适配器: image (sized by params) and name per cell. Subclasses say which
 * name and image a cell shows; those that handle taps themselves set a listener on the cell in
 * getView, the others leave taps to the grid's item listener.
 */
public abstract class ImageNameGridAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> list;
    private LinearLayout.LayoutParams params;

    public ImageNameGridAdapter(Context context, List<T> list, LinearLayout.LayoutParams params) {
        this.context = context;
        this.list = list;
        this.params = params;
    }

    protected abstract String getName(T item);

    protected abstract String getImage(T item);

    @Override
    public int getCount() {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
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
        viewHolder.tv_name.setText(getName(list.get(position)));
        GlideImageLoader.getInstance().displayImage(context, getImage(list.get(position)), viewHolder.iv, true, 0, 0);
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv;
        private TextView tv_name;
    }
}
