/*
 * Shows the signed-in user's orders as a tabbed, paged list and lets the user act on each order. A
 * tab strip picks one of six status filters. Tab choice, pull-to-refresh, load-more and onResume
 * each set the page number and call mLoad. mLoad builds a GET URL from the filter, token and page,
 * then merges the parsed rows into the list that the adapter shows. The adapter reports row
 * actions through DoOrderInterface by position: confirm, cancel and delete go through a two-button
 * dialog before postLoad, remind posts at once, and pay opens a payment screen. An onLogin
 * callback from either request opens the login screen and closes this one.
 */
package com.briterel.xinjk.activity.mineorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.pay.OrderPayActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.pay.SubmitPayGiftActivity;
import com.briterel.xinjk.adapter.MyOrderRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.HorizontalSlidingTabStrip;
import com.briterel.xinjk.vo.OrderBean;
import com.briterel.xinjk.vo.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 我的订单
 */

public class MineOrderActivity extends BaseActivity implements MyOrderRecyclerAdapter.DoOrderInterface {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tabs)
    HorizontalSlidingTabStrip tabs;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Tab labels; their order must match the index cases in getTypeStr, because the selected index
     * is sent as the filter.
     */
    private List<String> cateNames;
    /**
     * Selected tab index from 0 to 5; it is saved across recreation and read by mLoad to build the
     * type parameter.
     */
    private int currentItem = 0;

    /**
     * Page number sent as the p parameter, starting at 1; load-more raises it before the request
     * and a failed later page lowers it back.
     */
    private int page = 1;
    /**
     * Used only to judge whether more pages exist: with 10, a page of fewer than 5 rows turns
     * load-more off.
     */
    private int page_size = 10;
    /**
     * Last parsed response, set to null before each request so a stale result is never read.
     */
    private OrderBean orderBean;
    private MyOrderRecyclerAdapter orderRecyclerAdapter;
    /**
     * Rows the adapter draws; the positions passed to the do* callbacks index into this list.
     */
    private List<OrderBean.ResultBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_order;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.mine_order));
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the launching intent, so a recreated screen keeps the tab the user
        // picked rather than the one it was opened with.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("currentItem",0);
        }else{
            mIntent ();
        }
        mInit ();
        mListener ();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentItem",currentItem);
        super.onSaveInstanceState(outState);
    }

    private void mIntent () {
        // Launch tab from the intent, defaulting to 0 (all orders).
        currentItem = getIntent ().getIntExtra ("currentItem",0);
    }

    private void mInit () {
        cateNames = new ArrayList<> ();
        cateNames.add ("全部");
        cateNames.add ("待付款");
        cateNames.add ("待审核");
        cateNames.add ("待发货");
        cateNames.add ("待收货");
        cateNames.add ("已完成");
        tabs.setPhoneWidth (AppInfoHelper.getPhoneWidth (this));
        tabs.setIndicatorHeight (SomeUtil.dp2px (this,3));
        tabs.setUnderlineHeight (0);
        tabs.setDividerColor (getResources ().getColor (R.color.transparent));
        tabs.setTextColor (getResources ().getColor (R.color.word_color2));
        tabs.setIndicatorColor (getResources ().getColor (R.color.main));
        // Picking a tab restarts at page 1, so the new filter replaces the rows instead of
        // appending to the old filter's pages.
        tabs.setActionInterface (new HorizontalSlidingTabStrip.ActionInterface () {
            @Override
            public void doChosePosition (int position) {
                currentItem = position;
                page=1;
                mLoad();
            }
        });
        tabs.setCurrentItem (currentItem);
        tabs.setNotifyDataSetChanged (cateNames);

        list = new ArrayList<> ();
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        rlv.setLayoutManager(layoutManager);
        // Load-more stays off until a successful response shows there are rows to page through.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        tvEmpty.setText ("还没有相应的订单哦");
        tvEmpty.setVisibility (View.VISIBLE);
        // The adapter keeps this same list instance, so later clear and addAll calls followed by
        // notifyDataSetChanged update it without a new adapter.
        orderRecyclerAdapter = new MyOrderRecyclerAdapter(this, list,currentItem);
        orderRecyclerAdapter.setDoOrderInterface (this);
        rlv.setAdapter(orderRecyclerAdapter);
    }

    private void mLoad () {
        dialogShow ();
        // For example, tab 1 on page 2 appends "&type=WAITPAY&token=<token>&p=2" to URLAPI.ORDER.
        String url = URLAPI.ORDER + "&type=" + getTypeStr (currentItem) + "&token=" + LoginHelper.getToken() + "&p="+page;
        orderBean=null;
        HttpActionImpl.getInstance().get_ActionLogin(MineOrderActivity.this, url, true,new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh (true);
                rlv.stopLoadMore();
                orderBean = JsonUtil.getInstance().jsonObj(result, OrderBean.class);
                List<OrderBean.ResultBean> mList = orderBean.getResult ();
                rlv.setLoadMore(true);
                llEmpty.setVisibility (View.GONE);
                // A null or empty result ends paging; on page 1 it shows the empty view, while on
                // a later page the rows already loaded stay.
                if (mList==null||mList.size () == 0) {
                    rlv.setLoadMore(false);
                    if (page==1){
                        llEmpty.setVisibility (View.VISIBLE);
                    }
                }else {
                    // A short page means the end: 4 rows turn load-more off, while 5 to 9 rows
                    // still allow another request.
                    if (mList.size () < page_size / 2) {
                        rlv.setLoadMore(false);
                    }
                    llEmpty.setVisibility (View.GONE);
                }
                // Page 1 replaces the rows and later pages append, so a refresh never duplicates
                // orders.
                if (page == 1) {
                    list.clear();
                }
                if (mList != null) {
                    list.addAll(mList);
                }
                orderRecyclerAdapter.notifyDataSetChanged ();
            }

            @Override
            public void onLogin (String result) {
                dialogDismiss();
                rlv.stopRefresh (false);
                rlv.stopLoadMore();
                startActivity (new Intent (MineOrderActivity.this,LoginActivity.class));
                MineOrderActivity.this.finish ();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh (false);
                rlv.stopLoadMore();
                // A failed first page shows the empty view; a failed later page leaves the current
                // list visible and is asked for again by the next load-more.
                if (page==1){
                    llEmpty.setVisibility (View.VISIBLE);
                } else {
                    page--;
                }

            }
        });
    }

    /**
     * Maps a tab index to the server's type value; any index outside 0 to 5 gives an empty string.
     */
    private String getTypeStr (int type) {
        String typeStr = "";
        switch (type) {
            case 0://全部
                typeStr = "All";
                break;
            case 1://待付款
                typeStr = "WAITPAY";
                break;
            case 2://待审核
                typeStr = "WAITCHECK";
                break;
            case 3://待发货
                typeStr = "WAITSEND";
                break;
            case 4://待收货
                typeStr = "WAITRECEIVE";
                break;
            case 5://已完成
                typeStr = "FINISH";
                break;
        }
        return typeStr;
    }

    private void mListener () {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and onFailure lowers it again if this
                // page fails.
                page++;
                mLoad();
            }
        });
    }

    /**
     * nflag picks the action: 0 confirms receipt, 1 cancels, 2 deletes, 3 sends a reminder. The
     * do* callbacks and disPlayTwoDialog use the same codes, and any other value leaves the URL
     * empty.
     */
    private void postLoad (String order_id, int nflag) {
        dialogShow();
        String url = "";
        switch (nflag) {
            case 0:
                url = URLAPI.ORDER_CONFIRM;
                break;
            case 1:
                url = URLAPI.ORDER_CANCE;
                break;
            case 2:
                url = URLAPI.DEL_ORDER;
                break;
            case 3:
                url = URLAPI.ORDER_remindMsg;
                break;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, url, params, false,new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // A reminder only shows the server's message, while the other actions reload from
                // page 1 to show the changed order.
                if (nflag==3){
                    ResultBean resultBean = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                    displayMessage(resultBean.getMsg().toString());
                }else{
                    page = 1;
                    mLoad();
                }
            }

            @Override
            public void onLogin (String result) {
                startActivity (new Intent (MineOrderActivity.this,LoginActivity.class));
                MineOrderActivity.this.finish ();
            }

            @Override
            public void onFailure(String strMsg) {
                // On failure the list is left as it was and only the server's message is shown.
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    public void doCancelOrder (int position) {
        // Cancelling uses code 1 and needs the user's confirmation in the dialog before anything
        // is posted.
        disPlayTwoDialog (list.get (position).getOrder_id (),1);
    }

    @Override
    public void doDeleteOrder (int position) {
        disPlayTwoDialog (list.get (position).getOrder_id (),2);
    }

    @Override
    public void doSubmitCheckOrder (int position) {
        // Review submission hands over the order number with orderFlag 1 to SubmitPayGiftActivity.
        Intent intent = new Intent (this,SubmitPayGiftActivity.class);
        intent.putExtra ("order_sn",list.get (position).getOrder_sn ());
        intent.putExtra ("orderFlag",1);
        startActivity (intent);
    }

    /**
     * Picks the payment screen. An order whose is_immediately is "0" goes to
     * OrderPayOtherActivity, and so does one whose pay type is "1" or "2"; both carry goods_type.
     * Any other order goes to OrderPayActivity without goods_type. For example, is_immediately "1"
     * with pay type "3" opens OrderPayActivity.
     */
    @Override
    public void doPayOrder (int position) {
       if("0".equals(list.get(position).getIs_immediately())){
            Intent it = new Intent(MineOrderActivity.this, OrderPayOtherActivity.class);
            it.putExtra("order_id",list.get(position).getOrder_id());
            it.putExtra("orderSn",list.get(position).getOrder_sn());
            it.putExtra("payables",list.get(position).getOrder_amount());
            it.putExtra("goods_type",list.get (position).getIs_pay_type());
            startActivity(it);

        }else{
           if("1".equals(list.get(position).getIs_pay_type())||"2".equals(list.get(position).getIs_pay_type())){
               Intent it = new Intent(MineOrderActivity.this, OrderPayOtherActivity.class);
               it.putExtra("order_id",list.get(position).getOrder_id());
               it.putExtra("orderSn",list.get(position).getOrder_sn());
               it.putExtra("payables", list.get(position).getOrder_amount());
               it.putExtra("goods_type",list.get (position).getIs_pay_type());
               startActivity(it);
           }else{
               Intent it = new Intent(MineOrderActivity.this, OrderPayActivity.class);
               it.putExtra("order_id",list.get(position).getOrder_id());
               it.putExtra("orderSn",list.get(position).getOrder_sn());
               it.putExtra("payables", list.get(position).getOrder_amount());
               startActivity(it);
           }
        }

    }

    @Override
    public void doRemindOrder (int position) {
        // A reminder is harmless, so it posts with code 3 and skips the confirmation dialog.
        postLoad (list.get (position).getOrder_id (),3);
    }

    @Override
    public void doSureOrder (int position) {
        // Confirming receipt uses code 0 and asks first, like cancel and delete.
        disPlayTwoDialog (list.get (position).getOrder_id (),0);
    }

    /**
     * Two-button confirmation: md_tv1 holds the question for codes 0 to 2, md_tv2 closes the
     * dialog, and md_tv3 posts the action. A code outside 0 to 2 leaves the question blank and
     * posts nothing.
     */
    private void disPlayTwoDialog (final String order_id, final int nflag) {
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialog_two);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        switch (nflag) {
            case 0:
                md_tv1.setText(getResources().getString(R.string.order_shouhuo_str));
                break;
            case 1:
                md_tv1.setText(getResources().getString(R.string.order_cancel_str));
                break;
            case 2:
                md_tv1.setText(getResources().getString(R.string.order_delete_str));
                break;
        }
        md_tv2.setText(getResources().getString(R.string.cancel));
        md_tv3.setText(getResources().getString(R.string.sure));
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only codes 0 to 2 post. The dialog is dismissed right after the request starts,
                // so it closes before the result arrives.
                switch (nflag) {
                    case 0:
                        postLoad(order_id,nflag);
                        break;
                    case 1:
                        postLoad(order_id,nflag);
                        break;
                    case 2:
                        postLoad(order_id,nflag);
                        break;
                }
                myDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading here from page 1 also discards any pages gained through load-more, so the list
        // restarts at the top after returning.
        super.onResume();
        // This is also the first load, since onCreate never calls mLoad; it runs again from page 1
        // whenever this screen comes back, such as after the pay or review screens.
        page = 1;
        mLoad ();
    }
}
