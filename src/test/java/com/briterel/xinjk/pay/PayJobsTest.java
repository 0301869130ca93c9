/*
 * Pays a shop order in every way the pay screens offer, then checks the screen that follows and
 * the balances and status on the server. order and address create the data through api calls; open
 * builds a pay screen and keeps its controller in the static ctl. password drives the pay-password
 * popup. relay stands in for the Android result plumbing: it builds the PaymentActivity the host
 * started, and any screen that one starts, then carries the result codes back up. The observed
 * codes are 802 (the host opens the success page), 824 (toast, and the host finishes), 825 (SMS
 * code dialog) and 816 (expired login).
 */
package com.briterel.xinjk.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mineorder.OrderDetailActivity;
import android.app.Dialog;
import android.view.View;

import com.bugzhu.thirdpay.paymodule.Wechat;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;

import com.briterel.xinjk.activity.mineorder.MineOrderActivity;
import com.briterel.xinjk.activity.pay.OrderPayActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.set.ForgetPayPwActivity;
import com.briterel.xinjk.view.PayPwPopupWindow;
import com.briterel.xinjk.activity.pay.OrderPaySuccessActivity;
import com.briterel.xinjk.activity.pay.PaymentActivity;
import com.briterel.xinjk.myhelper.LoginHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a shop order: the pay screens, the pay password popup, the relay to the billing stand-in, the success page. */
public class PayJobsTest extends AppTestBase {

    /**
     * Adds a new address on every call and returns the server's result object.
     * GiftProofBrowserTest reads its address_id and also converts the whole object to an
     * AddressBean.ResultBean.
     */
    static JSONObject address() throws Exception {
        return api("ADDRESS_ADD?consignee=A&mobile=13800000000&address=x&province=310000&city=310100&district=310115").getJSONObject("result");
    }

    /** Logs in and orders one coffee (59.00 + 10 postage) buying now or from the cart, as the confirm screen does: {order_sn, order_id}. */
    static String[] order(boolean now) throws Exception {
        login(MOBILE, PASSWORD);
        String addr = address().getString("address_id");
        // Buying now and adding to the cart both submit with the same is_immediately flag, so
        // ORDER_SUB takes goods from the matching source.
        api((now ? "IMMEDIATELY" : "SHOP_CART_ADD") + "?is_immediately=" + (now ? 1 : 0) + "&goods_id=5&goods_num=1");
        String sn = api("ORDER_SUB?address_id=" + addr + "&is_immediately=" + (now ? 1 : 0)).getString("result");
        // The order_id comes from the first entry of the WAITPAY list, while the order_sn comes
        // straight from ORDER_SUB.
        return new String[]{sn, api("ORDER?type=WAITPAY").getJSONArray("result").getJSONObject(0).getString("order_id")};
    }

    /**
     * Controller of the activity open built last; tests use it to pause and resume that screen so
     * it reloads. Every call to open replaces it.
     */
    static ActivityController<?> ctl;

