/*
 * Lists earning records, showing for each its type, a gold-coin amount, a shopping-card amount and
 * the time. Each amount line is hidden when its value is empty or exactly "0.00".
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.AgentReturnBean;

import java.util.List;

/**
 * 收益明细
 */

public class AgentsReturnsRecyclerAdapter extends RecyclerView.Adapter<AgentsReturnsRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<AgentReturnBean.ResultBean> list;

    public AgentsReturnsRecyclerAdapter(Context context, List<AgentReturnBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_income_return_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row is filled from the list entry at its own position; the list is held by
        // reference from the constructor.
        final AgentReturnBean.ResultBean product = list.get(position);
        holder.tv_desc.setText(product.getType_name());//收益类型
        // The text is set before the visibility check, so a hidden line still carries its amount.
        holder.tv_money.setText("+ " + product.getMoney() + "金币");
        holder.tv_card.setText("+ " + product.getPoint_money() + "购物卡");

        // The comparison is on exact strings: "0.00" hides the line, but "0" or "0.0" would still
        // show "+ 0 金币".
        if (!SomeUtil.isStrNull(product.getMoney()) && !"0.00".equals(product.getMoney())) {
            holder.tv_money.setVisibility(View.VISIBLE);
        } else {
            holder.tv_money.setVisibility(View.GONE);
        }
        // Same rule for the card amount, applied independently, so a row may show both lines, one,
        // or neither.
        if (!SomeUtil.isStrNull(product.getPoint_money()) && !"0.00".equals(product.getPoint_money())) {
            holder.tv_card.setVisibility(View.VISIBLE);
        } else {
            holder.tv_card.setVisibility(View.GONE);
        }

        holder.tv_time.setText(list.get(position).getAdd_time());

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as for an empty one.
        return ((list != null && list.size() != 0) ? list.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_desc, tv_money, tv_card, tv_time, tv_remark;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_card = (TextView) itemView.findViewById(R.id.tv_card);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
