/*
 * Binds each cart line to a row with a selection checkbox, image, name, struck-through market
 * price, member price, spec text and plus and minus controls. The adapter never changes a quantity
 * or selection itself. Checkbox clicks go to CheckInterface.checkChild, and plus or minus clicks
 * go to ModifyCountInterface.doModifyCount with the proposed new count. The host must therefore
 * update the data and rebind before the count text changes. Both interfaces must be set before
 * rows are clicked, since the listeners call them without a null check. Tapping the name or image
 * opens GoodsDetailActivity.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.MTextView;
import com.briterel.xinjk.vo.ShopCartBean;

import java.util.List;

public class ShopCartRecyclerAdapter extends RecyclerView.Adapter<ShopCartRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<ShopCartBean.ResultBean.CartListBean> list;
    private CheckInterface doCheckInterface;
    private ModifyCountInterface doModifyCountInterface;

    /**
     * Keeps the caller's list by reference, so the host's updates to it appear on the next bind.
     */
    public ShopCartRecyclerAdapter(Context context, List<ShopCartBean.ResultBean.CartListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDoCheckInterface(CheckInterface doCheckInterface) {
        this.doCheckInterface = doCheckInterface;
    }

    public void setDoModifyCountInterface(ModifyCountInterface doModifyCountInterface) {
        this.doModifyCountInterface = doModifyCountInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.listview_shopcart_child_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Separators are reset on every bind because holders are recycled. Every row shows v_cut
        // except the last, which shows view instead; v_end stays hidden. With 4 items, position 3
        // gets view.
        holder.v_cut.setVisibility(View.VISIBLE);
        holder.v_end.setVisibility(View.GONE);
        holder.view.setVisibility(View.GONE);
        if (position == getItemCount() - 1) {
            holder.v_cut.setVisibility(View.GONE);
            holder.view.setVisibility(View.VISIBLE);
            holder.v_end.setVisibility(View.GONE);
        }
        // Captured as final so the listeners below act on the product bound at this time.
        final ShopCartBean.ResultBean.CartListBean product = list.get(position);
        GlideImageLoader.getInstance().displayImage(context, product.getOriginal_img(), holder.iv_pic, true, 0, 0);
        holder.tv_product_desc.setText(product.getGoods_name());
        holder.tv_price_old.setText(
                String.format(context.getResources().getString(R.string.price_format), product.getMarket_price()));
        // Paint.setFlags replaces the whole flag set instead of adding to it, leaving
        // strike-through as the only flag on the old price.
        holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The member price is set as raw text, without the price_format used for the old price.
        holder.tv_price.setText(product.getMember_goods_price());


        // The count is kept as a string and parsed with Integer.valueOf wherever arithmetic is
        // needed; a non-numeric value throws NumberFormatException.
        holder.tv_count.setText(product.getGoods_num());
        holder.tv_spec_key_name.setText(SomeUtil.isStrNull(product.getSpec_key_name()) ? "" : product.getSpec_key_name());
        // At a count of 1 the minus sign is greyed, matching the click guard below that ignores
        // decrements at 1.
        if (Integer.valueOf(product.getGoods_num()) == 1) {
            holder.tv_reduce.setTextColor(context.getResources().getColor(R.color.word_color2));
        } else {
            holder.tv_reduce.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        // Only "1" means selected, and any other value, including null, unchecks. Both branches
        // set the state explicitly so a recycled row does not keep the old tick.
        if ("1".equals(product.getSelected())) {
            holder.cb_check.setChecked(true);
        } else {
            holder.cb_check.setChecked(false);
        }


        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is set again to the state the click produced, and that state is then
                // reported to the host.
                holder.cb_check.setChecked(((CheckBox) v).isChecked());
                doCheckInterface.checkChild(position, ((CheckBox) v).isChecked());// 暴露接口
            }
        });

        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests current plus one, for example "3" becomes 4, together with the current
                // checkbox state; no upper bound is applied here.
                doModifyCountInterface.doModifyCount(position, Integer.valueOf(product.getGoods_num()) + 1, holder.cb_check.isChecked());// 暴露增加接口
            }
        });

        holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 商品数量大于1的时候才可以点击-号减少数量
                if (Integer.valueOf(product.getGoods_num()) > 1) {
                    // With goods_num "2" this asks for 1. At "1" the guard skips the call, so a
                    // count below 1 is never requested.
                    doModifyCountInterface.doModifyCount(position, Integer.valueOf(product.getGoods_num()) - 1, holder.cb_check.isChecked());// 暴露减少接口
                }
            }
        });


        // The name and the image both open the same goods detail page, keyed by goods_id.
        holder.tv_product_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, GoodsDetailActivity.class);
                it.putExtra("goods_id", product.getGoods_id());
                context.startActivity(it);
            }
        });
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, GoodsDetailActivity.class);
                it.putExtra("goods_id", product.getGoods_id());
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which also keeps the last-row check in onBindViewHolder from
        // running.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View v_cut, view, v_end;
        private CheckBox cb_check;
        private ImageView iv_pic;
        private MTextView tv_product_desc;
        private TextView tv_price_old, tv_price, tv_count;
        private TextView tv_reduce, tv_add;
        private MTextView tv_spec_key_name;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_check = (CheckBox) itemView.findViewById(R.id.check_btn);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pro);
            tv_product_desc = (MTextView) itemView.findViewById(R.id.tv_product_desc);
            tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            tv_reduce = (TextView) itemView.findViewById(R.id.tv_reduce);
            tv_count = (TextView) itemView.findViewById(R.id.tv_num);
            tv_spec_key_name = (MTextView) itemView.findViewById(R.id.tv_spec_key_name);
            v_cut = itemView.findViewById(R.id.v_cut);
            view = itemView.findViewById(R.id.view);
            v_end = itemView.findViewById(R.id.v_end);
        }
    }

    // 购物车中控制CheckBox选中与不选的接口
    public interface CheckInterface {
        /**
         * Receives the row position and the checkbox state after the click.
         */
        public void checkChild(int position, boolean isChecked);
    }

    // 购物中增减商品数量的接口
    public interface ModifyCountInterface {
        /**
         * moreCount is the target quantity, not a delta, and isChecked is the row's current
         * selection.
         */
        public void doModifyCount(int position, int moreCount, boolean isChecked);
    }

}
