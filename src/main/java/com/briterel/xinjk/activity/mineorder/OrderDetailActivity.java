/*
 * Shows one order, fetched by its order_id, and offers the actions that fit the order's status.
 * onResume calls mLoad, which requests the order, refills the goods list and then calls
 * setOrderData. setOrderData fills the labels, picks the status icon and the visible bottom
 * buttons, and, while payment is pending with a numeric down_time, starts a countdown whose
 * refresh callback calls mLoad again. The two button listeners branch on the loaded status code:
 * they open payment, tracking or resubmit screens, or go through disPlayTwoDialog to postLoad,
 * which posts confirm, cancel, delete or remind and then reloads or closes the screen. order_id is
 * the only state kept across recreation.
 */
package com.briterel.xinjk.activity.mineorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.pay.OrderPayActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.pay.SubmitPayGiftActivity;
import com.briterel.xinjk.adapter.OrderDetailListViewAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.OrderPayCodeDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.MListView;
import com.briterel.xinjk.vo.OrderDetailBean;
import com.briterel.xinjk.vo.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：订单号==order_sn
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_order_time_creat)
    TextView tvOrderTimeCreat;
    @BindView(R.id.tv_order_time_pay)
    TextView tvOrderTimePay;
    @BindView(R.id.tv_order_time_send)
    TextView tvOrderTimeSend;
    @BindView(R.id.tv_order_time_sure)
    TextView tvOrderTimeSure;
    @BindView(R.id.tv_order_time_finish)
    TextView tvOrderTimeFinish;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_b)
    TextView tvPriceB;
    @BindView(R.id.tv_price_fre)
    TextView tvPriceFre;
    @BindView(R.id.tv_should_pay)
    TextView tvShouldPay;
    @BindView(R.id.tv_btn_0)
    TextView tvBtn0;
    @BindView(R.id.tv_btn_1)
    TextView tvBtn1;
    @BindView(R.id.mlv)
    MListView mlv;
    @BindView(R.id.iv_order_status)
    ImageView ivOrderStatus;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_time_pay)
    TextView tvTimePay;

    @BindView(R.id.rl_addr)
    RelativeLayout rlAddr;
    @BindView(R.id.iv_delivery_go)
    ImageView ivDeliveryGo;
    @BindView(R.id.tv_radr_note)
    TextView tvRadrNote;
    @BindView(R.id.iv_addr)
    ImageView ivAddr;


    /**
     * Whole parsed response from the latest accepted load; setOrderData reads radr_note through
     * it, while all other order fields come through detailBean.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Result part of the latest accepted load. It stays null until a load returns a non-empty
     * goods list, and a later load with an empty list keeps the earlier value and labels.
     */
    private OrderDetailBean.ResultBean detailBean;
    /**
     * Server id of the order, from the launching intent or restored state; sent as id in the
     * detail query and as order_id in every post.
     */
    private String order_id;
    /**
     * Backing list handed to the adapter once; mLoad clears and refills it in place so the adapter
     * keeps the same reference.
     */
    private List<OrderDetailBean.ResultBean.GoodsListBean> list;
    private OrderDetailListViewAdapter orderDetailListViewAdapter;
    /**
     * Countdown for the pending-payment window. At most one is held: setOrderData and onStop
     * cancel and null it before anything else can start another.
     */
    private OrderPayCodeDownTimer payCodeDownTimer;
    /**
     * Seconds left to pay, as sent by the server; it is multiplied by 1000 for the timer, so "900"
     * gives 900000 ms.
     */
    private String downTime;
    /**
     * Amount still due (order_amount), passed to the payment screens as payables.
     */
    private String mPay;
    private String orderSn;

    /**
     * Start empty and are overwritten by setOrderData with is_pay_type and is_immediately, which
     * together choose the payment screen in tvBtn0's handler.
     */
    private String goodsType = "";
    private String isImmediately = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("订单详情");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * Restored state takes precedence over the intent for order_id. The first load is left to
     * onResume, which runs after onCreate, so the list and listeners are ready before any data
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            order_id = savedInstanceState.getString("order_id");
        } else {
            getIntentData();
        }
        mInit();
        mListener();
    }

    private void getIntentData() {
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("order_id", order_id);
        super.onSaveInstanceState(outState);
    }

    private void mInit() {
        // Binds the adapter to the shared list once; later loads only change that list's contents.
        list = new ArrayList<>();
        orderDetailListViewAdapter = new OrderDetailListViewAdapter(this, list);
        mlv.setAdapter(orderDetailListViewAdapter);
    }

    /**
     * 获取数据
     */
    public void mLoad() {
        // Called from onResume, the countdown's refresh callback, successful confirm and cancel
        // posts, and the fallback branches of both buttons, so each of these refetches the whole
        // order.
        dialogShow();
        // URLAPI.ORDER_DETAIL is followed directly by "&id=", so it must already carry a query
        // string; the token comes from LoginHelper at call time.
        final String url = URLAPI.ORDER_DETAIL + "&id=" + order_id + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(this, url,
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        orderDetailBean = JsonUtil.getInstance().jsonObj(result, OrderDetailBean.class);
                        // A response that does not parse or has no result returns here, leaving
                        // the screen as it was after the previous load.
                        if (orderDetailBean == null || orderDetailBean.getResult() == null) {
                            return;
                        }
                        List<OrderDetailBean.ResultBean.GoodsListBean> mList = orderDetailBean.getResult().getGoods_list();
                        // An order with no goods also stops here, before detailBean or any label
                        // is touched, so status, buttons and timer keep their earlier state.
                        if (mList == null || mList.size() == 0) {
                            return;
                        }
                        list.clear();
                        list.addAll(mList);
                        orderDetailListViewAdapter.notifyDataSetChanged();

                        // detailBean is replaced only after the goods list was accepted, which
                        // keeps the list and the labels from the same response.
                        detailBean = orderDetailBean.getResult();
                        setOrderData();
                    }

                    @Override
                    public void onLogin(String result) {
                        // The server signalled that login is needed; the screen hands over to the
                        // login activity and closes itself.
                        dialogDismiss();
                        startActivity(new Intent(OrderDetailActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                });
    }

    /**
     * Renders detailBean into the views. Every status-dependent view is first reset to hidden or
     * default text, then exactly one branch of the status chain shows what that status needs, so
     * after a reload no button or label from an earlier status stays visible.
     */
    private void setOrderData() {
        tvName.setText("收货人:" + detailBean.getConsignee());
        tvPhone.setText(detailBean.getMobile());
        // Country "1" shows country name plus address; any other value builds the line from
        // province, city, district, optional town and address, joined by single spaces.
        if ("1".equals(detailBean.getCountry())) {
            tvAddress.setText(detailBean.getCountry_name() + " " + detailBean.getAddress());
        } else {
            // An empty town still keeps its separators, e.g. province "P", city "C", district "D",
            // no town and address "A" give "P C D  A" with two spaces.
            String twon = "";
            if (!SomeUtil.isStrNull(detailBean.getTownName())) {
                twon = detailBean.getTownName();
            }
            tvAddress.setText(detailBean.getProvinceName() + " " + detailBean.getCityName() + " " + detailBean.getDistrictName() + " " + twon + " " + detailBean.getAddress());
        }

        orderSn = detailBean.getOrder_sn();
        tvOrderSn.setText(orderSn);
        tvNote.setText(SomeUtil.isStrNull(detailBean.getUser_note()) ? "买家未留下任何信息" : detailBean.getUser_note());
        // A time of "0" marks a step that has not happened yet and is shown as blank.
        tvOrderTimeCreat.setText("0".equals(detailBean.getAdd_time()) ? "" : detailBean.getAdd_time());
        tvOrderTimePay.setText("0".equals(detailBean.getPay_time()) ? "" : detailBean.getPay_time());
        tvOrderTimeSend.setText("0".equals(detailBean.getShipping_time()) ? "" : detailBean.getShipping_time());
        tvOrderTimeSure.setText("0".equals(detailBean.getConfirm_time()) ? "" : detailBean.getConfirm_time());
        tvOrderTimeFinish.setText("0".equals(detailBean.getConfirm_time()) ? "" : detailBean.getConfirm_time());

        tvOrderStatus.setText(detailBean.getOrder_status_desc());

        // The review note falls back to a fixed prompt when empty; it is hidden here and shown
        // again only for WAITCHECK with radr_status "2".
        tvRadrNote.setText(SomeUtil.isStrNull(orderDetailBean.getResult().getRadr_note()) ? "请联系乐享平台询问" : orderDetailBean.getResult().getRadr_note());
        tvRadrNote.setVisibility(View.GONE);

        tvTimePay.setVisibility(View.GONE);
        tvBtn0.setVisibility(View.GONE);
        tvBtn1.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        ivDeliveryGo.setVisibility(View.GONE);
        tvDelivery.setText("暂无配送信息");
        // Any timer from an earlier load is cancelled, so reloads never run two countdowns on the
        // same label, nor one for an order that is no longer waiting for payment.
        if (payCodeDownTimer != null) {
            payCodeDownTimer.cancel();
            payCodeDownTimer = null;
        }
        // Pending payment: pay and cancel buttons, plus a countdown when the server gives a
        // positive numeric window.
        if ("WAITPAY".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_in);

            downTime = detailBean.getDown_time();
            // A down_time of "0" or a non-numeric value starts no countdown; only the waiting text
            // is set on the label.
            if ("0".equals(downTime) || !SomeUtil.isNumeric(downTime)) {
                tvTimePay.setText("等待支付中");
            } else {
                tvTimePay.setVisibility(View.VISIBLE);
                // Seconds become milliseconds with a 1000 ms tick, so "120" runs 120000 ms and
                // updates tvTimePay once per second.
                payCodeDownTimer = new OrderPayCodeDownTimer(Long.valueOf(downTime) * 1000,
                        1000, OrderDetailActivity.this, tvTimePay);
                // When the timer fires its refresh callback, the order is reloaded, which lets the
                // server's new status replace the pay buttons.
                payCodeDownTimer.setDoActionInterface(new OrderPayCodeDownTimer.DoActionInterface() {
                    @Override
                    public void doRefreshAction() {
                        mLoad();
                    }
                });
                payCodeDownTimer.start();
            }

            tvBtn0.setText(getString(R.string.order_btn_pay));
            tvBtn1.setText("取消订单");
            tvBtn0.setVisibility(View.VISIBLE);
            tvBtn1.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else if ("WAITSEND".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_in);

            tvBtn1.setText("提醒发货");
            tvBtn1.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else if ("WAITRECEIVE".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_ing);

            tvBtn0.setText(getString(R.string.order_btn_sure));
            tvBtn1.setText(getString(R.string.order_btn_look));
            ivDeliveryGo.setVisibility(View.VISIBLE);
            if (!SomeUtil.isStrNull(detailBean.getLogistics())) {
                tvDelivery.setText(detailBean.getLogistics());
            } else {
                tvDelivery.setText("配送信息还在更新中，请稍后");
            }
            tvBtn0.setVisibility(View.VISIBLE);
            tvBtn1.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else if ("WAITCCOMMENT".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_end);

            tvBtn0.setText(getString(R.string.order_btn_commit));
            tvDelivery.setText("感谢您的支持,欢迎再次光临!");
            tvBtn0.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else if ("FINISH".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_end);

            tvBtn0.setText(getString(R.string.order_btn_delete));
            tvDelivery.setText("感谢您在乐享商城购物,欢迎再次光临!");
            tvBtn0.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }else if ("RETURNED".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_end);
            llBottom.setVisibility(View.GONE);
        } else if ("CANCEL".equals(detailBean.getOrder_status_code())) {
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_close);
            tvBtn0.setText(getString(R.string.order_btn_delete));
            tvBtn0.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else if ("WAITCHECK".equals(detailBean.getOrder_status_code())) {
            // Under review: radr_status "2" shows the review note and a resubmit button; any other
            // review state shows no actions.
            if ("2".equals(detailBean.getRadr_status())) {
                tvRadrNote.setVisibility(View.VISIBLE);
                ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_in);
                tvBtn0.setText("重新提交");
                tvBtn0.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            } else {
                ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_in);
                llBottom.setVisibility(View.GONE);
            }
        } else {
            // An unrecognised status gets the in-progress icon and no buttons.
            ivOrderStatus.setImageResource(R.mipmap.icon_order_detail_in);
            llBottom.setVisibility(View.GONE);
        }

        // Amounts go through the price_format string; only the shipping price is first reduced to
        // two decimals by the helper.
        tvPrice.setText(String.format(getString(R.string.price_format), detailBean.getTotal_amount()));
        tvPriceB.setText(String.format(getString(R.string.price_format), detailBean.getIntegral()));
        tvPriceFre.setText(String.format(getString(R.string.price_format), SomeUtil.get2PointDoubleString(detailBean.getShipping_price())));
        mPay = detailBean.getOrder_amount();
        tvShouldPay.setText(String.format(getString(R.string.price_format), detailBean.getOrder_amount()));

        // Cached for tvBtn0's payment branch, which compares them as strings.
        goodsType = detailBean.getIs_pay_type();
        isImmediately = detailBean.getIs_immediately();
    }

    private void mListener() {
        // All listeners read detailBean at tap time, so they act on the latest load's status
        // rather than the one at registration.
        tvDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orders awaiting receipt open a tracking page. For other statuses, or before
                // the order has loaded, the tap does nothing.
                if (detailBean != null && "WAITRECEIVE".equals(detailBean.getOrder_status_code())) {  //待收货
                    Intent it = new Intent(OrderDetailActivity.this, BrowserActivity.class);
                    it.putExtra("title", "查看物流");
                    it.putExtra("url", URLAPI.express + order_id);
                    startActivity(it);
                }
            }
        });
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment routing: isImmediately "0" goes to OrderPayOtherActivity with
                // goods_type; otherwise goods type "1" or "2" also goes there, and any other type
                // goes to OrderPayActivity without goods_type.
                if ("WAITPAY".equals(detailBean.getOrder_status_code())) { //未支付
                    if ("0".equals(isImmediately)) {  //第一步判断是否立即支付
                        Intent intent = new Intent(OrderDetailActivity.this, OrderPayOtherActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("orderSn", orderSn);
                        intent.putExtra("payables", mPay);
                        intent.putExtra("pointables", detailBean.getIntegral_money());
                        intent.putExtra("goods_type", goodsType);
                        startActivity(intent);
                    } else {
                        //其次判断商品支付类型
                        if ("1".equals(goodsType) || "2".equals(goodsType)) {
                            Intent intent = new Intent(OrderDetailActivity.this, OrderPayOtherActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("orderSn", orderSn);
                            intent.putExtra("payables", mPay);
                            intent.putExtra("pointables", detailBean.getIntegral_money());
                            intent.putExtra("goods_type", goodsType);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(OrderDetailActivity.this, OrderPayActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("orderSn", orderSn);
                            intent.putExtra("payables", mPay);
                            intent.putExtra("pointables", detailBean.getIntegral_money());
                            startActivity(intent);
                        }
                    }
                } else if ("WAITRECEIVE".equals(detailBean.getOrder_status_code())) { //待收货
                    // Confirm receipt asks first; flag 0 is passed on to postLoad, which maps it
                    // to ORDER_CONFIRM.
                    disPlayTwoDialog(0);
                } else if ("WAITCCOMMENT".equals(detailBean.getOrder_status_code())) { //待评价：无操作
                } else if ("CANCEL".equals(detailBean.getOrder_status_code()) || "FINISH".equals(detailBean.getOrder_status_code())) {
                    // Cancelled and finished orders share the delete action, flag -1, behind the
                    // same confirmation dialog.
                    disPlayTwoDialog(-1);
                } else if ("WAITCHECK".equals(detailBean.getOrder_status_code())) {
                    // Resubmitting a rejected review opens SubmitPayGiftActivity with the order
                    // number and orderFlag 1.
                    Intent intent = new Intent(OrderDetailActivity.this, SubmitPayGiftActivity.class);
                    intent.putExtra("order_sn", detailBean.getOrder_sn());
                    intent.putExtra("orderFlag", 1);
                    startActivity(intent);
                } else {
                    // Any status without an action here shows a notice and refetches the order so
                    // the buttons match the server again.
                    displayMessage("无效操作,正在刷新订单...");
                    mLoad();
                }
            }
        });

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("WAITPAY".equals(detailBean.getOrder_status_code())) { //未支付
                    // Cancelling an unpaid order asks first (flag 1), while the remind request
                    // just below posts flag 3 directly with no dialog.
                    disPlayTwoDialog(1);
                } else if ("WAITSEND".equals(detailBean.getOrder_status_code())) { //待发货
                    postLoad(3);
                } else if ("WAITRECEIVE".equals(detailBean.getOrder_status_code())) {
                    Intent it = new Intent(OrderDetailActivity.this, BrowserActivity.class);
                    it.putExtra("title", "查看物流");
                    it.putExtra("url", URLAPI.express + order_id);
                    startActivity(it);
                } else {
                    displayMessage("无效操作,正在刷新订单...");
                    mLoad();
                }
            }
        });
    }

    private void postLoad(final int nflag) {
        // nflag selects the endpoint: 0 confirm receipt, 1 cancel, -1 delete, 3 remind shipment.
        // Every request sends the same two form fields, order_id and token.
        dialogShow();
        String url = "";
        switch (nflag) {
            case 0:
                url = URLAPI.ORDER_CONFIRM;
                break;
            case 1:
                url = URLAPI.ORDER_CANCE;
                break;
            case -1:
                url = URLAPI.DEL_ORDER;
                break;
            case 3:
                url = URLAPI.ORDER_remindMsg;
                break;
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, url, params,
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        // After a delete the order no longer exists, so the screen closes instead
                        // of reloading.
                        if (nflag == -1) {
                            displayMessage("删除成功");
                            finish();
                        } else if (nflag == 3) {
                            // A remind request shows the message returned by the server and does
                            // not reload, since the status does not change.
                            ResultBean resultBean = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                            displayMessage(resultBean.getMsg().toString());
                        } else {
                            // Confirm shows the success dialog; both confirm and cancel then
                            // refetch so the new status and buttons appear.
                            if (nflag == 0) {
                                disPlayOneDialog();
                            }
                            mLoad();
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        // The server's message is shown before switching to login and closing this
                        // screen.
                        dialogDismiss();
                        displayMessage(result);
                        startActivity(new Intent(OrderDetailActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                });
    }

    /**
     * 两个按钮的弹框
     */
    private void disPlayTwoDialog(final int nflag) {
        // nflag picks the prompt text and is passed unchanged to postLoad when the user agrees, so
        // it uses the same codes: 0 confirm receipt, 1 cancel, -1 delete.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        // The layout is set on the dialog's window after show(), and the three text views are
        // looked up in that window afterwards.
        myDialog.getWindow().setContentView(R.layout.mydialog_two);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        switch (nflag) {
            case 0:
                md_tv1.setText(getResources().getString(R.string.order_shouhuo_str));
                md_tv2.setText(getResources().getString(R.string.wait_again));
                md_tv3.setText(getResources().getString(R.string.sure));
                break;
            case 1:
                md_tv1.setText(getResources().getString(R.string.order_cancel_str));
                md_tv2.setText(getResources().getString(R.string.wait_again));
                md_tv3.setText(getResources().getString(R.string.sure));
                break;
            case -1:
                md_tv1.setText(getResources().getString(R.string.order_delete_str));
                md_tv2.setText(getResources().getString(R.string.wait_again));
                md_tv3.setText(getResources().getString(R.string.sure));
                break;
        }
        md_tv2.setOnClickListener(new View.OnClickListener() {
            // The second text cancels: it only closes the dialog and sends nothing.
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            // postLoad starts its own progress dialog and request before this dialog is dismissed.
            @Override
            public void onClick(View v) {
                postLoad(nflag);
                myDialog.dismiss();
            }
        });
    }

    /**
     * 一个按钮的弹框（确认收货后对于用户的提示）
     */
    private void disPlayOneDialog() {
        // Shown after a successful confirm; setCancelable(false) keeps back presses and outside
        // taps from closing it, so only the acknowledge text does.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_one);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        md_tv1.setText(getResources().getString(R.string.order_shouhuo_success));
        md_tv2.setText(getResources().getString(R.string.know));
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoad();
    }

    @Override
    protected void onStop() {
        // Cancels the countdown so it neither ticks nor triggers reloads while the screen is not
        // visible.
        super.onStop();
        if (payCodeDownTimer != null) {
            payCodeDownTimer.cancel();
            payCodeDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
