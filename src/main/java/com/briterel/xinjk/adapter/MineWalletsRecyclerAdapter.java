package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.MineBillsBean;

import java.util.List;

/**
 * Lists wallet bill records: description, gold and shopping card changes, and change time. Zero
 * amounts are hidden.
 */
public class MineWalletsRecyclerAdapter extends RecyclerView.Adapter<MineWalletsRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<MineBillsBean.ResultBean> list;

    public MineWalletsRecyclerAdapter(Context context, List<MineBillsBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Create a new {@link RecyclerView.ViewHolder} and initializes some private fields to be used by RecyclerView.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     * <p>
     * // R.layout.recyclerview_mine_wallets_item  xml布局文件
     */
    @Override
    public MineWalletsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the item's root element are not applied.
        // MineWithdrawalsRecyclerAdapter inflates this same layout.
        View view = View.inflate(context,R.layout.recyclerview_mine_wallets_item,null);//填充view
        return new ViewHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MineBillsBean.ResultBean product = list.get(position);  //获取列表的position对应的data
        holder.tv_desc.setText(product.getDesc());//描述

        // No sign is added here; the amount text is shown as the bean holds it, unlike the "+ "
        // prefix in the income list.
        holder.tv_money.setText(product.getUser_money()+"金币");  //金币
        holder.tv_card.setText(product.getPay_points()+"购物卡");  //购物卡

        //隐藏掉为零的字段
        if (SomeUtil.isStrNull(product.getUser_money()) || "0.00".equals(product.getUser_money())){ //判断是否为空或为0
            holder.tv_money.setVisibility(View.GONE);
        }else {
            holder.tv_money.setVisibility(View.VISIBLE);
        }
        if (SomeUtil.isStrNull(product.getPay_points()) || "0.00".equals(product.getPay_points())){ //判断是否为空或为0
            holder.tv_card.setVisibility(View.GONE);
        }else {
            holder.tv_card.setVisibility(View.VISIBLE);
        }

        // Reads the same item as product.
        holder.tv_time.setText(list.get(position).getChange_time());  //时间
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null && list.size() != 0 ? list.size() : 0;  //判空
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_desc; //描述
        private TextView tv_money;  //金币
        private TextView tv_card;  //购物卡
        private TextView tv_time;  //时间
        private TextView tv_remark;  //   审核通过

        public ViewHolder(View itemView) {
            super(itemView);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_card=itemView.findViewById(R.id.tv_card);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_remark=itemView.findViewById(R.id.tv_remark);
        }
    }
}
