/*
 * Robolectric tests of the order list by status tab, its cards' buttons, the order detail, and
 * paging. Orders come from MineTestBase's order helper and are moved between states by server
 * calls (pay, confirm, ship, expire, reject) before a screen is opened. card and state render one
 * order as "status : buttons" from the list card and from the detail's bottom bar, so alike can
 * require the same string from both. list waits for a tab's first load, and detail opens the first
 * card's detail from it.
 */
package com.briterel.xinjk.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.activity.mineorder.MineOrderActivity;
import com.briterel.xinjk.activity.mineorder.OrderDetailActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.pay.SubmitPayGiftActivity;
import com.briterel.xinjk.constant.URLAPI;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2 orders by status tab, J2a the cards' buttons, J3 the order detail, and one order's state alike in both. */
public class OrderJobsTest extends MineTestBase {

    /** The order list on a tab, once loaded. */
    static MineOrderActivity list(int tab) {
        // The tab index goes in as currentItem; the wait needs the list laid out and either a card
        // or the empty view, so an empty tab ends the wait too.
        MineOrderActivity a = start(MineOrderActivity.class, new Intent().putExtra("currentItem", tab));
        waitFor(() -> !a.findViewById(R.id.rlv).isLayoutRequested() && (cards(a).size() > 0 || a.findViewById(R.id.ll_empty).isShown()));
        return a;
    }

    static List<View> cards(MineOrderActivity a) {
        // Each card is found by its button bar, whose parent is the card row holding the order
        // number and status.
        return all(a.findViewById(R.id.rlv), R.id.ll_action_btn);
    }

    /** The card of the order: its status text and its shown buttons. */
    static String card(MineOrderActivity a, String sn) {
        // "none" when no card shows the order number, which the delete checks rely on.
        for (View c : cards(a)) {
            View row = (View) c.getParent();
            if (text(row, R.id.tv_order_sn).equals(sn)) return text(row, R.id.tv_status) + " : " + shown(c);
        }
        return "none";
    }

    /**
     * Reads a TextView inside any view, such as a card row or a screen.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the index-th card in screen order.
     */
    static void tap(MineOrderActivity a, int index, int button) {
        ((View) cards(a).get(index).getParent()).findViewById(button).performClick();
    }

