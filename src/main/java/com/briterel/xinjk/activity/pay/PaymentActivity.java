/*
 * Runs one payment or membership recharge request and reports its outcome to the caller through a
 * result code. mInit reads the method code, order number, member type and recharge flag from the
 * intent, and doPayment then posts either a recharge request or an order payment request.
 * Depending on the method, a successful response either ends the screen at once or starts a
 * WeChat, Alipay or Visa screen with request code 100; onActivityResult relays that screen's
 * result before finishing. The result codes returned are 802, 803, 816, 824 and 825, each tied to
 * a branch below.
 */
package com.briterel.xinjk.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;
import com.bugzhu.thirdpay.paymodule.VISAHtmlActivity;
import com.bugzhu.thirdpay.paymodule.Wechat;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;
import com.briterel.xinjk.R;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.ResultBean;
import com.briterel.xinjk.vo.WechatBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付模块
 */
public class PaymentActivity extends Activity {

    /**
     * Method code as handled by the switches: 1 WeChat, 2 Alipay, 3 balance, 4 Visa, 5 shopping
     * card. It is read inside the network callbacks, so it must be set before doPayment runs.
     */
    private int pay_way;
    private String code;
    private String vip_id;

    /**
     * Filled from the server's WeChat fields and handed to WechatPayActivity as an extra.
     */
    private Wechat wechat;
    private String order_sn;
    //标识是否是VIP充值
    private boolean isRepaid = false;
    /**
     * Read only in doRepaid's failure path, to choose between a fixed message and the server's
     * message.
     */
    private String is_member = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_dialog);

        mInit();
    }

    private void mInit() {
        Intent intent = getIntent();

        if (intent == null) {
            // With no intent there is nothing to pay. A toast shows and the screen closes without
            // a result, so the caller sees the default cancel code.
            Toast.makeText(this, getString(R.string.operation_error), Toast.LENGTH_SHORT).show();
            finish();
        } else {

            pay_way = getIntent().getIntExtra("pay_way", -1);
            // -1 is the sentinel for an absent pay_way extra. The screen then closes without
            // sending any request.
            if (pay_way == -1) {
                finish();
            } else {
                isRepaid = intent.getBooleanExtra("isRepaid", false);
                code = intent.getStringExtra("code");
                vip_id = intent.getStringExtra("vip_id");
                pay_way = intent.getIntExtra("pay_way", 3);
                order_sn = intent.getStringExtra("order_sn");
                doPayment();
            }

        }
    }

    private void doPayment() {
        if (isRepaid) {
            // 会员充值 / vip_id:充值会员类型
            doRepaid();
        } else {
            doConfirmPay();
        }

    }

    //会员充值
    private void doRepaid() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("type", String.valueOf(pay_way));
        // Recharge requests send orderType 2 and the member type id rather than an order number.
        params.put("orderType", "2");
        params.put("member_id", vip_id);
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.PAY_WAY, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                Intent it;
                // Only codes 1 to 3 are handled here. With 4 or 5 the request succeeds, but the
                // screen stays open without a result.
                switch (pay_way) {
                    case 1:// 微信支付
                        JsonUtil.getInstance();
                        WechatBean wechatBean = (WechatBean) JsonUtil.jsonObj(result, WechatBean.class);
                        wechat = new Wechat();
                        // Each field of the response's result object is copied one by one into the
                        // Wechat value that is passed on.
                        wechat.setAppid(wechatBean.getResult().getAppid());
                        wechat.setPartnerid(wechatBean.getResult().getPartnerid());
                        wechat.setPrepayid(wechatBean.getResult().getPrepayid());
                        wechat.setPackages(wechatBean.getResult().getPackageX());
                        wechat.setNoncestr(wechatBean.getResult().getNoncestr());
                        wechat.setTimestamp(wechatBean.getResult().getTimestamp());
                        wechat.setSign(wechatBean.getResult().getSign());
                        it = new Intent();
                        it.setClass(PaymentActivity.this, WechatPayActivity.class);
                        it.putExtra("wechat", wechat);
                        // Request code 100 is the only one onActivityResult handles, so the
                        // child's result is relayed from there.
                        startActivityForResult(it, 100);
                        break;
                    case 2: // 支付宝支付
                        JsonUtil.getInstance();
                        ResultBean bean = (ResultBean) JsonUtil.jsonObj(result, ResultBean.class);
                        // For Alipay the result field is a plain string, passed unchanged to
                        // AlipayClientActivity.
                        String alipay = (String) bean.getResult();
                        Intent itAlipay = new Intent();
                        itAlipay.setClass(PaymentActivity.this, AlipayClientActivity.class);
                        itAlipay.putExtra("alipay", alipay);
                        startActivityForResult(itAlipay, 100);
                        break;
                    case 3: // 余额支付
                        // Balance recharge needs no further screen, so the server's success alone
                        // ends with 802.
                        setResult(802);
                        finish();
                        break;
                }
            }

            @Override
            public void onLogin(String result) {
                // onLogin ends with 816 for the caller to handle.
                setResult(816);
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                // An exact failure message of "验证码" maps to 825 with no toast. Every other failure
                // shows a toast and ends with 824.
                if ("验证码".equals(strMsg)) {
                    setResult(825);
                    finish();
                } else {
                    // When is_member is "0", a fixed retry message replaces the server text.
                    if ("0".equals(is_member)) {
                        Toast.makeText(PaymentActivity.this, "充值失败!请稍后重试.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                    }

                    setResult(824);
                    finish();
                }
            }
        });
    }

    private void doConfirmPay() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("type", String.valueOf(pay_way));
        params.put("order_sn", order_sn);
        // Order payments identify the order by order_sn and always send trade_type APP.
        params.put("trade_type", "APP");
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_way_new, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                Intent it;
                JsonUtil.getInstance();
                ResultBean bean2 = (ResultBean) JsonUtil.jsonObj(result, ResultBean.class);
                // Status 4035 is checked before the method switch, so it ends with 803 whatever
                // pay_way is.
                if (bean2.getStatus() == 4035) {
                    setResult(803);
                    finish();
                    return;
                }
                switch (pay_way) {
                    case 1:// 微信支付
                        JsonUtil.getInstance();
                        WechatBean wechatBean = (WechatBean) JsonUtil.jsonObj(result, WechatBean.class);
                        wechat = new Wechat();
                        wechat.setAppid(wechatBean.getResult().getAppid());
                        wechat.setPartnerid(wechatBean.getResult().getPartnerid());
                        wechat.setPrepayid(wechatBean.getResult().getPrepayid());
                        wechat.setPackages(wechatBean.getResult().getPackageX());
                        wechat.setNoncestr(wechatBean.getResult().getNoncestr());
                        wechat.setTimestamp(wechatBean.getResult().getTimestamp());
                        wechat.setSign(wechatBean.getResult().getSign());
                        it = new Intent();
                        it.setClass(PaymentActivity.this, WechatPayActivity.class);
                        it.putExtra("wechat", wechat);
                        startActivityForResult(it, 100);
                        break;
                    case 2: // 支付宝支付
                        JsonUtil.getInstance();
                        ResultBean bean = (ResultBean) JsonUtil.jsonObj(result, ResultBean.class);
                        String alipay = (String) bean.getResult();
                        Intent itAlipay = new Intent();
                        itAlipay.setClass(PaymentActivity.this, AlipayClientActivity.class);
                        itAlipay.putExtra("alipay", alipay);
                        startActivityForResult(itAlipay, 100);
                        break;
                    case 3: // 余额支付
                    // Balance and shopping card payments complete on the server response alone and
                    // share the 802 ending.
                    case 5: //购物卡支付
                        setResult(802);
                        finish();
                        break;
                    case 4: // visa卡支付
                        JsonUtil.getInstance();
                        ResultBean aliBean = (ResultBean) JsonUtil.jsonObj(result, ResultBean.class);
                        // The result string is passed as visa_html together with order_sn.
                        String visaHtml = (String) aliBean.getResult();
                        Intent it2 = new Intent();
                        it2.setClass(PaymentActivity.this, VISAHtmlActivity.class);
                        it2.putExtra("order_sn", order_sn);
                        it2.putExtra("visa_html", visaHtml);
                        startActivityForResult(it2, 100);
                        break;
                }
            }

            @Override
            public void onLogin(String result) {
                setResult(816);
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                // Unlike doRepaid, every failure here shows the server message and ends with 824.
                Toast.makeText(PaymentActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                setResult(824);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Only 802, 816 and 824 from the child are forwarded. Any other code sets no result,
            // so the caller gets the default cancel code.
            if (resultCode == 802) {
                setResult(resultCode);
            } else if (resultCode == 816) {
                setResult(resultCode);
            } else if (resultCode == 824) {
                setResult(resultCode);
            }
            // Every return for request 100 closes this screen, whatever the child reported.
            finish();
        }
    }
}
