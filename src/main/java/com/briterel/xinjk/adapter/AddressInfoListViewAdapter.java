/*
 * List adapter for one level of the address picker. Each row shows an AddressInfo name, and setId
 * marks which row is the current choice. getView recycles row views through ViewHolder and
 * restyles every row on each bind. setId does not refresh the list, so changing the choice needs
 * setId followed by notifyDataSetChanged from the caller.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.AddressInfo;

import java.util.List;

/**
 * 描    述：地址选择 省/市/区/镇 列表适配器. The row whose id equals the set id is the current choice:
 * red text and a check mark. Taps are handled by the activity's list listener.
 */
public class AddressInfoListViewAdapter extends BaseAdapter {
    private Context context;
    private List<AddressInfo> list;
    /**
     * Starts empty, so before setId no row matches unless an item's id is also empty.
     */
    private String id = "";

    public AddressInfoListViewAdapter(Context context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * id of the current choice at this level; "" when nothing is chosen yet.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so the list can be shown before any data arrives.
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
            // Inflated with a null parent, so the layout_ attributes on the row's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_info, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddressInfo info = list.get(position);
        viewHolder.tv_name.setText(info.getName());
        // Both branches set the colour and the check mark's visibility, because a recycled row may
        // still carry the other state. The match is exact string equality: an id of "12" selects
        // only the row whose id is "12".
        if (id != null && id.equals(info.getId())) {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.colorRed));
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.word_color1));
            viewHolder.iv_check.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_check;
    }
}
