/*
 * Tests the cart tab and the order-confirmation screens. Setup goes through the server API with
 * the logged-in token: adding cart lines and addresses. The UI is then driven the way a user
 * would. Cart prices used here: goods 2 costs 19.90, goods 9 costs 39.00 each, and goods 5 costs
 * 59.00. A worked example: 19.90 + 2 × 39.00 = 97.90, and 19.90 + 59.00 = 78.90. Submitting an
 * order must start the pay screen that fits its payable and goods type, with the totals, note and
 * address carried over.
 */
package com.briterel.xinjk.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.mall.OrderShopActivity;
import com.briterel.xinjk.activity.mall.OrderShopGiftActivity;
import com.briterel.xinjk.activity.mineaddress.AddressActivity;
import com.briterel.xinjk.activity.pay.OrderPayActivity;
import com.briterel.xinjk.activity.pay.OrderPayGiftActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.pay.OrderPaySuccessActivity;
import com.briterel.xinjk.myhelper.LoginHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart tab, order confirmation from the cart and from buy-now, gift order confirmation (J8-J10). */
public class CartOrderJobsTest extends AppTestBase {

    /** A POST to one of the server's app endpoints with the logged-in token; returns its result. */
    static JSONObject api(String name, String form) throws Exception {
        // The token is always appended as the last form field, so callers pass only their own
        // fields; the reply is parsed as a JSON object.
        return new JSONObject(post(com.briterel.xinjk.constant.URLAPI.HOST + "/api/" + name, form + "&token=" + LoginHelper.getToken()));
    }

    static void addToCart(String goods, String item, int num) throws Exception {
        // Setup fails here if the server refuses the line, instead of as a timeout in a later UI
        // wait.
        assertEquals(1, api("SHOP_CART_ADD", "goods_id=" + goods + "&item_id=" + item + "&goods_num=" + num).getInt("status"));
    }

    static void addAddress() throws Exception {
        // The reply is not checked; tests that need the address confirm it on screen after picking
        // it.
        api("ADDRESS_ADD", "consignee=张三&mobile=13900000001&country=1&country_name=新加坡&address=乌节路1号");
    }

    /** The cart lines' shown views with the id. */
    static List<View> rows(Activity a, int id) {
        // Hidden rows are dropped so index 0 and 1 match the lines the user actually sees.
        List<View> out = all(cart(a).findViewById(R.id.rlv), id);
        out.removeIf(v -> !v.isShown());
        return out;
    }

    /** The cart tab's own view (the home tab has an rlv of its own). */
    static View cart(Activity a) {
        // Looked up by fragment class, because the home tab has its own rlv that a search of the
        // whole activity could hit first; null if no CartFragment is attached.
        for (android.support.v4.app.Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof com.briterel.xinjk.fragment.CartFragment) return f.getView();
        return null;
    }

    static void tap(View v) {
        v.performClick();
        waitFor(() -> true);
    }

    static MainActivity cartTab() {
        // Each call builds a new MainActivity, so the cart is loaded again from the server.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(m.findViewById(R.id.rbtn_cart));
        return m;
    }

