package com.briterel.xinjk.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.cate.CateCityActivity;
import com.briterel.xinjk.activity.cate.CateSellerActivity;
import com.briterel.xinjk.activity.cate.CategoryListActivity;
import com.briterel.xinjk.activity.home.ArticleListActivity;
import com.briterel.xinjk.activity.home.CityInvitationListActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.constant.URLAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 home tab, J2 category tab, J4 news list; also the list and tap helpers the other catalogue tests share. */
public class HomeJobsTest extends AppTestBase {

    static final String MORE = "点击或上拉加载更多";

    public static void waitText(View root, String text) {
        waitFor(() -> find(root, text) != null);
    }

    public static void waitText(Activity a, String text) {
        waitText(a.getWindow().getDecorView(), text);
    }

    /** Taps the text as a user would: the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " not in " + shown(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Scrolls the list to its end, taps the load-more footer and waits until the list has grown. */
    public static void loadMore(RecyclerView rlv) {
        int n = rlv.getAdapter().getItemCount();
        rlv.scrollToPosition(n - 1);
        waitFor(() -> find(rlv, MORE) != null && find(rlv, MORE).getHeight() > 0);
        tap(rlv, MORE);
        waitFor(() -> rlv.getAdapter().getItemCount() > n);
    }

    /** The end of the list: scrolled to the bottom, no load-more footer. */
    public static void assertEnd(RecyclerView rlv) {
        rlv.scrollToPosition(rlv.getAdapter().getItemCount() - 1);
        waitFor(() -> true);
        View footer = find(rlv, MORE);
        assertTrue(footer == null || footer.getHeight() == 0);
    }

