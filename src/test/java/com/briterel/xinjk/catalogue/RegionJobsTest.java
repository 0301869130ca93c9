/*
 * Walks the region, store and merchant-zone screens as a user would. Each test builds an activity
 * with Robolectric, waits for text from the test server, taps, then reads the intent that screen
 * started through started(). start() then builds the next screen from that same intent, so its
 * extras carry through the chain. The shared tap and waitText helpers come from HomeJobsTest, and
 * tapItem covers grids whose cells react through the grid's item-click path.
 */
package com.briterel.xinjk.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.cate.CateCityActivity;
import com.briterel.xinjk.activity.cate.CateCityShopActivity;
import com.briterel.xinjk.activity.cate.CateCountryShopActivity;
import com.briterel.xinjk.activity.cate.CateSellerActivity;
import com.briterel.xinjk.activity.cate.CateSellerShopActivity;
import com.briterel.xinjk.activity.cate.CateShopActivity;
import com.briterel.xinjk.activity.cate.CateShopDetailActivity;
import com.briterel.xinjk.activity.home.CityInvitationListActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.constant.URLAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.briterel.xinjk.catalogue.HomeJobsTest.tap;
import static com.briterel.xinjk.catalogue.HomeJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5–J9: regions, their stores, and the merchant product zone. */
public class RegionJobsTest extends AppTestBase {

    /**
     * The cast from the looked-up Class to Class<Activity> is unchecked, which this suppresses; it
     * holds as long as the intent names an activity.
     */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // Needs an explicit component on the intent, because getComponent() supplies the class
        // name to load; the intent is passed on unchanged, so the next screen sees the same
        // extras.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps the grid cell showing text (grids whose screen takes the item clicks). */
    static void tapItem(Activity a, int grid, String text) {
        AdapterView<?> gv = a.findViewById(grid);
        // Only the grid's child views are searched, so the cell must already be laid out and on
        // screen.
        for (int i = 0; i < gv.getChildCount(); i++) {
            if (find(gv.getChildAt(i), text) != null) {
                // A child index counts from the first visible cell, so the adapter position adds
                // getFirstVisiblePosition(); for example, with position 3 first in view, child 1
                // is position 4.
                int p = gv.getFirstVisiblePosition() + i;
                // tap() climbs to a view with its own click listener, which these cells need not
                // have, so this goes through the grid's item-click path with the cell, its
                // position and its item id.
                gv.performItemClick(gv.getChildAt(i), p, gv.getItemIdAtPosition(p));
                return;
            }
        }
        // The failure message lists the grid's shown text, so a missing or renamed cell is visible
        // in the report.
        throw new AssertionError(text + " not in " + shown(gv));
    }