    /** Opens the address picker from the order screen, taps the first address and hands the result back. */
    static void pickAddress(Activity order) {
        tap(order.findViewById(R.id.rl_addr));
        Intent pick = shadowOf(order).getNextStartedActivity();
        // Fails at once if tapping the address row opened any screen other than the picker.
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the very intent the order screen started, so it receives that
        // screen's extras.
        Activity addr = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        // Address rows load asynchronously, so their ll_1 views are polled for before the first
        // one is tapped.
        waitFor(() -> all(addr.getWindow().getDecorView(), R.id.ll_1).size() > 0);
        tap(all(addr.getWindow().getDecorView(), R.id.ll_1).get(0));
        // Returns the picker's result code and intent to the order screen, as the system does when
        // the picker finishes.
        shadowOf(order).receiveResult(pick, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
    }

    @Test
    public void cartSelectsCountsTotalsAndDeletes() throws Exception {
        login(MOBILE, PASSWORD);
        // Goods 2 × 1 and goods 9 (item 901) × 2 make three pieces, which is the badge count
        // waited for below.
        addToCart("2", "", 1);
        addToCart("9", "901", 2);
        MainActivity m = cartTab();
        waitFor(() -> rows(m, R.id.check_btn).size() == 2 && "3".equals(text(m, R.id.tv_cart_num)));
        String s = shown(m);
        // Both lines arrive selected: 19.90 + 2 × 39.00 = 97.90.
        assertTrue(s, s.contains("芒果干") && s.contains("纯棉毛巾") && s.contains("颜色:白色 尺寸:小号") && s.contains("¥97.90"));
        // Unselecting the 19.90 line leaves 2 × 39.00 = 78.00 and clears select-all.
        tap(rows(m, R.id.check_btn).get(0));
        waitFor(() -> "¥78.00".equals(text(m, R.id.tv_total)));
        assertFalse(((CompoundButton) m.findViewById(R.id.checkall_btn)).isChecked());
        // Raising the towel line to 3 gives 3 × 39.00 = 117.00.
        tap(rows(m, R.id.tv_add).get(1));
        waitFor(() -> "¥117.00".equals(text(m, R.id.tv_total)));
        assertEquals("3", ((TextView) rows(m, R.id.tv_num).get(1)).getText().toString());
        tap(m.findViewById(R.id.checkall_btn));
        // Select-all toggles: the first tap selects both lines (19.90 + 117.00 = 136.90), the
        // second clears them (0.00).
        waitFor(() -> "¥136.90".equals(text(m, R.id.tv_total)));
        tap(m.findViewById(R.id.checkall_btn));
        waitFor(() -> "¥0.00".equals(text(m, R.id.tv_total)));
        tap(m.findViewById(R.id.buy_btn));
        assertEquals("请先选择商品", toast());
        // tv_right switches into edit mode, and its label changes to show how to leave it.
        tap(m.findViewById(R.id.tv_right));
        assertEquals("完成", text(m, R.id.tv_right));
        tap(m.findViewById(R.id.del_btn));
        assertEquals("请先选择要删除的商品", toast());
        tap(rows(m, R.id.check_btn).get(0));
        waitFor(() -> "¥19.90".equals(text(m, R.id.tv_total)));
        tap(m.findViewById(R.id.del_btn));
        // answer is compared with the delete prompt; the later delete taps the same dialog's
        // md_tv3 directly.
        assertEquals("确定要删除这件商品吗？", answer(R.id.md_tv3));
        waitFor(() -> "删除成功".equals(toast()) && rows(m, R.id.check_btn).size() == 1);
        // deleting the last line leaves an empty cart, with no stale line to buy
        tap(rows(m, R.id.check_btn).get(0));
        // Only the three towels remain: 3 × 39.00 = 117.00.
        waitFor(() -> "¥117.00".equals(text(m, R.id.tv_total)));
        tap(m.findViewById(R.id.del_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3));
        // The empty-cart view appears and the count badge is hidden.
        waitFor(() -> m.findViewById(R.id.ll_no_basket).isShown() && !m.findViewById(R.id.tv_cart_num).isShown());
        assertEquals(0, rows(m, R.id.check_btn).size());
        // Clears the earlier identical toast so the check below must come from this new buy
        // attempt.
        ShadowToast.reset();
        // Leaves edit mode so buy_btn is reachable again.
        tap(m.findViewById(R.id.tv_right));
        tap(m.findViewById(R.id.buy_btn));
        assertEquals("请先选择商品", toast());
        // The empty cart's tv_see link switches to the home tab.
        tap(m.findViewById(R.id.tv_see));
        assertTrue(((CompoundButton) m.findViewById(R.id.rbtn_home)).isChecked());
    }

    @Test
    public void selectAllKeepsCartLineIdsWhenItsReloadFails() throws Exception {
        login(MOBILE, PASSWORD);
        addToCart("2", "", 1);
        MainActivity m = cartTab();
        waitFor(() -> rows(m, R.id.check_btn).size() == 1);
        // Starting from all selected, this tap clears the one line (0.00).
        tap(cart(m).findViewById(R.id.checkall_btn));
        waitFor(() -> "¥0.00".equals(text(m, R.id.tv_total)));
        String token = LoginHelper.getToken();
        // With a bad token the second select-all's reload fails; the real token is put back before
        // deleting, so the delete request itself is authorised.
        LoginHelper.setToken("expired");
        tap(cart(m).findViewById(R.id.checkall_btn));
        LoginHelper.setToken(token);
        tap(cart(m).findViewById(R.id.tv_right));
        tap(cart(m).findViewById(R.id.del_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3));
        // The delete still succeeds and empties the cart, so the line ids were kept even though
        // the reload failed.
        waitFor(() -> "删除成功".equals(toast()) && rows(m, R.id.check_btn).isEmpty());
    }

    @Test
    public void orderFromCartNeedsAddressAndGoesToPay() throws Exception {
        login(MOBILE, PASSWORD);
        addToCart("5", "", 1);
        addToCart("2", "", 1);
        MainActivity m = cartTab();
        // 59.00 + 19.90 = 78.90 for the two selected lines.
        waitFor(() -> "¥78.90".equals(text(m, R.id.tv_total)));
        tap(m.findViewById(R.id.buy_btn));
        Activity o = Robolectric.buildActivity(OrderShopActivity.class, started(m, OrderShopActivity.class)).setup().get();
        // The payable is 10.00 above the goods total: 78.90 + 10.00 = 88.90.
        waitFor(() -> "¥88.90".equals(text(o, R.id.tv_price_pay)));
        assertEquals("确认订单", text(o, R.id.titlebar_text_title));
        assertEquals("78.90", text(o, R.id.tv_price_good));
        // tv_balance_card shows 500.00, which the points test below draws from.
        assertEquals("500.00", text(o, R.id.tv_balance_card));
        assertTrue(o.findViewById(R.id.tv_addr_add).isShown());
        String s = shown(o);
        assertTrue(s, s.contains("挂耳咖啡") && s.contains("芒果干") && s.contains("x1"));
        // No address is chosen yet, so submitting is refused with a toast.
        tap(o.findViewById(R.id.apply_btn));
        toast("请先添加收货地址");
        addAddress();
        pickAddress(o);
        assertEquals("张三", text(o, R.id.tv_name));
        assertEquals("新加坡 乌节路1号", text(o, R.id.tv_address));
        ((TextView) o.findViewById(R.id.et_beizhu)).setText("放门口");
        tap(o.findViewById(R.id.apply_btn));
        // A cart order with a payable goes to OrderPayOtherActivity, and goods_type is not set.
        Intent pay = started(o, OrderPayOtherActivity.class);
        assertEquals("88.90", pay.getStringExtra("payables"));
        assertNull(pay.getStringExtra("goods_type"));
        // The order is read back from the server to confirm the note and the unpaid status were
        // stored.
        JSONObject d = api("ORDER_DETAIL?order_sn=" + pay.getStringExtra("orderSn"));
        assertEquals("放门口", d.getJSONObject("result").getString("user_note"));
        assertEquals("待付款", d.getJSONObject("result").getString("order_status_desc"));
        assertTrue(o.isFinishing());
        // A freshly loaded cart is empty, so the ordered lines were removed from it.
        MainActivity again = cartTab();
        waitFor(() -> again.findViewById(R.id.ll_no_basket).isShown());
    }

    static Activity buyNow(String goods, String item, String num, String type, String payable) {
        // isFrom 1 with goods, item, quantity and type extras are the same extras the detail
        // screen's buy-now sends.
        Intent i = new Intent().putExtra("isFrom", 1).putExtra("goods_id", goods).putExtra("goods_num", num)
                .putExtra("item_id", item).putExtra("goods_type", type);
        Activity o = Robolectric.buildActivity(OrderShopActivity.class, i).setup().get();
        // Waits for both the quoted payable and the default address name, so the returned screen
        // is ready to submit.
        waitFor(() -> ("¥" + payable).equals(text(o, R.id.tv_price_pay)) && text(o, R.id.tv_name).length() > 0);
        return o;
    }

    static Intent submit(Activity o) {
        tap(o.findViewById(R.id.apply_btn));
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        // Takes the started intent off the queue, so the next submit sees only its own.
        return shadowOf(o).getNextStartedActivity();
    }

    @Test
    public void buyNowTotalFollowsPointsSwitchAndRoutesByPayable() throws Exception {
        login(MOBILE, PASSWORD);
        addAddress();
        // Two of goods 5 at 59.00 each: 2 × 59.00 = 118.00.
        Activity o = buyNow("5", "", "2", "0", "118.00");
        assertEquals("张三", text(o, R.id.tv_name));
        // iv_use_card toggles the points balance: on, 500.00 covers 118.00 and the payable drops
        // to 0.00; off restores 118.00; on again gives 0.00.
        tap(o.findViewById(R.id.iv_use_card));
        waitFor(() -> "¥0.00".equals(text(o, R.id.tv_price_pay)));
        tap(o.findViewById(R.id.iv_use_card));
        waitFor(() -> "¥118.00".equals(text(o, R.id.tv_price_pay)));
        tap(o.findViewById(R.id.iv_use_card));
        waitFor(() -> "¥0.00".equals(text(o, R.id.tv_price_pay)));
        Intent ok = submit(o);
        // A zero payable skips payment and opens the success screen with orderType 5.
        assertEquals(OrderPaySuccessActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals(5, ok.getIntExtra("orderType", 0));
        assertEquals("118.00", ok.getStringExtra("payMoney"));
        // The points were spent: 500.00 − 118.00 = 382.00.
        assertEquals("382.00", api("get_user_money").getJSONObject("result").getString("pay_points"));

        // goods_type "1" sends even a payable order to OrderPayOtherActivity, with the type passed
        // on.
        Intent other = submit(buyNow("12", "1201", "1", "1", "299.00"));
        assertEquals(OrderPayOtherActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("299.00", other.getStringExtra("payables"));
        assertEquals("1", other.getStringExtra("goods_type"));

        // Type 0 with a payable goes to OrderPayActivity.
        Intent pay = submit(buyNow("2", "", "1", "0", "29.90"));
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("29.90", pay.getStringExtra("payables"));
    }

    @Test
    public void pickedAddressIsQuotedAgain() throws Exception {
        login(MOBILE, PASSWORD);
        addAddress();
        // The second address is the default, so buy-now quotes it first: 19.90 + 20.00 = 39.90.
        api("ADDRESS_ADD", "consignee=李四&mobile=13900000002&province=440000&city=440100&district=440106&address=天河路1号&is_default=1");
        Activity o = buyNow("2", "", "1", "0", "39.90"); // Guangdong's postage is 20
        pickAddress(o);
        waitFor(() -> true);
        // Picking the first address quotes again: 19.90 + 10.00 = 29.90.
        assertEquals("¥29.90", text(o, R.id.tv_price_pay));
        // The submitted payables follow the new quote, not the first one.
        assertEquals("29.90", submit(o).getStringExtra("payables"));
    }

    @Test
    public void giftOrderShowsGiftAndNeedsAddress() throws Exception {
        login(MOBILE, PASSWORD);
        addAddress();
        Activity g = Robolectric.buildActivity(OrderShopGiftActivity.class, new Intent().putExtra("gift_id", "1")).setup().get();
        waitFor(() -> "3万大礼包".equals(text(g, R.id.tv_desc)));
        // The gift's payable equals its price, with nothing added.
        assertEquals("¥30000.00", text(g, R.id.tv_price_pay));
        assertEquals("¥30000.00", text(g, R.id.tv_price_good));
        tap(g.findViewById(R.id.apply_btn));
        // The gift screen uses its own message for a missing address.
        assertEquals("请添加收货地址", toast());
        pickAddress(g);
        assertEquals("新加坡 乌节路1号", text(g, R.id.tv_address));
        ((TextView) g.findViewById(R.id.et_beizhu)).setText("周末送");
        tap(g.findViewById(R.id.apply_btn));
        // The gift id, the note and the payable are all forwarded to OrderPayGiftActivity.
        Intent pay = started(g, OrderPayGiftActivity.class);
        assertEquals("1", pay.getStringExtra("gift_id"));
        assertEquals("周末送", pay.getStringExtra("message"));
        assertEquals("30000.00", pay.getStringExtra("payable"));
        // Only checks that some address id was passed; its value comes from the server.
        assertTrue(pay.getStringExtra("address_id").length() > 0);
    }
}
