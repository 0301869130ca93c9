/*
 * Generic left-hand list shared by the city and seller screens. It keeps one selected index,
 * currPosition, and draws that row with the main colour and a highlighted background. A tap on a
 * different row moves the selection, redraws the list and reports that row's id through
 * OnCommonInterface so the caller can load the right-hand entries. Subclasses only map an item to
 * its name and id.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.xinjk.R;

import java.util.List;

/**
 * 描    述：同城/商家 左侧 listview 适配器. The first row starts selected; a tap on another row selects it
 * and asks for its entries through OnCommonInterface. Subclasses say which name and id a row shows.
 */
public abstract class CateLeftListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;
    /**
     * Holds an index, not an id, so if the list is replaced the selection stays on the same
     * position. It starts at 0, so the first row is highlighted before any tap.
     */
    private int currPosition = 0;
    private OnCommonInterface onCommonInterface;

    public void setOnCommonInterface(OnCommonInterface onCommonInterface) {
        this.onCommonInterface = onCommonInterface;
    }

    public interface OnCommonInterface {
        void doLoadList(String id);
    }

    public CateLeftListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract String getName(T item);

    protected abstract String getId(T item);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_category_left_item, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(getName(list.get(position)));
        // Both styles are set on every bind because row views are recycled.
        if (currPosition == position) {
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.main));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_category_rectangle_line_left_bg_maincolor);
        } else {
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.word_color0));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_category_rectangle_line_left);
        }
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row again does nothing, so its entries are not reloaded.
                // For example, with row 0 selected, a tap on row 2 sets currPosition to 2, redraws
                // the list and calls doLoadList with row 2's id; a second tap on row 2 is ignored.
                if (currPosition != position) {
                    currPosition = position;
                    // The list is redrawn before the callback runs, so the highlight moves even
                    // when no listener is set.
                    notifyDataSetChanged();
                    if (onCommonInterface != null) {
                        onCommonInterface.doLoadList(getId(list.get(position)));
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView tv;
    }
}
