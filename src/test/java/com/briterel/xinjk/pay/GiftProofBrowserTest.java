/*
 * Drives the gift package flow, the proof-of-payment screen and the in-app browsers through
 * Robolectric-built activities, with a live server reached through AppTestBase's http and api
 * helpers. giftPage is the shared entry point: it reaches the gift page the way the agent screen's
 * button does. The payment tests follow one chain: a pay screen hands off by starting the next
 * activity, the test builds that activity from the started intent, and then it checks the order
 * state on the server. The proof tests repeat the same validation order each time: wallet address
 * first, then at least one picture.
 */
package com.briterel.xinjk.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.browser.BrowserGiftActivity;
import com.briterel.xinjk.activity.browser.BrowserNoTitleActivity;
import com.briterel.xinjk.activity.mall.OrderShopGiftActivity;
import com.briterel.xinjk.activity.mineagent.MineAgentActivity;
import com.briterel.xinjk.activity.mineorder.OrderDetailActivity;
import com.briterel.xinjk.activity.pay.OrderPayGiftActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.pay.OrderPaySuccessActivity;
import com.briterel.xinjk.activity.pay.SubmitPayGiftActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.vo.AddressBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift package (page, confirm, pay), VBC payment proofs for a gift, a shop order and a gold purchase, and the web pages. */
public class GiftProofBrowserTest extends AppTestBase {

    /** The gift page as MineAgentActivity's button opens it, once the buy state has loaded. */
    static BrowserGiftActivity giftPage() {
        // The gift page is only reachable through the agent screen's button, so each call builds a
        // fresh MineAgentActivity rather than reusing one.
        Activity agent = Robolectric.buildActivity(MineAgentActivity.class).setup().get();
        agent.findViewById(R.id.btn_do).performClick();
        BrowserGiftActivity g = next(agent, BrowserGiftActivity.class);
        // The title is checked before waiting, because it is fixed at creation while the buy label
        // depends on the loaded state.
        assertEquals("3万大礼包", text(g, R.id.titlebar_text_title));
        // The label starts with neither value and only gets one of the two after the buy state
        // loads, so returning earlier would let callers read a stale label.
        waitFor(() -> text(g, R.id.tv_buy).matches("立即购买|系统审核中"));
        return g;
    }

