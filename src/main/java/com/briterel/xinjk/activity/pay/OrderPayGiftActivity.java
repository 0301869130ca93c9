/*
 * Pays for a gift order with either the balance (payType 1) or VBC (payType 2). onCreate reads
 * gift_id, address_id, message and payable from the Intent, loads the user's balance and VBC price
 * from get_bug_giftBag, and wires the option rows and the submit button. The balance option can be
 * picked only when the loaded balance covers the payable amount, and setImageData moves the check
 * icon between the two options. Submitting posts the order with buy_type. A balance payment then
 * finishes here and also closes OrderShopGiftActivity, while VBC opens SubmitPayGiftActivity with
 * the returned order_sn.
 */
package com.briterel.xinjk.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mall.OrderShopGiftActivity;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.PayGiftBean;
import com.briterel.xinjk.vo.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付界面
 */
public class OrderPayGiftActivity extends BaseActivity {

    private static final int CODE_PAY = 108;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_balance_mark)
    TextView tvBalanceMark;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;

    @BindView(R.id.tv_vbc_mark)
    TextView tvVbcMark;
    @BindView(R.id.tv_vbc)
    TextView tvVbc;
    @BindView(R.id.iv_vbc)
    ImageView ivVbc;
    @BindView(R.id.ll_vbc)
    LinearLayout llVbc;

    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Check icons in option order: index 0 is the balance option and index 1 is VBC, matching the
     * arguments passed to setImageData.
     */
    private List<ImageView> imageViews;

    /**
     * Sent as buy_type by mPostSub and also decides how a successful submit response is handled.
     */
    private int payType = 1;//1余额  2VBC

    /**
     * Index of the icon currently shown as checked. It starts at 0 to agree with payType 1.
     */
    private int currentIndex = 0;
    /**
     * Index of the icon checked before the latest switch, so setImageData knows which one to
     * uncheck.
     */
    private int beforeIndex = 0;

    private String gift_id;
    private String address_id;
    private String message;
    /**
     * Amount string from the Intent, shown in tvPrice and compared against the balance when the
     * balance option is picked.
     */
    private String payable;
    /**
     * Stays null until mLoad gets a result; while it is null, the balance option is refused.
     */
    private String balanceStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_gift;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.order_pay_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mIint must run first, because it sets gift_id for the URL built in mLoad and fills
        // imageViews for setImageData.
        mIint();

        mLoad();

        mListener();
    }

    private void mIint() {

        gift_id = getIntent().getStringExtra("gift_id");
        address_id = getIntent().getStringExtra("address_id");
        message = getIntent().getStringExtra("message");
        payable = getIntent().getStringExtra("payable");

        imageViews = new ArrayList<>();
        imageViews.add(ivBalance);
        imageViews.add(ivVbc);


        tvPrice.setText(String.format(getString(R.string.price_format), payable));


    }


    private void mLoad() {

        dialogShow();
        // Parameters are appended with '&', so get_bug_giftBag must already carry a query string.
        String url = URLAPI.get_bug_giftBag + "&gift_id=" + gift_id + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(OrderPayGiftActivity.this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                PayGiftBean giftBean = JsonUtil.getInstance().jsonObj(result, PayGiftBean.class);

                // With no result, the balance row is hidden and balanceStr stays null, which
                // leaves VBC as the only usable option.
                if (giftBean.getResult() == null) {
                    displayMessage("数据还没更新，请稍后");

                    llBalance.setVisibility(View.GONE);

                } else {

                    llBalance.setVisibility(View.VISIBLE);
                    balanceStr = giftBean.getResult().getUser_money();
                    // Also updates the cached user info, so later reads of user_money see the
                    // value just loaded.
                    LoginHelper.getUserInfo().setUser_money(giftBean.getResult().getUser_money());
                    tvBalance.setText(giftBean.getResult().getUser_money());

                    tvVbc.setText(giftBean.getResult().getPay_vbc_price());

                }


            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // When the listener asks for a login, the screen hands over to LoginActivity and
                // closes itself.
                startActivity(new Intent(OrderPayGiftActivity.this, LoginActivity.class));
                finish();

            }

            @Override
            public void onFailure(String strMsg) {
                // A failed load only hides the dialog; balanceStr stays null, so the balance
                // option will be refused.
                dialogDismiss();
            }
        });


    }

    private void mListener() {
        ivBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses the balance option when the balance is unknown or smaller than payable,
                // treating an empty payable as 0.00. For example, balance "5.00" and payable
                // "8.50" give 5.0 < 8.5, so the message is shown.
                if (SomeUtil.isStrNull(balanceStr) || (Double.valueOf(balanceStr) < Double.valueOf((SomeUtil.isStrNull(payable) ? "0.00" : payable)))) {
                    displayMessage("您的金币余额不足");

                } else {
                    // Only a real switch changes the state, so repeated taps on the selected
                    // option do nothing.
                    if (payType != 1) {
                        payType = 1;
                        setImageData(0);
                    }
                }
            }
        });
        // Tapping the row runs the same check as tapping the icon, so both targets behave alike.
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(balanceStr) || (Double.valueOf(balanceStr) < Double.valueOf((SomeUtil.isStrNull(payable) ? "0.00" : payable)))) {
                    displayMessage("您的金币余额不足");

                } else {
                    if (payType != 1) {
                        payType = 1;
                        setImageData(0);
                    }
                }
            }
        });


        ivVbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VBC has no amount check; it can be picked whatever the loaded values are.
                if (payType != 2) {
                    payType = 2;
                    setImageData(1);
                }
            }
        });
        llVbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 2) {
                    payType = 2;
                    setImageData(1);
                }
            }
        });


        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPostSub();
            }
        });


    }


    /**
     * Checks icon i and unchecks the previous one. For example, switching from balance to VBC sets
     * currentIndex to 1, checks ivVbc, unchecks ivBalance (beforeIndex 0) and then sets
     * beforeIndex to 1. Passing the current index does nothing.
     */
    private void setImageData(int i) {

        if (i != currentIndex) {
            currentIndex = i;
            imageViews.get(currentIndex).setImageResource(R.drawable.icon_checked);
            imageViews.get(beforeIndex).setImageResource(R.drawable.icon_checkno);
            beforeIndex = currentIndex;
        }
    }


    private void mPostSub() {

        dialogShow();

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("gift_id", gift_id);
        params.put("address_id", address_id);
        params.put("user_note", message);
        // buy_type mirrors payType, so the server receives the option that was checked when the
        // button was pressed.
        params.put("buy_type", payType == 1 ? "1" : "2");

        HttpActionImpl.getInstance().post_ActionLogin(OrderPayGiftActivity.this, URLAPI.post_bug_giftBag, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                // A successful balance submit completes the payment here. OrderShopGiftActivity is
                // closed too, so going back does not return to the order form.
                if (payType == 1) {//余额支付
                    displayMessage("支付成功");
                    MyApplication.getInstance().finishActivity(OrderShopGiftActivity.class);
                    finish();
                } else {//vbc支付

                    ResultBean resultBeanSubmit = JsonUtil.getInstance().jsonObj(result, ResultBean.class);

                    // For VBC, the response's result is cast to String and used as the order
                    // number for the next payment step.
                    String order_sn = (String) resultBeanSubmit.getResult();

                    Intent intent = new Intent(OrderPayGiftActivity.this, SubmitPayGiftActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    startActivity(intent);

                    finish();

                }

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(OrderPayGiftActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Unlike the load in mLoad, a failed submit shows the returned message to the
                // user.
                displayMessage(strMsg);
            }
        });

    }


    /**
     * The balance is not reloaded on resume; it keeps the value fetched once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
