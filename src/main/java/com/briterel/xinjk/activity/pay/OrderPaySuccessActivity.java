/*
 * Shows the confirmation screen after a payment. mInit reads the payment method code, amount,
 * order id and origin from the launching intent and fills the labels, switching between an
 * order-payment layout and a coin-purchase layout. mListener then wires the two buttons; one of
 * them opens the order list or the order detail before closing this screen.
 */
package com.briterel.xinjk.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bugzhu.thirdpay.paymodule.PaywayType;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.mineorder.MineOrderActivity;
import com.briterel.xinjk.activity.mineorder.OrderDetailActivity;
import com.briterel.xinjk.util.SomeUtil;

/**
 * 订单支付成功 Activity
 */
public class OrderPaySuccessActivity extends BaseActivity {

    @BindView(R.id.tv_name_b)
    TextView tvNameB;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_order)
    TextView tvOrder;

    /**
     * Payment method code. It defaults to 0 when the extra is absent, which shows the platform
     * label.
     */
    private int payType = 0;
    private String payables;
    private String order_id;
    /**
     * Origin code. Only 2 changes the layout; any other value takes the order branch.
     */
    private int from = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_success;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Closes the screen after the base class has handled the back click.
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.pay_success));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        payType = getIntent().getIntExtra("orderType", 0);
        payables = getIntent().getStringExtra("payMoney");
        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getIntExtra("from", 0);

        // Codes 0 to 6 each pick a label. Any other value leaves tvType with whatever text the
        // layout gives it.
        switch (payType) {
            case 0:
                tvType.setText("示例平台交易");
                break;
            case 1:
                tvType.setText(PaywayType.WECHAT_PAY.getDesc());
                break;
            case 2:
                tvType.setText(PaywayType.ALI_PAY.getDesc());
                break;
            case 3:
                tvType.setText(PaywayType.BALANCE_PAY.getDesc());
                break;
            case 4:
                tvType.setText(PaywayType.VISA_PAY.getDesc());
                break;
            case 5:
                tvType.setText("购物卡支付");
                break;
            case 6:
                tvType.setText(PaywayType.VBC_PAY.getDesc());
                break;
        }
        //如果来自购买金币
        if (from == 2) {
            tvOrder.setVisibility(View.GONE);
            tvNameB.setText("欲购买金币数量：");
            // The amount is shown as a count here; for example, payMoney "100" displays as "100个".
            tvPrice.setText(payables + "个");
            tvPrice.setTextColor(getResources().getColor(R.color.word_color1));
        } else {
            tvOrder.setVisibility(View.VISIBLE);
            tvNameB.setText(getString(R.string.order_pay_price));
            tvPrice.setText(String.format(getString(R.string.price_format), payables));
            tvPrice.setTextColor(getResources().getColor(R.color.colorRed));
        }


    }

    private void mListener() {
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // Without an order id, the order list opens on tab index 3. Otherwise the detail
                // screen for that order opens.
                if (SomeUtil.isStrNull(order_id)) {
                    i = new Intent(OrderPaySuccessActivity.this, MineOrderActivity.class);
                    i.putExtra("currentItem", 3);
                } else {
                    i = new Intent(OrderPaySuccessActivity.this, OrderDetailActivity.class);
                    i.putExtra("order_id", order_id);
                }
                startActivity(i);
                // Finishing after starting the next screen keeps this confirmation off the back
                // stack.
                finish();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
