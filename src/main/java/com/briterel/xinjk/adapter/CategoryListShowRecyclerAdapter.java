/*
 * Lays out goods two per row in a RecyclerView: row n shows list element 2n in the left cell and
 * element 2n+1, if present, in the right cell. getItemCount rounds the number of goods up to whole
 * rows, and onBindViewHolder hides the right cell when an odd count leaves it empty. Tapping
 * either cell opens GoodsDetailActivity with that cell's goods_id. When the constructor's type is
 * 0, each ViewHolder gives both product images the caller's layout params.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.CategoryListShowBean;

import java.util.List;

/**
 * 描    述：列表展示页面
 */

public class CategoryListShowRecyclerAdapter extends RecyclerView.Adapter<CategoryListShowRecyclerAdapter.ViewHolder> {

    private List<CategoryListShowBean.ResultBean.GoodsListBean> list;
    private Context context;
    private LinearLayout.LayoutParams params;
    /**
     * Only 0 has an effect here: it makes the ViewHolder apply params to both images.
     */
    private int type=0;

    public CategoryListShowRecyclerAdapter(Context context, List<CategoryListShowBean.ResultBean.GoodsListBean> list,LinearLayout.LayoutParams params,int type) {
        this.context = context;
        this.list = list;
        this.type=type;
        this.params=params;
    }

    @Override
    public CategoryListShowRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //首先将要填充的View转换成V对象
        View view = View.inflate(context, R.layout.recyclerview_goods_item_0, null);
        return new CategoryListShowRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryListShowRecyclerAdapter.ViewHolder holder, final int position) {
        //绑定数据
        CategoryListShowBean.ResultBean.GoodsListBean product1 = list.get(position*2);
        GlideImageLoader.getInstance().displayImage(context,product1.getOriginal_img(),holder.iv_product,true,0,0);
        SpannableString spannableString = new SpannableString(product1.getGoods_name());
        holder.tv_desc.setText(spannableString);
        holder.tv_price.setText(product1.getShop_price());
        // Price unit and sales count are made visible on every bind, so a recycled row is restored
        // to its full form.
        holder.tv_price_unit.setVisibility(View.VISIBLE);
        holder.tv_sale_num.setVisibility(View.VISIBLE);
        // The category_buy string resource is the format pattern and the sales count is its
        // argument.
        holder.tv_sale_num.setText(String.format(context.getResources().getString(R.string.category_buy), product1.getSales_sum()));


        // Made visible first because a recycled holder may have hidden it for a short last row.
        holder.ll_2.setVisibility(View.VISIBLE);
        // With 5 goods, row 1 checks 3 < 5 and fills the right cell with element 3, while row 2
        // checks 5 < 5, fails and hides the right cell.
        if(position*2+1<list.size()){
            CategoryListShowBean.ResultBean.GoodsListBean product2 = list.get(position*2+1);
            GlideImageLoader.getInstance().displayImage(context,product2.getOriginal_img(),holder.iv_product2,true,0,0);

            SpannableString spannableString2 = new SpannableString(product2.getGoods_name());
            holder.tv_desc2.setText(spannableString2);
            holder.tv_price_unit2.setVisibility(View.VISIBLE);
            holder.tv_price2.setText(product2.getShop_price());
            holder.tv_sale_num2.setVisibility(View.VISIBLE);
            holder.tv_sale_num2.setText(String.format(context.getResources().getString(R.string.category_buy), product2.getSales_sum()));
        }else{
            holder.ll_2.setVisibility(View.GONE);
        }

        // The listeners capture the bound position and look the goods up again at tap time, at
        // indices 2·position and 2·position+1.
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id",list.get(position*2).getGoods_id());
                context.startActivity(intent);
            }
        });

        // Also set when the cell is GONE; a GONE view gets no taps, so the index past the end is
        // not read.
        holder.ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id",list.get(position*2+1).getGoods_id());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Rows equal size / 2 rounded up: 4 goods give 2 rows, 5 goods give 2 + 1 = 3, and a null
        // or empty list gives 0.
        return list == null || list.size() == 0 ? 0 : list.size()%2==0?list.size()/2:list.size()/2+1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private  LinearLayout ll_1;
        private ImageView iv_product;
        private TextView tv_desc;
        private TextView tv_price;
        private TextView tv_sale_num;
        private TextView tv_price_unit;

        private  LinearLayout ll_2;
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
            tv_price_unit=(TextView)itemView.findViewById(R.id.tv_price_unit);

            ll_2 = (LinearLayout) itemView.findViewById(R.id.product_cell_layout2);
            iv_product2 = (ImageView) itemView.findViewById(R.id.iv_product2);
            tv_desc2 = (TextView) itemView.findViewById(R.id.tv_desc2);
            tv_price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            tv_sale_num2 = (TextView) itemView.findViewById(R.id.tv_sale_num2);
            tv_price_unit2=(TextView)itemView.findViewById(R.id.tv_price_unit2);

            // Reads the adapter's type and params, which the constructor sets before any holder is
            // created.
            if(type==0){
                //设置布局 自适宜
                iv_product.setLayoutParams(params);
                iv_product2.setLayoutParams(params);
            }
        }

    }




}
