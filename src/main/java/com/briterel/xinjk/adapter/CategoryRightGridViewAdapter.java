/*
 * Category grid whose cells show a CategoryListBean name and image through ImageNameGridAdapter.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briterel.xinjk.activity.cate.CategoryListActivity;
import com.briterel.xinjk.vo.CategoryListBean;

import java.util.List;

/**
 * 描    述：分类页面 右侧 gridview 适配器. A tap opens the goods list of that category
 * (CategoryListActivity with its id).
 */
public class CategoryRightGridViewAdapter extends ImageNameGridAdapter<CategoryListBean.ResultBean> {

    public CategoryRightGridViewAdapter(Context context, List<CategoryListBean.ResultBean> list, LinearLayout.LayoutParams params) {
        super(context, list, params);
    }

    @Override
    protected String getName(CategoryListBean.ResultBean item) {
        return item.getName();
    }

    @Override
    protected String getImage(CategoryListBean.ResultBean item) {
        return item.getImage();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the cell and fills it. This override only adds a click
        // listener, replaced on every bind so that it uses the current position.
        convertView = super.getView(position, convertView, parent);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from getItem at tap time, so it follows the list's contents at
                // that moment.
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("id", getItem(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