    /** Regions grid → sub-regions and their goods categories → the stores → a store's header and page. */
    @Test
    public void regionToStore() throws Exception {
        Activity grid = Robolectric.buildActivity(CityInvitationListActivity.class).setup().get();
        waitText(grid, "广州");
        assertTrue(shown(grid).contains("同城邀约 | 上海 | 北京 | 广州"));
        tap(grid, "上海");
        Intent i = started(grid, CateCityActivity.class);
        // Replays the intent the regions grid produced, so the region picked there decides what
        // this screen loads.
        Activity city = start(i);
        waitText(city, "家居日用");
        assertTrue(shown(city), shown(city).contains("上海 | 浦东新区 | 静安区 | 休闲零食 | 家居日用"));
        tap(city.findViewById(R.id.category_left_lv), "静安区");
        waitText(city, "茶饮冲调");
        assertEquals("茶饮冲调", shown(city.findViewById(R.id.category_right_gv)));
        tapItem(city, R.id.category_right_gv, "茶饮冲调");
        i = started(city, CateShopActivity.class);
        // The chosen category's id and the sub-region picked on the left (静安区) both travel to the
        // store list.
        assertEquals("12", i.getStringExtra("id"));
        assertEquals("1002", i.getStringExtra("area_id"));
        Activity shops = start(i);
        waitText(shops, "茗香茶庄");
        assertTrue(shown(shops).contains("茶饮冲调 | 茗香茶庄 | 明前好茶，产地直供"));
        tap(shops, "茗香茶庄");
        i = started(shops, CateShopDetailActivity.class);
        Activity store = start(i);
        waitText(store, "021-60002222");
        assertEquals("茗香茶庄", ((TextView) store.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("上海市静安区南京西路200号", ((TextView) store.findViewById(R.id.tv_addr)).getText().toString());
        // The store page is expected in the WebView as store_detail_h5 followed by the store id;
        // the next line checks the served page itself.
        assertEquals(URLAPI.store_detail_h5 + "2", shadowOf((WebView) store.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(http("/page/store_detail_h5/2").contains("明前西湖龙井"));

        // a sub-region with no stores of a category: the store list is empty
        Activity none = start(new Intent(grid, CateShopActivity.class).putExtra("id", "21").putExtra("area_id", "1002"));
        // Category 21 in sub-region 1002 has no stores, so the empty view must appear instead of
        // rows.
        waitFor(() -> none.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无商品", ((TextView) none.findViewById(R.id.tv_empty)).getText().toString());
    }

    /** A region's stores by sub-region tabs (nothing in the app starts this screen: started with its extras); a tab without stores lists none. */
    @Test
    public void cityStoresByTabs() {
        Activity a = Robolectric.buildActivity(CateCityShopActivity.class,
                new Intent().putExtra("title", "北京").putExtra("id", "110")).setup().get();
        waitText(a, "花颜美妆");
        assertTrue(shown(a), shown(a).contains("北京 | 朝阳区 | 海淀区 | 东城区 | 花颜美妆"));
        tap(a, "海淀区");
        waitText(a, "极客数码");
        assertTrue(!shown(a).contains("花颜美妆"));
        tap(a, "东城区");
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // One item before and one after zero rows: the same 1 + n + 1 count the other lists are
        // checked by, here with n = 0.
        assertEquals(1 + 0 + 1, ((RecyclerView) a.findViewById(R.id.rlv)).getAdapter().getItemCount());
    }

    /** The merchant product zone: regions left, their categories right → goods two to a row → a goods. */
    @Test
    public void merchantZone() throws Exception {
        Activity a = Robolectric.buildActivity(CateSellerActivity.class).setup().get();
        waitText(a, "日本零食");
        assertTrue(shown(a), shown(a).contains("商家产品区 | 日本 | 韩国 | 中国 | 美国 | 日本美妆 | 日本零食"));
        // Switching to 韩国 and back to 日本 checks that the right grid reloads for a region chosen
        // again, not only for the first one.
        tap(a.findViewById(R.id.category_left_lv), "韩国");
        waitText(a, "韩国护肤");
        tap(a.findViewById(R.id.category_left_lv), "日本");
        waitText(a, "日本零食");
        tapItem(a, R.id.category_right_gv, "日本零食");
        Intent i = started(a, CateSellerShopActivity.class);
        // The id passed on is that of the 日本零食 category tapped just before.
        assertEquals("2002", i.getStringExtra("id"));
        Activity goods = start(i);
        waitText(goods, "挂耳咖啡");
        assertTrue(shown(goods), shown(goods).contains("日本零食 | 抹茶夹心饼干"));
        tap(goods, "挂耳咖啡");
        assertEquals("5", started(goods, GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    /** Goods by region tabs (nothing in the app starts this screen; it takes no extras); a tab without goods lists none. */
    @Test
    public void countryGoodsByTabs() {
        Activity a = Robolectric.buildActivity(CateCountryShopActivity.class).setup().get();
        waitText(a, "挂耳咖啡");
        assertTrue(shown(a), shown(a).contains("商家产品区 | 日本 | 韩国 | 中国"));
        tap(a, "韩国");
        waitText(a, "蓝牙耳机");
        // A tab replaces the goods rather than adding to them, so 挂耳咖啡 from the first tab must be
        // gone.
        assertTrue(shown(a).contains("玻尿酸精华液") && !shown(a).contains("挂耳咖啡"));
        tap(a, "美国");
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(1 + 0 + 1, ((RecyclerView) a.findViewById(R.id.rlv)).getAdapter().getItemCount());
    }
}
