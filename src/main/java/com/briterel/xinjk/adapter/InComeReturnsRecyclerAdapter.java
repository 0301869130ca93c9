package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.InComeReturnBean;

import java.util.List;

/**
 * Lists income return records. Each row shows a description chosen by type, the gold and shopping
 * card amounts, and the creation time. Zero amounts are hidden.
 */
public class InComeReturnsRecyclerAdapter extends RecyclerView.Adapter<InComeReturnsRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<InComeReturnBean.ResultBean> list;

    public InComeReturnsRecyclerAdapter(Context context, List<InComeReturnBean.ResultBean> list) {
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
     * // R.layout.recyclerview_income_return_item  xml布局文件
     */
    @Override
    public InComeReturnsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_ attributes of the item's root element, so
        // the row is not sized relative to the RecyclerView.
        View view = View.inflate(context,R.layout.recyclerview_income_return_item,null);//填充view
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
        InComeReturnBean.ResultBean product = list.get(position);  //获取列表的position对应的data
        // The default text is set on every bind because holders are reused. Only type 2 replaces
        // it; every other type shows the order text.
        holder.tv_desc.setText("订单收益");//描述
        if (product.getType()==2){
            holder.tv_desc.setText("礼包收益");//描述
        }
        // Text is set even for empty or zero amounts; the checks below hide those views.
        holder.tv_money.setText("+ "+product.getMoney()+"金币");  //金币
        holder.tv_card.setText("+ "+product.getPay_points()+"购物卡");  //购物卡

        //隐藏掉为零的字段
        if (SomeUtil.isStrNull(product.getMoney()) || "0.00".equals(product.getMoney())){ //判断是否为空或为0
            holder.tv_money.setVisibility(View.GONE);
        }else {
            holder.tv_money.setVisibility(View.VISIBLE);
        }
        if (SomeUtil.isStrNull(product.getPay_points()) || "0.00".equals(product.getPay_points())){ //判断是否为空或为0
            holder.tv_card.setVisibility(View.GONE);
        }else {
            holder.tv_card.setVisibility(View.VISIBLE);
        }

        holder.tv_time.setText(list.get(position).getCreate_time());  //时间
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The size check alone never changes the result.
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
