/*
 * Robolectric tests of the Mine tab and the profile screens: the tab's header and rows logged out
 * and in, the favourites list, avatar and sex changes, and the nickname editor. Tests log in and
 * seed data through server endpoints, drive the screens by clicks, and compare shown text, started
 * intents and toasts with what MINE_INFO or COLLECT then return. The helpers open a row's screen
 * from the tab, show the tab again so it reloads, and tap an entry in the most recent popup
 * window.
 */
package com.briterel.xinjk.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.activity.mine.MineInfoActivity;
import com.briterel.xinjk.activity.mine.MineInfoEditActivity;
import com.briterel.xinjk.activity.mineagent.MineAgentReturnActivity;
import com.briterel.xinjk.activity.minecollect.MineCollectsActivity;
import com.briterel.xinjk.activity.mineorder.MineOrderActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.fragment.MineFragment;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.lzy.imagepicker.ImagePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1 the Mine tab and its rows, J7 favourites, J8 avatar and sex, J9 nickname. */
public class MineJobsTest extends MineTestBase {

    /** Taps the row of the Mine tab and returns the started screen's intent. */
    static Intent open(MainActivity m, View mine, int row) {
        mine.findViewById(row).performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    /**
     * The class name of the screen the intent targets.
     */
    static String name(Intent i) {
        return i.getComponent().getClassName();
    }
    /**
     * Switching to home and back to the Mine tab shows it again, which the tests use to make it
     * reload after a login or a server-side change to the user.
     */
    static void showMine(MainActivity m) {
        m.findViewById(R.id.rbtn_home).performClick();
        m.findViewById(R.id.rbtn_mine).performClick();
    }

    /**
     * The logged-in user's record as the server returns it.
     */
    static JSONObject me() throws Exception {
        return api("MINE_INFO").getJSONObject("result");
    }

    /**
     * Logged out, the header shows the login text, a 0.00 balance and the arrow, and a row opens
     * LoginActivity instead of its screen.
     */
    @Test
    public void mineTabLoggedOutAndIn() throws Exception {
        MainActivity m = start(MainActivity.class, new Intent());
        m.findViewById(R.id.rbtn_mine).performClick();
        View v = m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
        waitFor(() -> true);
        assertEquals("登录/注册 | 复制 | 0.00", text(m, R.id.tv_name_login) + " | " + text(m, R.id.tv_code_copy) + " | " + text(m, R.id.tv_balance));
        assertTrue(v.findViewById(R.id.iv_go).isShown());
        assertEquals(LoginActivity.class.getName(), name(open(m, v, R.id.ll_order)));

        // Logged in, the header shows type, share code, balance and card; the wait reads name and
        // balance together because both come from the reload.
        login(MOBILE, PASSWORD);
        showMine(m);
        waitFor(() -> text(m, R.id.tv_name_login).equals("乐享平台") && text(m, R.id.tv_balance).equals("1000.00"));
        assertEquals("总代理 XJ0001 1000.00 500.00", text(m, R.id.tv_type) + " " + text(m, R.id.tv_share_code) + " "
                + text(m, R.id.tv_balance) + " " + text(m, R.id.tv_card));
        assertFalse(v.findViewById(R.id.iv_go).isShown());
        // Copy puts the share code on the clipboard.
        v.findViewById(R.id.tv_code_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("XJ0001", ((ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The wait-for-send row opens the order list on tab 3.
        Intent orders = open(m, v, R.id.ll_waitsend);
        assertEquals(MineOrderActivity.class.getName() + " 3", name(orders) + " " + orders.getIntExtra("currentItem", -1));
        assertEquals(MineAgentReturnActivity.class.getName(), name(open(m, v, R.id.ll_agent)));

        // Clearing the agent and distributor flags on the server hides the type, the agent row and
        // the share row once the tab reloads.
        http("/test/user?mobile=" + MOBILE + "&is_agent=0&is_distribut=0");
        showMine(m);
        waitFor(() -> text(m, R.id.tv_share_code).equals("XJ715"));
        assertFalse(v.findViewById(R.id.tv_type).isShown() || v.findViewById(R.id.ll_agent).isShown() || v.findViewById(R.id.ll_share).isShown());
    }

    /**
     * Goods 5, collected second, is row 0, and tapping its cell opens its detail with goods_id
     * "5".
     */
    @Test
    public void favouritesDeleteOneClearAll() throws Exception {
        login(MOBILE, PASSWORD);
        api("COLLECT_DO?goods_id=2");
        api("COLLECT_DO?goods_id=5");
        MineCollectsActivity c = start(MineCollectsActivity.class, new Intent());
        ListView lv = c.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Lays out the list's rows so getChildAt can reach them.
        shadowOf(lv).populateItems();
        assertEquals("挂耳咖啡 | ¥ | 59.00", shown(lv.getChildAt(0).findViewById(R.id.product_cell_layout)));
        lv.getChildAt(0).findViewById(R.id.product_cell_layout).performClick();
        Intent goods = shadowOf(c).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName() + " 5", name(goods) + " " + goods.getStringExtra("goods_id"));
        // Deleting one row leaves one favourite on screen and on the server; the title bar's right
        // button then clears the rest.
        lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, api("COLLECT").getJSONArray("result").length());
        c.findViewById(R.id.titlebar_tv_right).performClick();
        waitFor(() -> c.findViewById(R.id.ll_empty).isShown());
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("您还没有添加任何商品", text(c, R.id.tv_empty));
        assertEquals(0, api("COLLECT").getJSONArray("result").length());
    }

    /**
     * Taps the view with the id in the popup window the application showed last, and returns that
     * view.
     */
    static View popup(int row) {
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = p.getContentView().findViewById(row);
        v.performClick();
        return v;
    }

    /**
     * The sex popup's second entry saves 女, which the server stores as sex "2".
     */
    @Test
    public void profileAvatarAndSex() throws Exception {
        login(MOBILE, PASSWORD);
        MineInfoActivity i = start(MineInfoActivity.class, new Intent());
        assertEquals("13800000000 乐享平台 男", text(i, R.id.tv_id) + " " + text(i, R.id.tv_nick) + " " + text(i, R.id.tv_sex));
        i.findViewById(R.id.ll_sex).performClick();
        popup(R.id.md_tv2);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(i, R.id.tv_sex));
        assertEquals("2", me().getString("sex"));

        // The head popup's first entry starts the camera (TAKE true); the second starts the picker
        // for a result.
        i.findViewById(R.id.ll_head).performClick();
        popup(R.id.md_tv1);
        assertTrue(shadowOf(i).getNextStartedActivity().getBooleanExtra("TAKE", false));
        i.findViewById(R.id.ll_head).performClick();
        popup(R.id.md_tv2);
        Intent ask = shadowOf(i).peekNextStartedActivityForResult().intent;
        // A 64x48 PNG in a temp file stands for the picked image and is handed back with the
        // picker's result code.
        File png = File.createTempFile("head", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(i).receiveResult(ask, ImagePicker.RESULT_CODE_ITEMS, picked(png));
        // The upload is done once the stored head_pic is a URL under the host's upload path, and
        // it must match the server's record.
        waitFor(() -> LoginHelper.getUserInfo().getHead_pic().startsWith(URLAPI.HOST + "/files/up/"));
        assertEquals(LoginHelper.getUserInfo().getHead_pic(), me().getString("head_pic"));
    }

    /**
     * A blank-only nickname is refused with an error on the field; a real one is saved, closes the
     * editor and shows on the info screen after pause and resume.
     */
    @Test
    public void nicknameEdit() throws Exception {
        login(MOBILE, PASSWORD);
        ActivityController<MineInfoActivity> c = Robolectric.buildActivity(MineInfoActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.ll_nick).performClick();
        MineInfoEditActivity e = next(c.get(), MineInfoEditActivity.class);
        assertEquals("修改昵称 乐享平台", text(e, R.id.titlebar_text_title) + " " + text(e, R.id.et_con));
        EditText et = e.findViewById(R.id.et_con);
        et.setText(" ");
        e.findViewById(R.id.titlebar_tv_right).performClick();
        assertEquals("请输入昵称", String.valueOf(et.getError()));
        et.setText("小明");
        e.findViewById(R.id.titlebar_tv_right).performClick();
        waitFor(e::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        assertEquals("小明", text(c.get(), R.id.tv_nick));
        assertEquals("小明", me().getString("nickname"));
    }
}
