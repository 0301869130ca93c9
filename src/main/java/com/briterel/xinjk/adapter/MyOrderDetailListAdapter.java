/*
 * Fills a ListView of ordered goods, one row per entry of the list passed to the constructor.
 * getView inflates the row layout only when no recycled view is passed in, caches the row's child
 * views in a ViewHolder stored as the view's tag, and then rebinds image, name, price, spec and
 * quantity on every call. Tapping a row opens OrderDetailActivity with that entry's order id and
 * integral flag. The list is held by reference, so later changes to the caller's list are read on
 * the next getView.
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
import com.briterel.xinjk.activity.mineorder.OrderDetailActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.OrderBean;

import java.util.List;

/**
 * Description:  订单Item Adapter
 */
public class MyOrderDetailListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBean.ResultBean.OrderGoodsBean> list;

    public MyOrderDetailListAdapter(Context context, List<OrderBean.ResultBean.OrderGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so a null list shows nothing instead of failing here;
        // getItem calls list.get directly and is only reached for positions below this count.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up children only for a fresh row; a recycled convertView already
        // carries its ViewHolder as its tag, which is why setTag must follow the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_my_order_detail, null);
            viewHolder.ll_btn = convertView.findViewById(R.id.ll_btn);
            viewHolder.iv = convertView.findViewById(R.id.iv);
            viewHolder.tv_desc = convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_spec_key_name = convertView.findViewById(R.id.tv_spec_key_name);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.tv_good_num = convertView.findViewById(R.id.tv_good_num);
            viewHolder.ll_price = convertView.findViewById(R.id.ll_price);
            viewHolder.tv_good_b = convertView.findViewById(R.id.tv_good_b);
            viewHolder.tv_good_and = convertView.findViewById(R.id.tv_good_and);
            viewHolder.tv_good_price = convertView.findViewById(R.id.tv_good_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GlideImageLoader.getInstance().displayImage(context, list.get(position).getOriginal_img(), viewHolder.iv,
                true, 0, 0);
        viewHolder.tv_desc.setText(list.get(position).getGoods_name());
        // price_format and num_format are string resources whose placeholders take the member
        // price and the goods count.
        viewHolder.tv_good_b.setText(String.format(context.getResources().getString(R.string.price_format), list.get
                (position).getMember_goods_price()));
        // A null or empty spec name is shown as an empty string.
        viewHolder.tv_spec_key_name.setText(SomeUtil.isStrNull(list.get(position).getSpec_key_name()) ? "" : list
                .get(position).getSpec_key_name());
        viewHolder.tv_good_num.setText(String.format(context.getResources().getString(R.string.num_format), list.get
                (position).getGoods_num()));
        // The divider is reset to visible first because rows are recycled, so a view that once was
        // the last row would otherwise stay GONE; with 3 goods, only position 2 hides it.
        viewHolder.view.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so a click reads this call's position, not the one
        // the recycled row was last bound to.
        viewHolder.ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启订单详情页
                Intent it = new Intent(context, OrderDetailActivity.class);
                it.putExtra("is_integral", list.get(position).getIs_integral());
                it.putExtra("order_id", list.get(position).getOrder_id());
                context.startActivity(it);
            }
        });
        return convertView;
    }


    /**
     * Caches child views found once per inflated row so rebinding skips findViewById.
     */
    static class ViewHolder {
        private ImageView iv;  //商品图片
        private TextView tv_desc;//描述
        private TextView tv_spec_key_name;//规范
        private View view;//分界线
        private LinearLayout ll_btn;
        private TextView tv_good_num;  //购买件数
        private LinearLayout ll_price;  //价格板块
        private TextView tv_good_and;  //价格验证
        private TextView tv_good_price;  //价格
        private TextView tv_good_b;  //b币

    }
}
