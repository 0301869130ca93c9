/*
 * Opens GoodsDetailActivity for a goods id and waits until its description is filled. The spec
 * popup is driven with real touch events, and cart counts are read from the server to check what
 * was actually added. The tests cover the gallery and web details, the rule that every spec group
 * must be chosen, reuse of the chosen spec, binding a reused spec row, login checks, buy-now
 * extras, stock refusal, a kept collect state, share, and customer service.
 */
package com.briterel.xinjk.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.activity.mall.OrderShopActivity;
import com.briterel.xinjk.activity.photoview.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, spec picker, add to cart, buy now, collect, share and customer service (J1-J7). */
public class GoodsDetailJobsTest extends AppTestBase {

    static Activity detail(String id) {
        Activity a = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goods_id", id)).setup().get();
        // A filled tv_desc is taken as the sign that the goods data has loaded.
        waitFor(() -> text(a, R.id.tv_desc).length() > 0);
        return a;
    }

    /** Scrolls the spec value label with this text into sight in the open spec popup and taps its middle, as a finger would. */
    static void pick(String label) {
        // The recycler lives in the open popup's content view; no popup open fails here.
        RecyclerView rv = popup().getContentView().findViewById(R.id.recycler_view);
        View v;
        waitFor(() -> true);
        // Scrolls half a screen at a time until the label is bound or the list can scroll no
        // further; if it is never found, v is null and the next line throws.
        while ((v = find(rv, label)) == null && rv.canScrollVertically(1)) {
            rv.scrollBy(0, rv.getHeight() / 2);
            waitFor(() -> true);
        }
        // Asks the parents to bring the whole label on screen, not just any part of it.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        waitFor(() -> true);
        Rect r = new Rect();
        // The label must be laid out and fully visible, so the touch lands on it and not on a
        // neighbour.
        assertTrue(label + " is not in sight", v.getWidth() > 0 && v.getGlobalVisibleRect(r) && r.width() == v.getWidth());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.exactCenterX(), r.exactCenterY(), 0));
        waitFor(() -> true);
    }

    static void popupClick(int id) {
        // Unlike pick, this uses performClick, so it works on any button in the popup without
        // checking whether it is visible.
        popup().getContentView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    @Test
    public void detailShowsGoodsGalleryAndWebDetails() {
        Activity home = Robolectric.buildActivity(com.briterel.xinjk.activity.MainActivity.class).setup().get();
        // Waits for the home page's first new-goods entry before tapping its image.
        waitFor(() -> text(home, R.id.tv_new_0).length() > 0);
        click(home, R.id.iv_new_0);
        Activity a = next(home, GoodsDetailActivity.class);
        waitFor(() -> text(a, R.id.tv_desc).length() > 0);
        assertEquals("每日坚果礼盒", text(a, R.id.tv_desc));
        assertEquals("89.00", text(a, R.id.tv_price));
        assertEquals("109.00", text(a, R.id.tv_priceold));
        assertEquals(a.getString(R.string.product_chose), text(a, R.id.mtv_chose));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_nothing).getVisibility());
        ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its pager; tapping the first page opens the photo viewer
        // with all three image urls and position 0.
        pager.getChildAt(0).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(3, ((List<?>) photo.getSerializableExtra("urls")).size());
        assertEquals(0, photo.getIntExtra("currentPosition", -1));
        android.webkit.WebView web = a.findViewById(R.id.slidedetails_behind);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/WEB_order_goodsdetail/1"));
        // tv_changeview switches to the details view, which is ready once tv_good_name becomes
        // visible.
        click(a, R.id.tv_changeview);
        waitFor(() -> a.findViewById(R.id.tv_good_name).getVisibility() == View.VISIBLE);
        // a same-store goods link in the web details opens that goods' own detail screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, com.briterel.xinjk.constant.URLAPI.WEB_order_goodsdetail + "10?action=1&goods_id=10");
        // The goods_id extra is taken from the link, which sends 10 here.
        assertEquals("10", shadowOf(a).getNextStartedActivity().getStringExtra("goods_id"));
    }

    static int carNum() throws Exception {
        // Reads the cart count from the server, so it shows what was really stored, not what the
        // screen shows.
        return api("SHOP_getCarNum").getJSONObject("result").getInt("carNum");
    }

    @Test
    public void specPickerNeedsEveryGroupThenAddsToCart() throws Exception {
        login(MOBILE, PASSWORD);
        Activity a = detail("9");
        click(a, R.id.ll_chose);
        // Opened from ll_chose, the popup shows the ll_goods_2 buttons; btn_buy shows ll_goods_1
        // instead, as the buy-now test checks.
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.ll_goods_2).getVisibility());
        popupClick(R.id.tv_addcart);
        // No spec chosen and one of two groups chosen give two different messages; adding needs
        // both groups.
        assertEquals("请选择商品属性", toast());
        pick("白色");
        popupClick(R.id.tv_addcart);
        assertEquals("您还未选择完全商品属性", toast());
        pick("大号");
        // Completing the spec updates the price both in the popup and on the detail screen.
        assertEquals("¥49.00", ((TextView) popup().getContentView().findViewById(R.id.tv_price)).getText().toString());
        assertEquals("49.00", text(a, R.id.tv_price));
        popupClick(R.id.tv_reduce);
        popupClick(R.id.tv_add);
        // After one reduce and one add, the quantity is 2.
        assertEquals("2", ((TextView) popup().getContentView().findViewById(R.id.tv_num)).getText().toString());
        popupClick(R.id.tv_addcart);
        toast("添加成功");
        // The choice summary ends with the quantity, 2件.
        assertTrue(text(a, R.id.mtv_chose), text(a, R.id.mtv_chose).endsWith("2件"));
        assertEquals(2, carNum());
        // the chosen spec is kept: the bottom button adds it again without the popup
        click(a, R.id.btn_add);
        toast("添加成功");
        // btn_add reuses the kept spec and quantity: 2 + 2 = 4 in the cart.
        assertEquals(4, carNum());
    }

    @Test
    public void specRowHolderReboundToAnotherGroup() {
        Activity a = detail("9");
        click(a, R.id.ll_chose);
        pick("白色");
        RecyclerView rv = popup().getContentView().findViewById(R.id.recycler_view);
        // A holder is built by hand and bound first to group 0, then to group 1, as happens when a
        // recycled row is reused.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, 0);
        rv.getAdapter().bindViewHolder(h, 1);
        // Only group 1's title and values may remain after rebinding, with nothing left over from
        // group 0.
        assertEquals("尺寸 | 小号 | 大号", shown(h.itemView));
        find(h.itemView, "大号").performClick();
        // 白色 was picked earlier, so choosing 大号 on the rebound row completes the spec and sets the
        // price.
        assertEquals("49.00", text(a, R.id.tv_price));
    }

    @Test
    public void addToCartLoggedOutAsksForLogin() {
        Activity a = detail("2");
        click(a, R.id.btn_add);
        toast("请先登录");
        // Logged out, both add-to-cart and buy-now show the login prompt and start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.btn_buy);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyNowOpensOrderConfirmWithTheChosenSku() throws Exception {
        login(MOBILE, PASSWORD);
        Activity a = detail("12");
        click(a, R.id.btn_buy);
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.ll_goods_1).getVisibility());
        pick("白色");
        popupClick(R.id.tv_sure);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFrom", 0));
        assertEquals("12", next.getStringExtra("goods_id"));
        assertEquals("1", next.getStringExtra("goods_num"));
        // White resolves to item 1202, type "1", quantity 1, and the detail screen finishes
        // itself.
        assertEquals("1202", next.getStringExtra("item_id"));
        assertEquals("1", next.getStringExtra("goods_type"));
        assertTrue(a.isFinishing());
        assertEquals(0, carNum()); // bought now, not put in the cart
    }

    @Test
    public void stockExhaustedIsRefused() throws Exception {
        login(MOBILE, PASSWORD);
        Activity none = detail("10");
        // Goods 10 has no stock: the add button is hidden and btn_nothing is shown.
        assertEquals(View.GONE, none.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.btn_nothing).getVisibility());
        Activity cable = detail("11");
        click(cable, R.id.btn_add);
        pick("2米"); // its id 8 is part of 1米's id 28
        // The price shown belongs to 2米, so the right spec was matched.
        assertEquals("¥35.00", ((TextView) popup().getContentView().findViewById(R.id.tv_price)).getText().toString());
        popupClick(R.id.tv_add);
        // Opened from btn_add, tv_sure adds to the cart; raising the quantity to 2 exceeds the
        // stock, so the add is refused and the cart stays empty.
        popupClick(R.id.tv_sure);
        toast("库存不足");
        assertEquals(0, carNum());
        Activity towel = detail("9");
        click(towel, R.id.btn_buy);
        pick("蓝色");
        pick("大号");
        popupClick(R.id.tv_sure);
        // This blue, large towel passes the detail screen; the refusal comes from the order screen
        // built from the started intent.
        Intent next = shadowOf(towel).getNextStartedActivity();
        // Clears earlier toasts so the stock message checked next must come from the order screen.
        ShadowToast.reset();
        Robolectric.buildActivity(OrderShopActivity.class, next).setup();
        toast("库存不足");
    }

    @Test
    public void collectTogglesAndIsKept() throws Exception {
        login(MOBILE, PASSWORD);
        Activity a = detail("5");
        assertEquals("收藏", text(a, R.id.tv_collect));
        click(a, R.id.tv_collect);
        waitFor(() -> "已收藏".equals(text(a, R.id.tv_collect)));
        // A newly opened detail screen shows the same state, so the collect was stored on the
        // server.
        assertEquals("已收藏", text(detail("5"), R.id.tv_collect));
        click(a, R.id.tv_collect);
        waitFor(() -> "收藏".equals(text(a, R.id.tv_collect)));
        assertEquals("收藏", text(detail("5"), R.id.tv_collect));
    }

    @Test
    public void shareAndCustomerService() {
        Activity a = detail("5");
        click(a, R.id.iv_share);
        // Sharing fails here and reports it with a toast.
        toast("分享失败");
        click(a, R.id.tv_customer);
        // Without the chat app's package installed, customer service asks the user to install it.
        assertEquals("请先安装QQ", toast());
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers the package with the shadow package manager, so the app's installed check now
        // passes.
        shadowOf(a.getPackageManager()).installPackage(qq);
        click(a, R.id.tv_customer);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Opens a chat through a VIEW intent whose URI names the service account.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", chat.getDataString());
    }
}
