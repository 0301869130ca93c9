/*
 * Fills a ListView with the cart lines of one store, showing image, name, member price, quantity
 * and spec text. It defines no click handling. Rows are recycled through the convertView and tag
 * ViewHolder pattern, with every shown field set on each getView call.
 */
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
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.OrderShopBean;

import java.util.List;

public class OrderShopListViewAdapter extends BaseAdapter {
    private List<OrderShopBean.ResultBean.StoreListBean.CartListBean> list;
    private String goodType = "0";
    private Context context;

    /**
     * Keeps the caller's list by reference; nothing here changes it.
     */
    public OrderShopListViewAdapter(Context context, List<OrderShopBean.ResultBean.StoreListBean.CartListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no bounds check; ListView only requests positions below getCount().
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates and looks up the views only when no recycled view is offered; otherwise it
        // reuses the holder stored in the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_order_shop_detail, null);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll_btn);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_good_num = (TextView) convertView
                    .findViewById(R.id.tv_good_num);
            viewHolder.tv_spec_key_name = (TextView) convertView
                    .findViewById(R.id.tv_spec_key_name);
            viewHolder.tv_good_price = (TextView) convertView
                    .findViewById(R.id.tv_good_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String url = list.get(position).getOriginal_img();
        GlideImageLoader.getInstance().displayImage(context, url, viewHolder.iv, false, 0, 0);
        // Shows the divider again first because recycled rows may have hidden it. With 4 items,
        // position 3 hides it.
        viewHolder.view.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        }
        viewHolder.tv_desc.setText(list.get(position).getGoods_name());
        // Shows the member price, not a plain goods price, through the price_format string.
        viewHolder.tv_good_price.setText(String.format(context.getResources().getString(R.string.price_format), list.get(position).getMember_goods_price()));
        viewHolder.tv_good_num.setText(String.format(context.getString(R.string.num_format), list.get(position).getGoods_num()));
        // An empty string replaces a spec name that SomeUtil.isStrNull rejects, clearing old text
        // on recycled rows.
        viewHolder.tv_spec_key_name.setText(SomeUtil.isStrNull(list.get(position).getSpec_key_name()) ? "" : list.get(position).getSpec_key_name());
        return convertView;
    }

    public void setGoodType(String goodType) {
        this.goodType = goodType;
    }

    static class ViewHolder {
        private LinearLayout ll;
        private TextView tv_good_num, tv_spec_key_name, tv_good_price, tv_desc;
        private ImageView iv;
        private View view;
    }
}