    /** Drags the list down from its top and lets go: pull-to-refresh. */
    public static void pull(RecyclerView rlv) {
        rlv.scrollToPosition(0);
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        rlv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 40; y <= 620; y += 20) rlv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        rlv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 620, 0));
    }

    static Activity home() {
        Activity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((TextView) m.findViewById(R.id.tv_new_0)).getText().length() > 0);
        return m;
    }

    /** The banner's page in view. */
    static View bannerPage(Activity m) {
        ViewPager pager = null;
        for (View v = m.findViewById(R.id.banner); pager == null; v = ((ViewGroup) v).getChildAt(0)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (((ViewGroup) v).getChildAt(i) instanceof ViewPager) pager = (ViewPager) ((ViewGroup) v).getChildAt(i);
        }
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        return null;
    }

    /** The home tab's sections and every way out of it. */
    @Test
    public void homeTab() throws Exception {
        Activity m = home();
        String s = shown(m);
        assertTrue(s, s.contains("食品饮料 | 美妆个护 | 家居数码 | 公告 | 系统升级公告"));
        assertTrue(s, s.contains("最新折扣 | 更多 | ¥89.00 | ¥19.90"));
        assertTrue(s, s.contains("同城邀约 | 更多 | 上海 | 北京 | 广州"));

        bannerPage(m).performClick();
        Intent ad = started(m, BrowserActivity.class);
        String[] ads = {"新人专享", "/page/article/35", "蓝牙耳机特惠", "/page/WEB_share_goodsInfo/12", "3万大礼包", "/page/gift"};
        for (int i = 0; i < ads.length; i += 2)
            if (ads[i].equals(ad.getStringExtra("title"))) assertEquals(URLAPI.HOST + ads[i + 1], ad.getStringExtra("url"));

        ((ViewFlipper) m.findViewById(R.id.mFlipperView)).getCurrentView().performClick();
        Intent notice = started(m, BrowserActivity.class);
        assertTrue(notice.getStringExtra("url").startsWith(URLAPI.article));
        assertTrue(http(notice.getStringExtra("url").substring(URLAPI.HOST.length())).contains(notice.getStringExtra("title")));

        m.findViewById(R.id.iv_new_0).performClick();
        assertEquals("1", started(m, GoodsDetailActivity.class).getStringExtra("goods_id"));
        m.findViewById(R.id.rl_search_bg).performClick();
        assertNull(started(m, CategoryListActivity.class).getExtras());
        m.findViewById(R.id.tv_more_news).performClick();
        started(m, ArticleListActivity.class);
        m.findViewById(R.id.tv_more_new).performClick();
        started(m, CateSellerActivity.class);
        m.findViewById(R.id.tv_more_popular).performClick();
        started(m, CityInvitationListActivity.class);
        tap(m.findViewById(R.id.mgv_popular), "北京");
        Intent city = started(m, CateCityActivity.class);
        assertEquals("北京", city.getStringExtra("title"));
        assertEquals("110", city.getStringExtra("id"));

        // a category icon opens the category tab with that category chosen
        tap(m.findViewById(R.id.mgv_cate), "美妆个护");
        waitText(m.findViewById(R.id.category_right_gv), "彩妆");
        assertTrue(shown(m.findViewById(R.id.category_right_gv)).contains("面部护肤 | 彩妆"));
    }

    /** "Guess you like": paged by ten, the end reached, a cell opens the goods, pull-to-refresh reloads without doubling the notices; a banner kept by a refresh without ads still opens its ad. */
    @Test
    public void homeFavouritesPagedAndRefreshed() throws Exception {
        Activity m = home();
        RecyclerView rlv = m.findViewById(R.id.rlv);
        ViewGroup flipper = m.findViewById(R.id.mFlipperView);
        waitFor(() -> rlv.getAdapter().getItemCount() == 2 + 5 + 1);
        assertEquals(5, flipper.getChildCount());
        loadMore(rlv);
        assertEquals(2 + 6 + 1, rlv.getAdapter().getItemCount());
        waitText(rlv, "明前西湖龙井");
        assertEnd(rlv);
        tap(rlv, "明前西湖龙井");
        assertEquals("4", started(m, GoodsDetailActivity.class).getStringExtra("goods_id"));
        http("/test/ads");
        pull(rlv);
        waitFor(() -> rlv.getAdapter().getItemCount() == 2 + 5 + 1);
        waitFor(() -> true);
        assertEquals(5, flipper.getChildCount());
        bannerPage(m).performClick();
        started(m, BrowserActivity.class);
    }

    /** The category tab: top categories left, the chosen one's sub-categories right; a sub-category opens its goods list. */
    @Test
    public void categoryTab() {
        Activity m = home();
        m.findViewById(R.id.rbtn_cate).performClick();
        View left = m.findViewById(R.id.category_left_lv), right = m.findViewById(R.id.category_right_gv);
        waitText(right, "茶饮冲调");
        assertEquals("食品饮料 | 美妆个护 | 家居数码", shown(left));
        assertEquals("休闲零食 | 茶饮冲调", shown(right));
        tap(left, "家居数码");
        waitText(right, "数码配件");
        assertEquals("家居日用 | 数码配件", shown(right));
        tap(right, "数码配件");
        Intent list = started(m, CategoryListActivity.class);
        assertEquals("32", list.getStringExtra("id"));
        Activity a = Robolectric.buildActivity(CategoryListActivity.class, list).setup().get();
        waitText(a, "蓝牙耳机");
        assertTrue(shown(a.findViewById(R.id.rlv)).contains("快充数据线"));
    }

    /** The news list from the home tab's "more": newest first, one page, a row opens the article. */
    @Test
    public void newsList() throws Exception {
        Activity a = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        waitText(a, "系统升级公告");
        assertTrue(shown(a).contains("新闻播报"));
        assertEquals(1 + 6 + 1, rlv.getAdapter().getItemCount());
        tap(a, "茗香茶庄新茶上市");
        Intent page = started(a, BrowserActivity.class);
        assertEquals("茗香茶庄新茶上市", page.getStringExtra("title"));
        assertEquals(URLAPI.article + "37", page.getStringExtra("url"));
        assertEnd(rlv);
        assertTrue(http("/page/article/37").contains("明前龙井现已上架"));
    }
}