    static <T extends Activity> T open(Class<T> c, String[] o) {
        // o[1] may be null, for the case where the order screen passes only an order_sn.
        // "payables" is fixed at 69.00, the coffee plus postage from order.
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("order_id", o[1]).putExtra("orderSn", o[0]).putExtra("payables", "69.00"));
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        ctl = Robolectric.buildActivity(c, i).setup();
        T a = c.cast(ctl.get());
        // The screen starts with 0.00 in the VBC field, so a different value shows that its data
        // has arrived and balance and card fields can be read.
        waitFor(() -> !"0.00".equals(text(a, R.id.tv_vbc)));
        return a;
    }

    /** Types the pay password into the popup btn_do opened and confirms it. */
    static PopupWindow password(Activity a, String pw) {
        a.findViewById(R.id.btn_do).performClick();
        // btn_do must have opened the popup first; popup() is read right after the click.
        PopupWindow p = popup();
        ((EditText) p.getContentView().findViewById(R.id.et_pw)).setText(pw);
        p.getContentView().findViewById(R.id.tv_sure).performClick();
        return p;
    }

    /**
     * Intent of the billing screen that PaymentActivity started during the last relay. It is only
     * set when such a screen was started, so it keeps the previous value otherwise.
     */
    static Intent gateway;

    /** Runs the PaymentActivity the host started (and the billing screen it starts), hands its result back: the code. */
    static int relay(Activity host) throws Exception {
        return relay(host, null);
    }

    /** answer, when given, is handed to the pay screen as the billing service's answer instead of the stand-in's unpaid one. */
    static int relay(Activity host, Integer answer) throws Exception {
        // started requires that the host has just started PaymentActivity, normally through btn_do
        // or a confirmed password.
        Intent i = started(host, PaymentActivity.class);
        Activity pa = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
        Intent[] g = new Intent[1];
        // PaymentActivity either finishes on its own, as for balance and card payments, or starts
        // a billing screen; the one-element array lets the lambda keep that intent.
        waitFor(() -> pa.isFinishing() || (g[0] = shadowOf(pa).getNextStartedActivity()) != null);
        if (g[0] != null) {
            // The billing screen is built from the class named in the intent, which covers WeChat,
            // card and Alipay alike.
            Activity s = Robolectric.buildActivity(Class.forName(g[0].getComponent().getClassName()).asSubclass(Activity.class), g[0]).setup().get();
            gateway = g[0];
            // The billing screen's own result code is forwarded unless answer overrides it; for
            // example, relay(c, 802) makes an Alipay payment look successful to the client.
            shadowOf(pa).receiveResult(g[0], answer != null ? answer : shadowOf(s).getResultCode(), null);
        }
        int code = shadowOf(pa).getResultCode();
        // The host gets back the same intent it started, so its onActivityResult sees
        // PaymentActivity's code, just as a real return would deliver it.
        shadowOf(host).receiveResult(i, code, null);
        return code;
    }

    @Test
    public void payByBalanceShowsSuccessAndOpensOrder() throws Exception {
        String[] o = order(true);
        Activity det = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", o[1])).setup().get();
        // The pay button on the detail screen only becomes visible once the order has loaded.
        waitFor(() -> det.findViewById(R.id.tv_btn_0).getVisibility() == View.VISIBLE);
        det.findViewById(R.id.tv_btn_0).performClick();
        // The pay screen is opened from the intent the detail screen started, which checks the
        // extras it passes rather than the ones open(Class, String[]) supplies.
        OrderPayActivity a = open(OrderPayActivity.class, shadowOf(det).getNextStartedActivity());
        assertEquals("¥69.00", text(a, R.id.tv_price));
        assertEquals("1000.00", text(a, R.id.tv_balance));
        a.findViewById(R.id.ll_balance).performClick();
        password(a, "123456");
        assertEquals(802, relay(a));
        // The success page is started before the pay screen finishes, so the intent is still
        // queued.
        Intent s = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        OrderPaySuccessActivity ok = Robolectric.buildActivity(OrderPaySuccessActivity.class, s).setup().get();
        assertEquals("金币支付", text(ok, R.id.tv_type));
        assertEquals("¥69.00", text(ok, R.id.tv_price));
        ok.findViewById(R.id.tv_order).performClick();
        Intent d = shadowOf(ok).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(o[1], d.getStringExtra("order_id"));
        JSONObject u = api("get_order_pay_user?order_sn=" + o[0]).getJSONObject("result");
        // 1000.00 - 69.00 = 931.00; the order then moves to WAITSEND.
        assertEquals("931.00", u.getString("user_money"));
        assertEquals("WAITSEND", api("ORDER_DETAIL?id=" + o[1]).getJSONObject("result").getString("order_status_code"));
    }

    @Test
    public void payOtherByBalanceFromConfirmWithoutOrderId() throws Exception {
        String[] o = order(false);
        // A null order_id is passed here, so the success page cannot link to the order and links
        // to the order list instead.
        OrderPayOtherActivity a = open(OrderPayOtherActivity.class, new String[]{o[0], null});
        assertEquals(View.GONE, a.findViewById(R.id.ll_card).getVisibility());
        password(a, "123456");
        assertEquals(802, relay(a));
        OrderPaySuccessActivity ok = next(a, OrderPaySuccessActivity.class);
        assertEquals("金币支付", text(ok, R.id.tv_type));
        ok.findViewById(R.id.tv_order).performClick();
        Intent l = shadowOf(ok).getNextStartedActivity();
        assertEquals(MineOrderActivity.class.getName(), l.getComponent().getClassName());
        // With no order_id, the success page opens MineOrderActivity on tab 3.
        assertEquals(3, l.getIntExtra("currentItem", 0));
    }

    @Test
    public void payPasswordPopupByCard() throws Exception {
        String[] o = order(true);
        // 60 in shopping-card points is below the 69.00 order, so selecting the card is refused.
        http("/test/user?mobile=" + MOBILE + "&pay_points=60");
        OrderPayActivity a = open(OrderPayActivity.class, o);
        a.findViewById(R.id.ll_card).performClick();
        assertEquals("您的购物卡余额不足", ShadowToast.getTextOfLatestToast());
        http("/test/user?mobile=" + MOBILE + "&pay_points=500");
        // Raising the points on the server does not refresh the open screen; pausing and resuming
        // through ctl makes it reload the card balance.
        ctl.pause().resume();
        waitFor(() -> "500.00".equals(text(a, R.id.tv_card)));
        a.findViewById(R.id.ll_card).performClick();
        // A password of one space counts as empty, so the popup asks for the password and starts
        // no payment.
        PopupWindow p = password(a, " ");
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        TextView forget = p.getContentView().findViewById(R.id.tv_forget);
        assertEquals("忘记支付密码?", forget.getText().toString());
        forget.performClick();
        Intent f = shadowOf(a).getNextStartedActivity();
        // "from" 0 opens the forgot-password screen as forgotten; below, with no pay password set,
        // the same link sends 1.
        assertEquals(ForgetPayPwActivity.class.getName() + " 0", f.getComponent().getClassName() + " " + f.getIntExtra("from", -1));
        password(a, "654321");
        toast("支付密码错误");
        // A wrong password is rejected by the server with a toast, and PaymentActivity is not
        // started.
        assertNull(shadowOf(a).getNextStartedActivity());
        p = password(a, "123456");
        assertEquals(802, relay(a));
        // After a successful card payment the popup is dismissed and the success page gets
        // orderType 5.
        assertFalse(p.isShowing());
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(5, s.getIntExtra("orderType", 0));
        assertEquals("购物卡支付", text(Robolectric.buildActivity(OrderPaySuccessActivity.class, s).setup().get(), R.id.tv_type));
        JSONObject u = api("get_order_pay_user?order_sn=" + o[0]).getJSONObject("result");
        // The card pays the order alone: 500 - 69 = 431 points, and user_money stays at 1000.00.
        assertEquals("1000.00 431.00", u.getString("user_money") + " " + u.getString("pay_points"));
        // Clearing the stored pay password makes a new popup offer to set one instead of
        // recovering it.
        LoginHelper.getUserInfo().setPaypwd("");
        forget = new PayPwPopupWindow(a, a.getWindow()).getContentView().findViewById(R.id.tv_forget);
        assertEquals("设置支付密码", forget.getText().toString());
        forget.performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("from", -1));
    }

    @Test
    public void relayAnswersBillingStandInAndServerRefusals() throws Exception {
        String[] o = order(true);
        OrderPayActivity a = open(OrderPayActivity.class, o);
        // With no method picked, btn_do pays by WeChat: the billing screen is WechatPayActivity,
        // it gets a Wechat extra, and its result maps to 824.
        a.findViewById(R.id.btn_do).performClick();
        assertEquals(824, relay(a));
        assertEquals(WechatPayActivity.class.getName(), gateway.getComponent().getClassName());
        assertTrue(gateway.getSerializableExtra("wechat") instanceof Wechat);
        assertEquals("支付操作异常，请联系客服", ShadowToast.getTextOfLatestToast());
        // On 824 the pay screen shows the failure toast and finishes, so each method below opens a
        // new one.
        assertTrue(a.isFinishing());
        OrderPayActivity b = open(OrderPayActivity.class, o);
        b.findViewById(R.id.ll_visa).performClick();
        b.findViewById(R.id.btn_do).performClick();
        assertEquals(824, relay(b));
        // The card billing screen receives HTML that contains the order_sn.
        assertTrue(gateway.getStringExtra("visa_html").contains(o[0]));
        OrderPayActivity c = open(OrderPayActivity.class, o);
        c.findViewById(R.id.ll_alipay).performClick();
        c.findViewById(R.id.btn_do).performClick();
        assertEquals(802, relay(c, 802));
        assertTrue(gateway.getStringExtra("alipay").contains(o[0]));
        // A forced 802 makes the client open the success page with orderType 2, yet the server
        // still lists the order as WAITPAY, because only the client was told it was paid.
        assertEquals(2, shadowOf(c).getNextStartedActivity().getIntExtra("orderType", 0));
        assertEquals("WAITPAY", api("ORDER_DETAIL?id=" + o[1]).getJSONObject("result").getString("order_status_code"));
        OrderPayActivity d = open(OrderPayActivity.class, o);
        d.findViewById(R.id.ll_balance).performClick();
        // The balance is lowered after selection and before the password, so the client check
        // passes and the server refuses with 824 and a toast.
        http("/test/user?mobile=" + MOBILE + "&user_money=10");
        password(d, "123456");
        assertEquals(824, relay(d));
        assertTrue(ShadowToast.showedToast("您的金币余额不足"));
        assertTrue(d.isFinishing());
        Intent i = new Intent(d, PaymentActivity.class).putExtra("order_sn", o[0]);
        // PaymentActivity without a pay_way finishes at once with RESULT_CANCELED.
        Activity none = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        LoginHelper.setToken("expired");
        // With an expired token, pay way 3 finishes with 816.
        Activity login = Robolectric.buildActivity(PaymentActivity.class, i.putExtra("pay_way", 3)).setup().get();
        waitFor(login::isFinishing);
        assertEquals(816, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongSmsCodeOpensCodeDialog() throws Exception {
        String[] o = order(true);
        OrderPayActivity a = open(OrderPayActivity.class, o);
        a.findViewById(R.id.btn_do).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        // 825 is delivered by hand instead of through relay, because its handling is a dialog on
        // the host and not a new screen.
        shadowOf(a).receiveResult(pay, 825, null);
        assertEquals("短信验证码填写错误", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_mark) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The phone number shows its first three and last four digits; the countdown label starts
        // at 59s.
        assertEquals("已向您138****0000的手机号发送验证码", ((TextView) d.findViewById(R.id.tv_mark)).getText().toString());
        assertEquals("59s", ((TextView) d.findViewById(R.id.tv_send)).getText().toString());
        String code = sms(MOBILE, "10");
        TextView edit = d.findViewById(R.id.edit_code);
        // Five digits fill the boxes one by one (box 3 holds the third digit) without starting
        // anything; the sixth digit resends at once.
        for (int n = 0; n < 5; n++) edit.append(code.substring(n, n + 1));
        assertEquals(code.substring(2, 3), ((TextView) d.findViewById(R.id.tv_code_3)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        edit.append(code.substring(5));
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), again.getComponent().getClassName());
        // The retry carries the entered code and pay_way 1 and dismisses the dialog.
        assertEquals(code + " 1", again.getStringExtra("code") + " " + again.getIntExtra("pay_way", 0));
        assertFalse(d.isShowing());
        shadowOf(a).receiveResult(again, 825, null);
        // A second 825 opens a new dialog instance, not the dismissed one.
        waitFor(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.tv_mark) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
