package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.MineGoldListBean;

import java.util.List;

/**
 * Lists gold records with their content, review status and creation time.
 */
public class MineGoldListAdapter extends RecyclerView.Adapter<MineGoldListAdapter.ViewHolder> {

    private Context context;
    private List<MineGoldListBean.ResultBean.ListBean> list;

    public MineGoldListAdapter(Context context, List<MineGoldListBean.ResultBean.ListBean> list) {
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
     * // R.layout.adapter_mine_gold_list  xml布局文件
     */
    @Override
    public MineGoldListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the item's root element are not applied.
        View view = View.inflate(context,R.layout.adapter_mine_gold_list,null);//填充view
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
        MineGoldListBean.ResultBean.ListBean product = list.get(position);  //获取列表的position对应的data
        holder.tv_desc.setText(product.getContent());//描述

        //审核驳回	-1   审核通过	1   审核成功	 2   审核中	 0
        switch (product.getStatus()){
            case "-1":
                holder.tv_remark.setText("审核驳回");
                break;
            case "1":
                holder.tv_remark.setText("审核通过");
                break;
            case "2":
                holder.tv_remark.setText("审核成功");
                break;
            case "0":
                holder.tv_remark.setText("审核中");
                break;
            // Unknown codes clear the text so a reused row does not show the previous item's
            // status.
            default:
                holder.tv_remark.setText("");
                break;
        }
            // The status view is always visible, even when its text is empty.
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_time.setText(list.get(position).getCreate_time_str());  //时间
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
        private TextView tv_time;  //时间
        private TextView tv_remark;  //   审核通过

        public ViewHolder(View itemView) {
            super(itemView);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_remark=itemView.findViewById(R.id.tv_remark);
        }
    }
}
