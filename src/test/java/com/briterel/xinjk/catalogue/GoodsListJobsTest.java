package com.briterel.xinjk.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.cate.CategoryListActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.briterel.xinjk.catalogue.HomeJobsTest.tap;
import static com.briterel.xinjk.catalogue.HomeJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 goods list and search, J10 local search history. */
public class GoodsListJobsTest extends AppTestBase {

    /** Opened in touch mode, as by a finger, where nothing takes focus by itself. Robolectric's getCurrentFocus answers only what a test sets: it is given the window's own focus, as the platform answers. */
    static Activity list(Intent intent) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity a = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        return a;
    }

    static String first(Activity a) {
        return ((TextView) a.findViewById(R.id.rlv).findViewById(R.id.tv_desc)).getText().toString();
    }

    static void sortBy(Activity a, int tab, String firstGoods) {
        a.findViewById(tab).performClick();
        waitFor(() -> first(a).equals(firstGoods));
    }

    /** A category's goods two to a row; the sort tabs reorder them through the server's hrefs; a cell opens the goods. */
    @Test
    public void categoryGoodsSorted() {
        Activity a = list(new Intent().putExtra("id", "1"));
        waitText(a, "芒果干");
        assertEquals("每日坚果礼盒", first(a));
        assertTrue(shown(a).contains("19.90"));
        sortBy(a, R.id.tv_num, "芒果干");       // 销量
        sortBy(a, R.id.tv_new, "挂耳咖啡");     // 新品: newest first, not the most commented (芒果干)
        sortBy(a, R.id.tv_new, "每日坚果礼盒"); // again: default order
        sortBy(a, R.id.rl_price, "芒果干");     // price ascending
        sortBy(a, R.id.rl_price, "明前西湖龙井"); // then descending
        tap(a, "挂耳咖啡");
        assertEquals("5", started(a, GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    /** Every goods (a list launch without category), ten a page, to the end; a sort then starts again from the first page. */
    @Test
    public void allGoodsPaged() {
        Activity a = list(new Intent().putExtra("is_type", 1));
        RecyclerView rlv = a.findViewById(R.id.rlv);
        waitFor(() -> rlv.getAdapter().getItemCount() == 1 + 5 + 1);
        HomeJobsTest.loadMore(rlv);
        assertEquals(1 + 6 + 1, rlv.getAdapter().getItemCount());
        waitText(rlv, "蓝牙耳机");
        HomeJobsTest.assertEnd(rlv);
        a.findViewById(R.id.tv_num).performClick();
        waitFor(() -> true);
        assertEquals(1 + 5 + 1, rlv.getAdapter().getItemCount());
    }

    static PopupWindow filters(Activity a) {
        waitFor(() -> {
            a.findViewById(R.id.tv_com).performClick();
            return popup() != null && popup().isShowing();
        });
        return popup();
    }

    /** The filter popup: a brand narrows the list, a price range that leaves no goods shows the empty view, 重置 restores. */
    @Test
    public void filterByBrandAndPrice() {
        Activity a = list(new Intent().putExtra("id", "1"));
        waitText(a, "芒果干");
        PopupWindow p = filters(a);
        View pop = p.getContentView();
        waitText(pop, "品牌类型");
        float dp = a.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * dp), pop.getWidth());
        assertTrue(pop.findViewById(R.id.et_minprice).getWidth() > 0);
        assertTrue(find(pop, "茗香").getWidth() > 0);
        assertTrue(shown(pop), shown(pop).contains("请选择条件"));
        tap(pop, "茗香");
        waitFor(() -> !shown(a.findViewById(R.id.rlv)).contains("芒果干"));
        assertTrue(shown(a).contains("明前西湖龙井"));
        waitText(pop, "品牌:茗香");
        ((EditText) pop.findViewById(R.id.et_maxprice)).setText("50");
        tap(pop, "确定");
        assertFalse(p.isShowing());
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到结果哦", ((TextView) a.findViewById(R.id.tv_empty)).getText().toString());
        View empty = a.findViewById(R.id.ll_empty); // covers the goods of the last list, and takes their taps
        assertTrue(empty.getBackground() != null && empty.isClickable());
        p = filters(a);
        assertEquals("50", ((EditText) p.getContentView().findViewById(R.id.et_maxprice)).getText().toString());
        tap(p.getContentView(), "重置");
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.GONE);
        waitText(a.findViewById(R.id.rlv), "芒果干");
    }

    /** A launch by store category alone: 重置 lists that category again, not every goods. */
    @Test
    public void resetKeepsStoreCategory() {
        Activity a = list(new Intent().putExtra("store_cat_id", "1"));
        RecyclerView rlv = a.findViewById(R.id.rlv);
        waitText(a, "芒果干");
        tap(filters(a).getContentView(), "重置");
        waitFor(() -> true);
        assertEquals(1 + 3 + 1, rlv.getAdapter().getItemCount());
    }

    static void search(Activity a, String words) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(words);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the list replaces the search panel after 200 ms
    }

    static String history(Activity a) {
        return shown(a.findViewById(R.id.flowlayout));
    }

    /** Search by words from the home search bar: results, an empty search, local history newest first without repeats, a tag searched again, clear. */
    @Test
    public void searchWithHistory() {
        Activity a = list(new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_pop).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_2).getVisibility());
        search(a, "坚果");
        waitFor(() -> a.findViewById(R.id.ll_list).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.ll_search_pop).getVisibility() == View.GONE);
        waitText(a.findViewById(R.id.rlv), "每日坚果礼盒");
        search(a, "不存在的东西");
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        search(a, "坚果");
        a.findViewById(R.id.et_search).performClick();
        waitFor(() -> a.findViewById(R.id.ll_search_pop).getVisibility() == View.VISIBLE);
        assertEquals("坚果 | 不存在的东西", history(a));
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty_2).getVisibility());

        // the history is kept for the next search screen; a tag tapped first thing there is searched again
        Activity b = list(new Intent());
        assertEquals("坚果 | 不存在的东西", history(b));
        tap(b.findViewById(R.id.flowlayout), "坚果");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> b.findViewById(R.id.ll_search_pop).getVisibility() == View.GONE);
        waitText(b.findViewById(R.id.rlv), "每日坚果礼盒");
        assertEquals("坚果", ((EditText) b.findViewById(R.id.et_search)).getText().toString());
        search(b, "耳机");
        waitFor(() -> b.findViewById(R.id.ll_search_pop).getVisibility() == View.GONE);
        waitText(b.findViewById(R.id.rlv), "蓝牙耳机");
        b.findViewById(R.id.et_search).performClick();
        waitFor(() -> b.findViewById(R.id.ll_search_pop).getVisibility() == View.VISIBLE);
        assertEquals("耳机 | 坚果 | 不存在的东西", history(b));
        tap(b, "清空");
        assertEquals("", history(b));
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_empty_2).getVisibility());
    }
}
