package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.MineWithdrawalsBean;

import java.util.List;

/**
 * Lists withdrawal records: bank name, amount with a "- " prefix, status, rejection reason and
 * time. Reuses the wallet item layout, with the shopping card view always hidden.
 */
public class MineWithdrawalsRecyclerAdapter extends RecyclerView.Adapter<MineWithdrawalsRecyclerAdapter.ViewHolder>{

    private Context context;
    private List<MineWithdrawalsBean.ResultBean> list;

    public MineWithdrawalsRecyclerAdapter(Context context, List<MineWithdrawalsBean.ResultBean> list) {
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
    public MineWithdrawalsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The shared layout must also contain tv_reason. Otherwise the ViewHolder gets null and
        // the status switch throws when it sets visibility.
        View view = View.inflate(context,R.layout.recyclerview_mine_wallets_item,null);//填充view
        return new MineWithdrawalsRecyclerAdapter.ViewHolder(view);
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
    public void onBindViewHolder(MineWithdrawalsRecyclerAdapter.ViewHolder holder, int position) {
        MineWithdrawalsBean.ResultBean product = list.get(position);  //获取列表的position对应的data
        holder.tv_desc.setText(product.getBank_name());//描述
        holder.tv_money.setText("- "+product.getMoney());  //金额
        /*
        -1为提现驳回、1为审核通过、2为提现成功、0为审核中。
         */
            //提现状态
            switch (product.getStatus()){
                case "-1":
                    holder.tv_remark.setText("提现驳回");
                    // The reason line shows only for rejected withdrawals. The other known codes
                    // use INVISIBLE, which keeps its space in the layout, unlike GONE.
                    holder.tv_reason.setText("拒绝原因："+product.getRemark());
                    holder.tv_reason.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.tv_remark.setText("审核通过");
                    holder.tv_reason.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    holder.tv_remark.setText("提现成功");
                    holder.tv_reason.setVisibility(View.INVISIBLE);
                    break;
                case "0":
                    holder.tv_remark.setText("审核中");
                    holder.tv_reason.setVisibility(View.INVISIBLE);
                    break;
                // Unknown codes leave the tv_remark text and tv_reason visibility as the previous
                // item bound to this holder set them.
                default:break;
            }
            // Amount and status are always shown, whatever the code.
            holder.tv_money.setVisibility(View.VISIBLE);
            holder.tv_remark.setVisibility(View.VISIBLE);
        // This list never shows the shopping card view.
        holder.tv_card.setVisibility(View.GONE);//购物卡隐藏

        holder.tv_time.setText(list.get(position).getCreate_time());  //时间
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return list != null && list.size() != 0 ? list.size() : 0;  //判空
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_desc; //描述
        private TextView tv_money;  //金额
        private TextView tv_card;  //购物卡
        private TextView tv_time;  //时间
        private TextView tv_remark;  //   审核通过
        private TextView tv_reason;  //   拒绝原因

        public ViewHolder(View itemView) {
            super(itemView);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_card=itemView.findViewById(R.id.tv_card);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_remark=itemView.findViewById(R.id.tv_remark);
            tv_reason=itemView.findViewById(R.id.tv_reason);
        }
    }
}