    @Test
    public void buyGiftPackageByBalance() throws Exception {
        BrowserGiftActivity out = giftPage();
        out.findViewById(R.id.tv_buy).performClick();
        // The first click happens while logged out, so the page sends the user to LoginActivity
        // instead of the order screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        login(MOBILE, PASSWORD);
        // The balance is raised so that the 30000.00 package fits: 40000 - 30000 leaves the
        // 10000.00 checked at the end.
        http("/test/user?mobile=" + MOBILE + "&user_money=40000");
        // The page is reopened after logging in because the one built earlier still holds the
        // logged-out state.
        BrowserGiftActivity g = giftPage();
        assertEquals("立即购买", text(g, R.id.tv_buy));
        g.findViewById(R.id.tv_buy).performClick();
        OrderShopGiftActivity shop = next(g, OrderShopGiftActivity.class);
        waitFor(() -> "¥30000.00".equals(text(shop, R.id.tv_price_pay)));
        shop.findViewById(R.id.apply_btn).performClick();
        // Submitting without a shipping address is refused with a toast and nothing is started.
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.rl_addr).performClick();
        // This answers the address picker that rl_addr started, as an OK result carrying an
        // AddressBean.ResultBean built from the server's address JSON, as the picker would return
        // it.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address", new Gson().fromJson(PayJobsTest.address().toString(), AddressBean.ResultBean.class)));
        shop.findViewById(R.id.apply_btn).performClick();
        OrderPayGiftActivity pay = next(shop, OrderPayGiftActivity.class);
        assertEquals("¥30000.00", text(pay, R.id.tv_price));
        // The pay screen shows the 40000.00 balance set above once its data has loaded.
        waitFor(() -> "40000.00".equals(text(pay, R.id.tv_balance)));
        pay.findViewById(R.id.btn_do).performClick();
        toast("支付成功");
        // A successful balance payment finishes both the pay screen and the order screen beneath
        // it.
        assertTrue(pay.isFinishing());
        assertTrue(shop.isFinishing());
        // 40000.00 - 30000.00 = 10000.00 remains on the account after the server records the
        // purchase.
        assertEquals("10000.00", api("get_bug_giftBag?gift_id=1").getJSONObject("result").getString("user_money"));
    }

    @Test
    public void buyGiftPackageByVbcProof() throws Exception {
        login(MOBILE, PASSWORD);
        String addr = PayJobsTest.address().getString("address_id");
        // The pay screen is built directly from the two extras the order screen would pass,
        // skipping the address steps tested above.
        OrderPayGiftActivity pay = Robolectric.buildActivity(OrderPayGiftActivity.class, new Intent()
                .putExtra("address_id", addr).putExtra("payable", "30000.00")).setup().get();
        // After login the account balance is 1000.00, well below the 30000.00 payable, which is
        // what makes the balance option fail below.
        waitFor(() -> "1000.00".equals(text(pay, R.id.tv_balance)));
        // 4615.38 equals 30000 / 6.5 rounded to two places; the same ratio gives 15.38 for 100 in
        // the gold test.
        assertEquals("4615.38", text(pay, R.id.tv_vbc));
        // Picking the balance option is refused at selection time, and pressing pay is refused
        // again, so neither path reaches the server.
        pay.findViewById(R.id.ll_balance).performClick();
        assertEquals("您的金币余额不足", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.btn_do).performClick();
        toast("您的金币余额不足");
        pay.findViewById(R.id.ll_vbc).performClick();
        pay.findViewById(R.id.btn_do).performClick();
        // Choosing VBC does not pay in place: it starts the proof screen with the new order_sn,
        // which the test builds itself from the started intent.
        Intent i = started(pay, SubmitPayGiftActivity.class);
        String sn = i.getStringExtra("order_sn");
        SubmitPayGiftActivity proof = Robolectric.buildActivity(SubmitPayGiftActivity.class, i).setup().get();
        // The platform wallet field is filled only after the proof screen's request returns.
        waitFor(() -> "VBC-PLATFORM-7F3A9C2E5B".equals(text(proof, R.id.tv_kmj_vbc)));
        proof.findViewById(R.id.btn_do).performClick();
        assertEquals("请填写钱包地址", ShadowToast.getTextOfLatestToast());
        ((EditText) proof.findViewById(R.id.et_user_vbc)).setText(" 0xUSER ");
        proof.findViewById(R.id.btn_do).performClick();
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());
        addPicture(proof, R.id.recycler_view);
        proof.findViewById(R.id.btn_do).performClick();
        toast("提交成功");
        assertTrue(proof.isFinishing());
        // A submitted proof leaves the order waiting for review (WAITCHECK) rather than paid.
        assertEquals("WAITCHECK", api("ORDER_DETAIL?order_sn=" + sn).getJSONObject("result").getString("order_status_code"));
        BrowserGiftActivity g = giftPage();
        // While the proof is under review, the gift page shows the review label and its button
        // starts nothing.
        assertEquals("系统审核中", text(g, R.id.tv_buy));
        g.findViewById(R.id.tv_buy).performClick();
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void payOtherRefusesShortBalanceAndTakesVbcProof() throws Exception {
        String[] o = PayJobsTest.order(false);
        // A 10 balance is below the 69.00 order, so both the balance check and the pay button
        // refuse it.
        http("/test/user?mobile=" + MOBILE + "&user_money=10");
        OrderPayOtherActivity a = PayJobsTest.open(OrderPayOtherActivity.class, o);
        a.findViewById(R.id.btn_do).performClick();
        assertEquals("您的金币余额不足", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_balance).performClick();
        assertEquals("您的金币余额不足", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_vbc).performClick();
        a.findViewById(R.id.btn_do).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // VBC on this screen hands off with orderFlag 1 together with the order_sn, and the pay
        // screen finishes after it.
        assertEquals(o[0] + " 1", i.getStringExtra("order_sn") + " " + i.getIntExtra("orderFlag", 0));
        assertTrue(a.isFinishing());
        SubmitPayGiftActivity proof = Robolectric.buildActivity(SubmitPayGiftActivity.class, i).setup().get();
        // With orderFlag 1 the message section is hidden on the proof screen.
        assertEquals(View.GONE, proof.findViewById(R.id.ll_leave).getVisibility());
        ((EditText) proof.findViewById(R.id.et_user_vbc)).setText("0xUSER");
        addPicture(proof, R.id.recycler_view);
        RecyclerView rv = proof.findViewById(R.id.recycler_view);
        // One picture gives the list two children; removing that picture through its cancel icon
        // leaves one, and submitting is then refused for lack of a proof.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).findViewById(R.id.iv_cance).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        proof.findViewById(R.id.btn_do).performClick();
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());
        addPicture(proof, R.id.recycler_view);
        proof.findViewById(R.id.btn_do).performClick();
        toast("提交成功");
        assertTrue(proof.isFinishing());
        // This order is checked by id rather than by order_sn, because it came from
        // PayJobsTest.order.
        assertEquals("WAITCHECK", api("ORDER_DETAIL?id=" + o[1]).getJSONObject("result").getString("order_status_code"));
    }

    @Test
    public void goldPurchaseProofShowsSuccessPage() throws Exception {
        login(MOBILE, PASSWORD);
        SubmitPayGiftActivity proof = Robolectric.buildActivity(SubmitPayGiftActivity.class, new Intent()
                .putExtra("money", "100").putExtra("orderFlag", 2).putExtra("goldPay", "15.38")).setup().get();
        assertEquals("15.38", text(proof, R.id.tv_vbc));
        ((EditText) proof.findViewById(R.id.et_leave)).setText(" hi ");
        // The message " hi " counts as 2 of 150, so the counter measures the trimmed text.
        assertEquals("2/150", text(proof, R.id.tv_leave));
        ((EditText) proof.findViewById(R.id.et_user_vbc)).setText("0xUSER");
        addPicture(proof, R.id.recycler_view);
        proof.findViewById(R.id.btn_do).performClick();
        toast("提交成功");
        OrderPaySuccessActivity ok = next(proof, OrderPaySuccessActivity.class);
        // For a gold purchase the success page shows VBC as the method and the amount 100 in gold
        // units, not a price, and it hides the link to an order.
        assertEquals("VBC支付 欲购买金币数量： 100个", text(ok, R.id.tv_type) + " " + text(ok, R.id.tv_name_b) + " " + text(ok, R.id.tv_price));
        assertEquals(View.GONE, ok.findViewById(R.id.tv_order).getVisibility());
        ok.findViewById(R.id.tv_back).performClick();
        assertTrue(ok.isFinishing());
    }

    @Test
    public void webPages() throws Exception {
        String[] o = PayJobsTest.order(true);
        // Choosing pay way 3 and then shipping through the server's test route puts the order into
        // delivery, which is the state where the detail screen shows the logistics entry.
        api("pay_way_new?type=3&order_sn=" + o[0]);
        http("/test/order?act=ship&order_sn=" + o[0]);
        Activity det = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", o[1])).setup().get();
        waitFor(() -> text(det, R.id.tv_delivery).contains("快递运输中"));
        det.findViewById(R.id.tv_delivery).performClick();
        BrowserActivity b = next(det, BrowserActivity.class);
        assertEquals("查看物流", text(b, R.id.titlebar_text_title));
        // The logistics browser loads URLAPI.express followed by the order_id, and the server page
        // at that id mentions the order_sn.
        assertEquals(URLAPI.express + o[1], shadowOf((WebView) b.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(http("/page/express/" + o[1]).contains(o[0]));
        b.findViewById(R.id.titlebar_img_back).performClick();
        assertTrue(b.isFinishing());
        BrowserActivity e = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("url", URLAPI.article + "33")).setup().get();
        // Without a "title" extra, BrowserActivity falls back to the app name.
        assertEquals(e.getString(R.string.app_name), text(e, R.id.titlebar_text_title));
        assertTrue(http("/page/article/33").contains("注册即表示您同意"));
        BrowserNoTitleActivity n = Robolectric.buildActivity(BrowserNoTitleActivity.class,
                new Intent().putExtra("url", URLAPI.article + "34")).setup().get();
        WebView w = n.findViewById(R.id.webview);
        assertEquals(URLAPI.article + "34", shadowOf(w).getLastLoadedUrl());
        // An article link opened inside the title-less browser loads in the same WebView and
        // starts no activity.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, URLAPI.article + "35");
        assertEquals(URLAPI.article + "35", shadowOf(w).getLastLoadedUrl());
        assertNull(shadowOf(n).getNextStartedActivity());
        // A HOST article.html link is not loaded in place: it starts another activity with a
        // "title" extra.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, URLAPI.HOST + "/article.html?id=26");
        assertEquals("如何获得经验", shadowOf(n).getNextStartedActivity().getStringExtra("title"));
        n.findViewById(R.id.iv_back).performClick();
        assertTrue(n.isFinishing());
    }
}
