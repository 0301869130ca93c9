/*
 * Binds each order to a card showing its number, status text, item count, total and a nested list
 * of its goods. It chooses which action buttons to show from the numeric order status plus the
 * pay, shipping and return sub-statuses. Most button clicks only pass the row position to the
 * DoOrderInterface set through setDoOrderInterface. The exceptions are the logistics button, which
 * opens BrowserActivity, and the card area, which opens OrderDetailActivity. The click listeners
 * repeat the status tests of the display switch, so both switches must change together when a
 * status or button is added.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.mineorder.OrderDetailActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.view.MListView;
import com.briterel.xinjk.vo.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderRecyclerAdapter extends RecyclerView.Adapter<MyOrderRecyclerAdapter.ViewHolder> {

    private List<OrderBean.ResultBean> list;
    private int type;
    private Context context;
    /**
     * Overwritten on every bind, so after binding it refers only to the nested adapter of the most
     * recently bound row.
     */
    private MyOrderDetailListAdapter goodsListAdapter;
    /**
     * Also overwritten on every bind; it holds the goods of the last bound order, never a merged
     * list.
     */
    private List<OrderBean.ResultBean.OrderGoodsBean> goodsList;
    /**
     * Must be set before any action button is clicked, because the click handlers call it without
     * a null check.
     */
    private DoOrderInterface doOrderInterface;

    public void setDoOrderInterface(DoOrderInterface doOrderInterface) {
        this.doOrderInterface = doOrderInterface;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next bind.
     */
    public MyOrderRecyclerAdapter(Context context, List<OrderBean.ResultBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes are not applied against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.recyclerview_my_order_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null or empty goods list is replaced by a new empty list, so the nested adapter always
        // receives a non-null list.
        goodsList = list.get(position).getOrder_goods();
        if (goodsList == null || goodsList.size() == 0) {
            goodsList = new ArrayList<>();
        }
        // A fresh nested adapter on each bind ensures a recycled holder never keeps the previous
        // order's goods.
        goodsListAdapter = new MyOrderDetailListAdapter(context, goodsList);
        holder.mlv.setAdapter(goodsListAdapter);
        holder.tv_order_sn.setText(list.get(position).getOrder_sn());
        holder.tvStatus.setText(list.get(position).getOrder_status_detail());
        // The status string is parsed once and captured as final for the click listeners below; a
        // non-numeric status throws NumberFormatException here.
        final int status = Integer.valueOf(list.get(position).getOrder_status());
        // For status 4 a fixed label replaces whatever status text the server sent.
        if (status == 4) {
            holder.tvStatus.setText("已完成");
        }
        /**
         * 数量
         */
        holder.tvNum.setText(String.format(context.getString(R.string.order_point_format), Integer.valueOf(list.get(position).getTotal_num())));
        /**
         * 总钱
         */
        holder.tvAllPrice.setText(String.format(context.getString(R.string.price_format), list.get(position).getTotal_amount()));
        /**
         * 是否显示按钮
         */
        holder.llActionBtn.setVisibility(View.VISIBLE);
        /**
         * 0 待付款,1 待发货,2 待收货,3 已取消,4 已完成,5 已作废,6 退货中
         */
        holder.tvBtn0.setVisibility(View.GONE);
        holder.tvBtn1.setVisibility(View.GONE);
        holder.tvBtn2.setVisibility(View.GONE);
        // All three buttons were hidden just above because holders are recycled, and each case
        // re-shows only its own. A status with no case, such as 2, therefore ends with no visible
        // button, and tvBtn2 is never shown.
        switch (status) {
            case 0://待付款 支付 取消
                // Unpaid with pay_status "0" gets pay and cancel buttons; any other pay_status
                // shows only the remind button in tvBtn1.
                if("0".equals(list.get(position).getPay_status())){
                    holder.tvBtn0.setText(context.getString(R.string.order_btn_pay));
                    holder.tvBtn0.setVisibility(View.VISIBLE);
                    holder.tvBtn1.setText(context.getString(R.string.order_btn_cancel));
                    holder.tvBtn1.setVisibility(View.VISIBLE);
                }else {
                    holder.tvBtn1.setText("提醒发货");
                    holder.tvBtn1.setVisibility(View.VISIBLE);
                }

                break;
            case 1://待发货 提醒发货
                holder.tvBtn0.setText(context.getString(R.string.order_btn_sure));
                holder.tvBtn0.setVisibility(View.VISIBLE);
                // Shipping_status "1" shows confirm plus logistics. Any other value shows only the
                // remind button, and tvBtn0 is hidden again after being made visible above.
                if("1".equals(list.get(position).getShipping_status())){
                    holder.tvBtn1.setText(context.getString(R.string.order_btn_look));
                    holder.tvBtn1.setVisibility(View.VISIBLE);
                }else {
                    holder.tvBtn1.setText("提醒发货");
                    holder.tvBtn1.setVisibility(View.VISIBLE);
                    holder.tvBtn0.setVisibility(View.GONE);
                }

                break;
            // Statuses 3, 4 and 5 share one delete button.
            case 3://已取消,4 已完成,5 已作废
            case 4://已取消,4 已完成,5 已作废
            case 5://已取消,4 已完成,5 已作废
                holder.tvBtn1.setText(context.getString(R.string.order_btn_delete));
                holder.tvBtn1.setVisibility(View.VISIBLE);
                break;
            case 6://退货中
                // Only radr_status "2" offers resubmission; otherwise the whole button row is
                // hidden, which works because it is made visible again at the start of each bind.
                if ("2".equals(list.get(position).getRadr_status())) {
                    holder.tvBtn1.setText("重新提交");
                    holder.tvBtn1.setVisibility(View.VISIBLE);
                }else {
                    holder.llActionBtn.setVisibility(View.GONE);
                }
                break;
            default:

                break;
        }
        // Listeners are rebuilt on every bind and capture this row's status and position. tvBtn0
        // only reacts for statuses 0 and 1, the only cases where it is shown.
        holder.tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0:

                        doOrderInterface.doPayOrder(position);
                        break;
                    case 1:

                        doOrderInterface.doSureOrder(position);
                        break;
                    default:
                        break;
                }
            }
        });
        // The pay and shipping sub-statuses are read again at click time, from the list as it
        // stands then, using the same tests as the display switch.
        holder.tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0:
                        if("0".equals(list.get(position).getPay_status())) {
                            doOrderInterface.doCancelOrder(position);
                        }else {
                            doOrderInterface.doRemindOrder(position);
                        }
                        break;
                    case 1:
                        if("1".equals(list.get(position).getShipping_status())){
                            Intent it = new Intent(context,BrowserActivity.class);
                            it.putExtra("title","查看物流");
                            // The logistics URL is URLAPI.express with the order id appended
                            // directly.
                            it.putExtra("url", URLAPI.express+list.get(position).getOrder_id());
                            context.startActivity(it);
                        } else {
                            doOrderInterface.doRemindOrder(position);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:

                        // Statuses 2 to 5 all route to delete, although the display switch shows
                        // this button only for 3, 4 and 5.
                        doOrderInterface.doDeleteOrder(position);
                        break;
                    case 6:

                        doOrderInterface.doSubmitCheckOrder(position);
                        break;
                    default:
                        break;
                }

            }
        });
        // The card area opens the order detail, passing the order id and the is_integral flag as
        // extras.
        holder.llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, OrderDetailActivity.class);
                it.putExtra("order_id", list.get(position).getOrder_id());
                it.putExtra("is_integral", list.get(position).getIs_integral());
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so an adapter built with null shows nothing instead of
        // failing.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MListView mlv;
        TextView tv_order_sn,tvStatus,tvTime,tvNum,tvAllPrice,tvBtn0,tvBtn1,tvBtn2;
        LinearLayout llBtn,llActionBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mlv = (MListView) itemView.findViewById(R.id.mlv);
            tv_order_sn = (TextView) itemView.findViewById(R.id.tv_order_sn);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvAllPrice = (TextView) itemView.findViewById(R.id.tv_all_price);
            llBtn = (LinearLayout) itemView.findViewById(R.id.ll_btn);
            llActionBtn = (LinearLayout) itemView.findViewById(R.id.ll_action_btn);
            tvBtn0 = (TextView) itemView.findViewById(R.id.tv_btn_0);
            tvBtn1 = (TextView) itemView.findViewById(R.id.tv_btn_1);
            tvBtn2 = (TextView) itemView.findViewById(R.id.tv_btn_2);
        }
    }

    //对订单的操作接口
    public interface DoOrderInterface {
        /**
         * Each callback receives only the adapter position, and the host looks the order up in its
         * own copy of the list.
         */
        void doCancelOrder(int position);

        void doPayOrder(int position);

        void doSureOrder(int position);

        void doDeleteOrder(int position);

        void doSubmitCheckOrder(int position);

        void doRemindOrder(int position);//提醒发货
    }
}
