/*
 * Feeds the left category column of a ListView, one text row per category, and tracks which row is
 * highlighted. getView paints the row at currPosition in the main colour with the highlighted
 * background and every other row in the plain style. setShop clears that selection and switches on
 * a separate highlight for the category whose id is 34. A click on another row makes it current,
 * clears that flag and asks the registered OnCommonInterface to load the clicked category's id.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.CategoryBean;

import java.util.List;

/**
 * 描    述：分类页面 左侧 listview 适配器
 */

public class CategoryLeftListViewAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.ResultBean> list;
    /**
     * Starts at 0, so the first category is highlighted before any click; -1 matches no row.
     */
    private int currPosition=0;
    private boolean isshop;

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
        notifyDataSetChanged();
    }
    public void setShop(boolean isshop){
        this.isshop=isshop;
        currPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Must be set before the user taps a new row, because the click handler calls it without a
     * null check.
     */
    private OnCommonInterface onCommonInterface;
    public void setOnCommonInterface(OnCommonInterface onCommonInterface) {
        this.onCommonInterface = onCommonInterface;
    }

    public interface OnCommonInterface {
        void doLoadList(String id);
    }

    public CategoryLeftListViewAdapter(Context context, List<CategoryBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list==null || list.size()==0 ?0:list.size();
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
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_category_left_item,null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(list.get(position).getName());
        // Both branches set colour and background, so a recycled row never keeps the look of the
        // row it showed before.
        if(currPosition==position){
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.main));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_category_rectangle_line_left_bg_maincolor);
        }else{
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.word_color0));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_category_rectangle_line_left);
        }

        // Runs after the normal styling, so it wins: while isshop is true the id-34 row looks
        // selected even with currPosition at -1. A non-numeric id makes parseInt throw
        // NumberFormatException.
        if(Integer.parseInt(list.get(position).getId())==34&&isshop){
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.main));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_category_rectangle_line_left_bg_maincolor);
        }


        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already current does nothing, so the same category is
                // not reloaded twice.
                if(currPosition != position){
                    notifyDataSetChanged();
                    currPosition = position;
                    onCommonInterface.doLoadList(list.get(position).getId());
                    isshop=false;
                }
            }
        });

        return convertView;
    }
    static class ViewHolder{
        private TextView tv;
    }
}