    /** The detail opened by a tap on the list's first card, once loaded. */
    static OrderDetailActivity detail(MineOrderActivity a) {
        // A tap on the first card's ll_btn opens the detail; a non-empty status text means it has
        // loaded.
        tap(a, 0, R.id.ll_btn);
        OrderDetailActivity d = next(a, OrderDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_order_status).length() > 0);
        return d;
    }

    /**
     * Same "status : buttons" format as card, taken from the detail's bottom bar.
     */
    static String state(OrderDetailActivity d) {
        return text(d, R.id.tv_order_status) + " : " + shown(d.findViewById(R.id.ll_bottom));
    }

    /** The list (all tab) and the detail show the order alike. */
    static void alike(String sn, String expected) {
        // A fresh all-tab list each time, so it shows the server's current state.
        MineOrderActivity a = list(0);
        assertEquals(expected, card(a, sn));
        assertEquals(expected, state(detail(a)));
    }

    /**
     * One order is walked from unpaid through paid, shop-confirmed, shipped and confirmed to
     * completed; another expires unpaid; a third pays by voucher, waits for review with no
     * buttons, then is rejected.
     */
    @Test
    public void orderStateAlikeInListAndDetail() throws Exception {
        login(MOBILE, PASSWORD);
        String addr = address("Tom"), sn = order(addr);
        alike(sn, "待付款 : 取消订单 | 立即付款");
        api("pay_way_new?type=3&order_sn=" + sn);
        alike(sn, "待发货 : 提醒发货");
        http("/test/order?act=confirm&order_sn=" + sn); // confirmed by the shop, not shipped yet
        // On the wait-for-send tab the confirmed order's second button sends the reminder.
        tap(list(3), 0, R.id.tv_btn_1);
        toast("已提醒卖家尽快发货");
        http("/test/order?act=ship&order_sn=" + sn);
        alike(sn, "待收货 : 查看物流 | 确认收货");
        api("ORDER_CONFIRM?order_sn=" + sn);
        alike(sn, "已完成 : 删除订单");
        String late = order(addr);
        http("/test/order?act=expire&order_sn=" + late);
        alike(late, "已取消 : 删除订单");
        String vbc = order(addr);
        api("pay_gift_order?radr_user_name=w1&radr_img=p.png&order_sn=" + vbc);
        alike(vbc, "待审核 : ");
        http("/test/order?act=reject&order_sn=" + vbc);
        alike(vbc, "审核未通过 : 重新提交");
        // The first card on tab 2 is the rejected order, whose resubmit button carries its
        // order_sn.
        MineOrderActivity a = list(2);
        tap(a, 0, R.id.tv_btn_1);
        assertEquals(vbc, shadowOf(a).getNextStartedActivity().getStringExtra("order_sn"));
        OrderDetailActivity d = detail(a);
        assertEquals("凭证无法核实，请重新提交", text(d, R.id.tv_radr_note));
        // In the detail, resubmit opens the voucher form with orderFlag 1.
        d.findViewById(R.id.tv_btn_0).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(SubmitPayGiftActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("orderFlag", 0));
    }

    /**
     * Tab 1 holds only the unpaid order; its pay button passes 29.90, goods 2's 19.90 plus 10
     * postage, and cancelling empties the tab.
     */
    @Test
    public void ordersByTabWithTheCardsButtons() throws Exception {
        login(MOBILE, PASSWORD);
        String addr = address("Tom"), unpaid = order(addr), paid = order(addr);
        api("pay_way_new?type=3&order_sn=" + paid);
        MineOrderActivity a = list(1);
        assertEquals(1, cards(a).size());
        assertEquals("待付款 : 取消订单 | 立即付款", card(a, unpaid));
        tap(a, 0, R.id.tv_btn_0);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPayOtherActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderSn"));
        assertEquals("29.90", pay.getStringExtra("payables"));
        tap(a, 0, R.id.tv_btn_1);
        assertEquals("确定取消该订单吗？", answer(R.id.md_tv3));
        waitFor(() -> a.findViewById(R.id.ll_empty).isShown());
        assertEquals("还没有相应的订单哦", text(a, R.id.tv_empty));

        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
        waitFor(() -> card(a, paid).startsWith("待发货"));
        assertEquals(1, cards(a).size());
        tap(a, 0, R.id.tv_btn_1);
        waitFor(() -> "已提醒卖家尽快发货".equals(ShadowToast.getTextOfLatestToast()));

        http("/test/order?act=ship&order_sn=" + paid);
        // On tab 4 the shipped order's buttons open logistics in the browser and confirm receipt,
        // which empties the tab.
        MineOrderActivity r = list(4);
        tap(r, 0, R.id.tv_btn_1);
        Intent web = shadowOf(r).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(URLAPI.express));
        tap(r, 0, R.id.tv_btn_0);
        assertEquals("确认已收到商品吗？", answer(R.id.md_tv3));
        waitFor(() -> r.findViewById(R.id.ll_empty).isShown());

        MineOrderActivity all = list(0);
        assertEquals("已取消 : 删除订单", card(all, unpaid));
        // Card 1 is the cancelled order; once deleted, only the completed order is left.
        tap(all, 1, R.id.tv_btn_1);
        assertEquals("确定删除该订单吗？", answer(R.id.md_tv3));
        waitFor(() -> card(all, unpaid).equals("none") && cards(all).size() == 1);
        assertEquals("已完成 : 删除订单", card(all, paid));
    }

    @Test
    public void ordersComeInPagesOfTen() throws Exception {
        login(MOBILE, PASSWORD);
        String addr = address("Tom");
        // Eleven orders are one more than a page of ten; the item count less two is the order
        // count, since the adapter holds two rows that are not orders.
        for (int i = 0; i < 11; i++) order(addr);
        ActivityController<MineOrderActivity> c = Robolectric.buildActivity(MineOrderActivity.class, new Intent()).setup();
        MineOrderActivity a = c.get();
        LFRecyclerView rlv = a.findViewById(R.id.rlv);
        waitFor(() -> rlv.getAdapter().getItemCount() - 2 == 10);
        loadMore(rlv);
        // Coming back to the screen, and cancelling an order, reload from page 1.
        c.pause().resume();
        waitFor(() -> true);
        assertEquals(10, rlv.getAdapter().getItemCount() - 2);
        loadMore(rlv);
        rlv.scrollToPosition(0);
        // Position 1 has to be bound before cards can find the first card after scrolling to the
        // top.
        waitFor(() -> rlv.findViewHolderForAdapterPosition(1) != null);
        String first = text((View) cards(a).get(0).getParent(), R.id.tv_order_sn);
        tap(a, 0, R.id.tv_btn_1);
        answer(R.id.md_tv3);
        waitFor(() -> !rlv.isLayoutRequested());
        // After the cancel the list is back to one page of ten, with the cancelled order shown.
        assertEquals(10, rlv.getAdapter().getItemCount() - 2);
        assertEquals("已取消 : 删除订单", card(a, first));
    }

    /** Taps the footer under the first page of ten and waits for the eleventh order. */
    static void loadMore(LFRecyclerView rlv) {
        // With ten orders and the two extra rows the adapter holds 12 items, so position 11 is the
        // footer.
        rlv.scrollToPosition(11);
        waitFor(() -> rlv.findViewHolderForAdapterPosition(11) != null);
        rlv.findViewHolderForAdapterPosition(11).itemView.performClick();
        waitFor(() -> rlv.getAdapter().getItemCount() - 2 == 11);
    }

    /**
     * An unpaid detail shows address, note, the 29.90 total and a countdown from 29 minutes; its
     * item row opens goods 2 and its pay button the payment screen.
     */
    @Test
    public void unpaidOrderDetailCountsDownAndReloads() throws Exception {
        login(MOBILE, PASSWORD);
        String sn = order(address("Tom"));
        OrderDetailActivity d = detail(list(0));
        assertEquals("收货人:Tom", text(d, R.id.tv_name));
        assertEquals("北京市 北京市 朝阳区  Road1", text(d, R.id.tv_address));
        assertEquals(sn, text(d, R.id.tv_order_sn));
        assertEquals("note1", text(d, R.id.tv_note));
        assertEquals("¥29.90", text(d, R.id.tv_should_pay));
        assertTrue(text(d, R.id.tv_time_pay), text(d, R.id.tv_time_pay).startsWith("剩余支付时间 29:"));
        all(d.findViewById(R.id.mlv), R.id.ll_btn).get(0).performClick();
        Intent goods = shadowOf(d).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName() + " 2", goods.getComponent().getClassName() + " " + goods.getStringExtra("goods_id"));
        d.findViewById(R.id.tv_btn_0).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(OrderPayOtherActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("29.90", pay.getStringExtra("payables"));

        // The order is expired on the server and the main looper advanced 30 minutes, so the
        // countdown runs out and the detail shows the cancelled state.
        http("/test/order?act=expire&order_sn=" + sn);
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        waitFor(() -> text(d, R.id.tv_order_status).equals("已取消"));
        assertEquals("已取消 : 删除订单", state(d));
    }

    /**
     * A shipped detail opens logistics from the delivery line; confirming receipt shows a success
     * dialog and a finish time, and deleting closes the screen and empties the list.
     */
    @Test
    public void shippedOrderDetailConfirmThenDelete() throws Exception {
        login(MOBILE, PASSWORD);
        String sn = order(address("Tom"));
        api("pay_way_new?type=3&order_sn=" + sn);
        http("/test/order?act=ship&order_sn=" + sn);
        OrderDetailActivity d = detail(list(0));
        assertTrue(text(d, R.id.tv_delivery).startsWith("包裹已于"));
        d.findViewById(R.id.tv_delivery).performClick();
        assertEquals("查看物流", shadowOf(d).getNextStartedActivity().getStringExtra("title"));
        d.findViewById(R.id.tv_btn_0).performClick();
        assertEquals("确认已收到商品吗？", answer(R.id.md_tv3));
        waitFor(() -> text(d, R.id.tv_order_status).equals("已完成"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x.findViewById(R.id.md_tv1) != null
                && "确认收货成功".equals(((TextView) x.findViewById(R.id.md_tv1)).getText().toString())));
        assertTrue(text(d, R.id.tv_order_time_finish).length() > 0);
        d.findViewById(R.id.tv_btn_0).performClick();
        assertEquals("确定删除该订单吗？", answer(R.id.md_tv3));
        waitFor(d::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(list(0).findViewById(R.id.ll_empty).isShown());
        // The deleted order no longer loads; a tap on its delivery line does nothing.
        OrderDetailActivity gone = start(OrderDetailActivity.class, d.getIntent());
        toast("订单不存在");
        gone.findViewById(R.id.tv_delivery).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }
}
