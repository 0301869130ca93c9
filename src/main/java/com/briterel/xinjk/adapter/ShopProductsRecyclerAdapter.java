package com.briterel.xinjk.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.briterel.xinjk.vo.ShopFavourBean;

import java.util.List;

/**
 * 描    述：首页 猜你喜欢: the category list's rows of two goods (type 0); a cell tap opens GoodsDetailActivity.
 */
public class ShopProductsRecyclerAdapter extends CategoryListShowRecyclerAdapter {

    @SuppressWarnings("unchecked")
    public ShopProductsRecyclerAdapter(Context context, List<ShopFavourBean.ResultBean> list, LinearLayout.LayoutParams params) {
        super(context, (List) list, params, 0);
    }
}
