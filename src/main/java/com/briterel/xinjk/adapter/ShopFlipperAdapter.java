package com.briterel.xinjk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alley.flipper.BaseFlipperAdapter;
import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.ShopBean;

import java.util.List;

/**
 * 描    述：首页 滚动公告: one line with the notice title per page, sized by params. Taps are handled
 * by the flipper's item listener.
 */
public class ShopFlipperAdapter extends BaseFlipperAdapter<ShopBean.ResultBean.NewsBean> {
    private LinearLayout.LayoutParams params;

    public ShopFlipperAdapter(Context context, List<ShopBean.ResultBean.NewsBean> list, LinearLayout.LayoutParams params) {
        super(context, list);
        this.params = params;
    }

    @Override
    public View getInflaterView(int position) {
        View view = layoutInflater.inflate(R.layout.item_shop_flipper, null);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public View getView(int position, View view, ShopBean.ResultBean.NewsBean body) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(body.getTitle());
        return view;
    }
}
