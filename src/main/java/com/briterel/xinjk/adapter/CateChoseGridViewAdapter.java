/*
 * Grid adapter for one group of filter conditions. Each cell shows a CateChoseItemBean name,
 * coloured by whether the adapter was built for group 0. A tap passes the cell's position and href
 * to DoActionInterface. groupPosition is fixed at construction, so one adapter serves one group,
 * and taps do nothing until the caller sets a listener.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.CateChoseItemBean;

import java.util.List;

/**
 * 描    述：筛选条件 gridview 适配器. One cell per condition name; group 0 holds the conditions
 * already applied and shows them in the main colour. A tap reports the position and the
 * condition's href.
 */
public class CateChoseGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CateChoseItemBean> list;
    /**
     * Only the value 0 changes behaviour: it selects the main colour for every cell in this grid.
     */
    private int groupPosition;
    private DoActionInterface doActionInterface;

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * Receives the tapped position and its href; the adapter changes none of its own state on a
     * tap.
     */
    public interface DoActionInterface {
        void doChoseItem(int position, String url);
    }

    public CateChoseGridViewAdapter(Context context, List<CateChoseItemBean> list, int groupPosition) {
        this.context = context;
        this.list = list;
        this.groupPosition = groupPosition;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cate_chose_grid, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(list.get(position).getName());
        // The colour is set on every bind, so recycled cells still follow groupPosition.
        viewHolder.tv_name.setTextColor(context.getResources().getColor(groupPosition == 0 ? R.color.main : R.color.word_color1));
        // The listener sits on the text view, not the whole cell, so only taps on the text reach
        // it. It is replaced on each bind so that it carries the current position.
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doActionInterface != null) {
                    // The href is read at tap time, so it reflects the list's contents at that
                    // moment.
                    doActionInterface.doChoseItem(position, list.get(position).getHref());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
