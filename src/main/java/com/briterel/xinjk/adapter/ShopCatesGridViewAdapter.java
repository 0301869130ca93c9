/*
 * Supplies goods categories to ImageNameGridAdapter, which builds each cell from getName and
 * getImage. This subclass only adds a tap handler to every cell, which reports the grid position
 * through DoActionInterface.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briterel.xinjk.vo.ShopBean;

import java.util.List;

/**
 * 描    述：首页 商品分类 gridview 适配器. A tap reports the position through DoActionInterface.
 */
public class ShopCatesGridViewAdapter extends ImageNameGridAdapter<ShopBean.ResultBean.GoodsCategoryBean> {
    private DoActionInterface doActionInterface;

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public interface DoActionInterface {
        void doChoseAction(int position);
    }

    public ShopCatesGridViewAdapter(Context context, List<ShopBean.ResultBean.GoodsCategoryBean> list, LinearLayout.LayoutParams params) {
        super(context, list, params);
    }

    @Override
    protected String getName(ShopBean.ResultBean.GoodsCategoryBean item) {
        return item.getName();
    }

    @Override
    protected String getImage(ShopBean.ResultBean.GoodsCategoryBean item) {
        return item.getImage();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The listener is set again on every call because a recycled convertView would otherwise
        // keep reporting the position it was first built for.
        convertView = super.getView(position, convertView, parent);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the grid is shown still
                // works. Until one is set, taps are ignored.
                if (doActionInterface != null) {
                    doActionInterface.doChoseAction(position);
                }
            }
        });
        return convertView;
    }
}
