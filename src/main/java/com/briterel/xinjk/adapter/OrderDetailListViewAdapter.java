/*
 * Fills a ListView with one row per goods line of an order detail, showing the image, name, unit
 * price, spec text and quantity. Tapping a row's button area opens GoodsDetailActivity with that
 * item's goods_id. Rows are recycled through the convertView and tag ViewHolder pattern, so
 * getView sets every shown field on each call.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.OrderDetailBean;

import java.util.List;

public class OrderDetailListViewAdapter extends BaseAdapter {
    private List<OrderDetailBean.ResultBean.GoodsListBean> list;
    private Context context;
    private int is_integral = 0;

    /**
     * Keeps the caller's list by reference; the adapter never modifies it.
     */
    public OrderDetailListViewAdapter(Context context, List<OrderDetailBean.ResultBean.GoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so getView is then never called.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no null or range check and relies on ListView asking only for positions below
        // getCount().
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // On first use the row is inflated and its views are looked up once, and the holder is
        // stored in the view's tag. Recycled rows take the holder back from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_my_order_detail, null);
            viewHolder.ll_btn = (LinearLayout) convertView
                    .findViewById(R.id.ll_btn);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_desc = (TextView) convertView
                    .findViewById(R.id.tv_desc);
            viewHolder.tv_spec_key_name = (TextView) convertView
                    .findViewById(R.id.tv_spec_key_name);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.tv_good_num = (TextView) convertView
                    .findViewById(R.id.tv_good_num);
            viewHolder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
            viewHolder.tv_good_b = (TextView) convertView.findViewById(R.id.tv_good_b);
            viewHolder.tv_good_and = (TextView) convertView.findViewById(R.id.tv_good_and);
            viewHolder.tv_good_price = (TextView) convertView
                    .findViewById(R.id.tv_good_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String url = list.get(position).getOriginal_img();
        GlideImageLoader.getInstance().displayImage(context, url, viewHolder.iv, true, 0, 0);
        viewHolder.tv_desc.setText(list.get(position).getGoods_name());

        // The unit price goes through the price_format resource string.
        viewHolder.tv_good_b.setText(String.format(context.getResources().getString(R.string.price_format), list.get(position).getGoods_price()));
        // Falls back to an empty string when SomeUtil.isStrNull rejects the spec name, so a
        // recycled row never keeps the previous item's spec.
        viewHolder.tv_spec_key_name
                .setText(SomeUtil.isStrNull(list.get(position).getSpec_key_name()) ? "" : list.get(position).getSpec_key_name());
        viewHolder.tv_good_num.setText(String.format(context.getResources()
                .getString(R.string.num_format), list.get(position).getGoods_num()));
        // The divider is reset to visible before the last-row check because rows are recycled.
        // With 3 items, only position 2 hides it.
        viewHolder.view.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        }

        // A new listener on each call captures this position, so a recycled row opens the goods it
        // currently shows.
        viewHolder.ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", list.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private LinearLayout ll_price, ll_btn;
        private TextView tv_good_num, tv_good_and, tv_good_b, tv_good_price, tv_desc, tv_spec_key_name;
        private ImageView iv;
        private View view;
    }
}
