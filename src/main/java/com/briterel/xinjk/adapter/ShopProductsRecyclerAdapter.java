package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.ShopFavourBean;

import java.util.List;

/**
 * 描    述：首页 猜你喜欢: two goods per row (the list's layout manager has one column), laid out like
 * CategoryListShowRecyclerAdapter. A cell tap opens GoodsDetailActivity with its goods_id.
 */
public class ShopProductsRecyclerAdapter extends RecyclerView.Adapter<ShopProductsRecyclerAdapter.ViewHolder> {

    private List<ShopFavourBean.ResultBean> list;
    private Context context;
    private LinearLayout.LayoutParams params;

    public ShopProductsRecyclerAdapter(Context context, List<ShopFavourBean.ResultBean> list, LinearLayout.LayoutParams params) {
        this.context = context;
        this.list = list;
        this.params = params;
    }

    @Override
    public ShopProductsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_goods_item_0, null);
        return new ShopProductsRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopProductsRecyclerAdapter.ViewHolder holder, final int position) {
        bindCell(list.get(position * 2), holder.iv_product, holder.tv_desc, holder.tv_price, holder.tv_price_unit, holder.tv_sale_num);
        holder.ll_2.setVisibility(View.VISIBLE);
        // The last row of an odd-length list has no second item.
        if (position * 2 + 1 < list.size()) {
            bindCell(list.get(position * 2 + 1), holder.iv_product2, holder.tv_desc2, holder.tv_price2, holder.tv_price_unit2, holder.tv_sale_num2);
        } else {
            holder.ll_2.setVisibility(View.GONE);
        }
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoods(list.get(position * 2).getGoods_id());
            }
        });
        holder.ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoods(list.get(position * 2 + 1).getGoods_id());
            }
        });
    }

    private void bindCell(ShopFavourBean.ResultBean product, ImageView iv, TextView tvDesc, TextView tvPrice, TextView tvUnit, TextView tvSale) {
        GlideImageLoader.getInstance().displayImage(context, product.getOriginal_img(), iv, true, 0, 0);
        tvDesc.setText(product.getGoods_name());
        tvPrice.setText(product.getShop_price());
        tvUnit.setVisibility(View.VISIBLE);
        tvSale.setVisibility(View.VISIBLE);
        tvSale.setText(String.format(context.getResources().getString(R.string.category_buy), product.getSales_sum()));
    }

    private void openGoods(String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Rows = items / 2 rounded up.
        return list == null || list.size() == 0 ? 0 : (list.size() + 1) / 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_1;
        private ImageView iv_product;
        private TextView tv_desc;
        private TextView tv_price;
        private TextView tv_sale_num;
        private TextView tv_price_unit;

        private LinearLayout ll_2;
        private ImageView iv_product2;
        private TextView tv_desc2;
        private TextView tv_price2;
        private TextView tv_sale_num2;
        private TextView tv_price_unit2;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_1 = (LinearLayout) itemView.findViewById(R.id.product_cell_layout1);
            iv_product = (ImageView) itemView.findViewById(R.id.iv_product);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_sale_num = (TextView) itemView.findViewById(R.id.tv_sale_num);
            tv_price_unit = (TextView) itemView.findViewById(R.id.tv_price_unit);

            ll_2 = (LinearLayout) itemView.findViewById(R.id.product_cell_layout2);
            iv_product2 = (ImageView) itemView.findViewById(R.id.iv_product2);
            tv_desc2 = (TextView) itemView.findViewById(R.id.tv_desc2);
            tv_price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            tv_sale_num2 = (TextView) itemView.findViewById(R.id.tv_sale_num2);
            tv_price_unit2 = (TextView) itemView.findViewById(R.id.tv_price_unit2);

            iv_product.setLayoutParams(params);
            iv_product2.setLayoutParams(params);
        }
    }
}
