/*
 * Robolectric tests of the address screens: the address list with its default, edit and delete
 * actions and its use as a chooser for an order, the add and edit form with its field checks, and
 * the region picker. Each test logs in and seeds addresses through the server endpoints. It then
 * drives a screen by clicks and checks both the shown views and what the server's ADDRESS endpoint
 * returns through saved. The helpers read per-row views out of the lists, and pick steps through
 * the picker one level at a time.
 */
package com.briterel.xinjk.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mineaddress.AddressActivity;
import com.briterel.xinjk.activity.mineaddress.AddressEditActivity;
import com.briterel.xinjk.activity.mineaddress.AddressSelectActivity;
import com.briterel.xinjk.catalogue.HomeJobsTest;
import com.briterel.xinjk.vo.AddressBean;
import com.briterel.xinjk.vo.AddressInfo;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4 address list and choice, J5 the address form with its checks, J6 the region picker. */
public class AddressJobsTest extends MineTestBase {

    /**
     * Every view with the given id inside the activity's rlv list, one per shown row, so index 0
     * belongs to the first address row.
     */
    static List<View> rows(Activity a, int id) {
        return all(a.findViewById(R.id.rlv), id);
    }

    /**
     * The resource id the ImageView's drawable was created from, which tells the checked default
     * icon from the unchecked one.
     */
    static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * The i-th address in the order the server's ADDRESS endpoint returns them, used to check what
     * a screen action stored.
     */
    static JSONObject saved(int i) throws Exception {
        return api("ADDRESS").getJSONArray("result").getJSONObject(i);
    }

    /** Taps the picker's row with the name and, unless it is the last level, waits for the next level's rows. */
    static void pick(AddressSelectActivity s, String name, boolean last) {
        ListView lv = s.findViewById(R.id.lv_list);
        // A one-element array lets the lambda hand the snapshot back, since a local variable can't
        // be assigned from inside a lambda.
        String[] before = new String[1];
        // Retries until a row with the name is in the adapter, because the level may still be
        // loading; the ids are recorded just before the tap so the second wait compares against
        // the rows the tap replaces.
        waitFor(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++)
                if (((AddressInfo) lv.getAdapter().getItem(i)).getName().equals(name)) {
                    before[0] = rows(lv);
                    // The "|| true" makes the condition hold once the row was tapped, whatever
                    // performItemClick returns, so the tap is not repeated.
                    return lv.performItemClick(null, i, i) || true;
                }
            return false;
        });
        // On the last level no new rows are awaited and the wait ends at once; otherwise it waits
        // until the joined ids differ from the snapshot.
        waitFor(() -> last || !rows(lv).equals(before[0]));
    }

    /**
     * Joins the ids of all adapter items, each followed by a comma: ids 1 and 2 give "1,2,", an
     * empty adapter gives "".
     */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) b.append(((AddressInfo) lv.getAdapter().getItem(i)).getId()).append(',');
        return b.toString();
    }

    /**
     * Null when no error is set, so a field without an error doesn't fail on toString.
     */
    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * A full key press, down then up, goes through the activity's key dispatch, so the screen's
     * own back handling runs.
     */
    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Both addresses are added over the server rather than through the screen, so pause and resume
     * is what makes the list load them; Ann, added first, is row 0 and starts as the default.
     */
    @Test
    public void addressListDefaultEditDelete() throws Exception {
        login(MOBILE, PASSWORD);
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup();
        AddressActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.ll_empty).isShown());
        assertEquals("您还没有添加地址哦", text(a, R.id.tv_empty));
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(AddressEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        address("Ann");
        String bob = address("Bob");
        c.pause().resume();
        waitFor(() -> rows(a, R.id.tv_name).size() == 2);
        assertEquals("Ann | 13900000000 | 北京市 北京市 朝阳区 Road1", shown(rows(a, R.id.ll_1).get(0)));
        assertEquals(R.drawable.icon_checked, icon(rows(a, R.id.iv_def).get(0)));
        // Tapping the default text on a row that is already the default only shows a toast.
        rows(a, R.id.tv_def).get(0).performClick();
        assertEquals("已设置为默认地址.", ShadowToast.getTextOfLatestToast());
        // Tapping Bob's icon moves the default: the icons swap and the server stores is_default
        // "1" for the second address.
        rows(a, R.id.iv_def).get(1).performClick();
        waitFor(() -> icon(rows(a, R.id.iv_def).get(1)) == R.drawable.icon_checked);
        assertEquals(R.drawable.icon_checkno, icon(rows(a, R.id.iv_def).get(0)));
        assertEquals("1", saved(1).getString("is_default"));

        // Edit passes isEdit and the row's bean, whose id must be Bob's; a tap on the address text
        // of a list not opened as a chooser leaves the screen open.
        rows(a, R.id.tv_editor).get(1).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals(bob, ((AddressBean.ResultBean) edit.getSerializableExtra("addressBean")).getAddress_id());
        rows(a, R.id.tv_address).get(1).performClick();
        assertFalse(a.isFinishing());

        // The delete asks first; answer taps md_tv3 of the dialog and returns its message, after
        // which both the row and the server record go.
        rows(a, R.id.tv_delete).get(0).performClick();
        assertEquals("确认要删除该地址吗？", answer(R.id.md_tv3));
        waitFor(() -> rows(a, R.id.tv_name).size() == 1);
        assertEquals(1, api("ADDRESS").getJSONArray("result").length());

        // Bob is deleted on the server alone, so only the reload after resume empties the list; a
        // pull then shows the refresh header's success text.
        api("ADDRESS_DELETE?id=" + bob);
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.ll_empty).isShown());
        assertEquals(0, rows(a, R.id.tv_name).size());
        HomeJobsTest.pull(a.findViewById(R.id.rlv));
        waitFor(() -> true);
        assertTrue(shown(a.findViewById(R.id.rlv)).contains("刷新成功"));
    }

    /**
     * With isFrom "1" the list acts as a chooser: tapping a row finishes it with RESULT_OK and the
     * chosen bean under "address".
     */
    @Test
    public void addressChosenForAnOrder() throws Exception {
        login(MOBILE, PASSWORD);
        address("Ann");
        AddressActivity a = start(AddressActivity.class, new Intent().putExtra("isFrom", "1"));
        waitFor(() -> rows(a, R.id.ll_1).size() == 1);
        rows(a, R.id.ll_1).get(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Ann", ((AddressBean.ResultBean) shadowOf(a).getResultIntent().getSerializableExtra("address")).getConsignee());
    }

    @Test
    public void regionPickerProvinceCityDistrict() {
        AddressSelectActivity s = start(AddressSelectActivity.class, new Intent());
        ListView lv = s.findViewById(R.id.lv_list);
        // The top level holds four entries once loaded.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        // Confirming before any choice is refused with a toast, and the city tab is not shown yet.
        s.findViewById(R.id.titlebar_tv_right).performClick();
        assertEquals("请选择地址后确定.", ShadowToast.getTextOfLatestToast());
        assertFalse(s.findViewById(R.id.tv_city).isShown());
        pick(s, "广东省", false);
        pick(s, "深圳市", false);
        pick(s, "南山区", true);
        assertEquals("广东省 深圳市 南山区 false", text(s, R.id.tv_province) + " " + text(s, R.id.tv_city) + " " + text(s, R.id.tv_area)
                + " " + s.findViewById(R.id.tv_town).isShown());
        // Going back to the province tab reloads the top level, yet confirming still returns the
        // three earlier choices with result code 1002.
        s.findViewById(R.id.tv_province).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 4);
        s.findViewById(R.id.titlebar_tv_right).performClick();
        assertEquals(1002, shadowOf(s).getResultCode());
        Intent r = shadowOf(s).getResultIntent();
        assertEquals("440000 440300 440305 广东省 深圳市 南山区", String.join(" ", r.getStringExtra("pid"), r.getStringExtra("cid"),
                r.getStringExtra("did"), r.getStringExtra("pName"), r.getStringExtra("cName"), r.getStringExtra("dName")));

        // A city without areas ends the selection.
        AddressSelectActivity d = start(AddressSelectActivity.class, new Intent());
        pick(d, "广东省", false);
        pick(d, "东莞市", true);
        d.findViewById(R.id.titlebar_tv_right).performClick();
        assertEquals(1002, shadowOf(d).getResultCode());
        assertEquals("441900", shadowOf(d).getResultIntent().getStringExtra("cid"));
    }

    /**
     * The address is made on the server with twon 9 and the form is recreated before use, so the
     * address id has to survive recreation; the picker result is fed in directly with ids only.
     */
    @Test
    public void addressEditedAfterRecreationKeepsItsIdAndTakesTheNewRegion() throws Exception {
        login(MOBILE, PASSWORD);
        api("ADDRESS_ADD?consignee=Ann&mobile=13900000000&address=Road1&province=110000&city=110100&district=110105&twon=9");
        ActivityController<AddressEditActivity> c = Robolectric.buildActivity(AddressEditActivity.class, new Intent().putExtra("isEdit", true)
                .putExtra("addressBean", new Gson().fromJson(saved(0).toString(), AddressBean.ResultBean.class))).setup();
        AddressEditActivity e = c.recreate().get();
        e.findViewById(R.id.tv_area).performClick();
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, 1002, new Intent()
                .putExtra("pid", "440000").putExtra("cid", "440300").putExtra("did", "440305"));
        e.findViewById(R.id.btn_apply).performClick();
        waitFor(e::isFinishing);
        assertEquals(1, api("ADDRESS").getJSONArray("result").length());
        // After the save there is still one address, now in district 440305; twon reads back
        // empty, hence the two spaces, and is_default is "1".
        assertEquals("440305  1", saved(0).getString("district") + " " + saved(0).getString("twon") + " " + saved(0).getString("is_default"));
    }

    @Test
    public void addressFormChecksSavesAndEdits() throws Exception {
        login(MOBILE, PASSWORD);
        // A new, unsaved form closes on back even with text typed in.
        AddressEditActivity back = start(AddressEditActivity.class, new Intent());
        type(back, R.id.et_name, "Tom");
        back(back);
        assertTrue(back.isFinishing());
        AddressEditActivity e = start(AddressEditActivity.class, new Intent());
        assertEquals("添加收货地址", text(e, R.id.titlebar_text_title));
        View save = e.findViewById(R.id.btn_apply);
        // Each save stops at the first failing check, in this order: name empty, name with a
        // special character, phone empty, no region (a toast), address empty.
        save.performClick();
        assertEquals("请输入收货人", error(e, R.id.et_name));
        type(e, R.id.et_name, "Tom$");
        save.performClick();
        assertEquals("不能包含特殊字符", error(e, R.id.et_name));
        type(e, R.id.et_name, "Tom");
        save.performClick();
        assertEquals("请输入手机号码", error(e, R.id.et_phone));
        type(e, R.id.et_phone, "13900000000");
        save.performClick();
        assertEquals("请选择地址后保存.", ShadowToast.getTextOfLatestToast());
        e.findViewById(R.id.tv_area).performClick();
        // The request is peeked, not taken, so next can still start the picker from it, and the
        // same intent then carries the picker's result back.
        Intent ask = shadowOf(e).peekNextStartedActivityForResult().intent;
        AddressSelectActivity s = next(e, AddressSelectActivity.class);
        pick(s, "北京市", false);
        // 北京市 is both the province and the city, so it is picked twice.
        pick(s, "北京市", false);
        pick(s, "朝阳区", true);
        s.findViewById(R.id.titlebar_tv_right).performClick();
        shadowOf(e).receiveResult(ask, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("北京市 北京市 朝阳区", text(e, R.id.tv_area));
        save.performClick();
        assertEquals("请填写详细地址", error(e, R.id.et_address));
        type(e, R.id.et_address, "Road 9");
        save.performClick();
        waitFor(e::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject a = saved(0);
        assertEquals("Tom 110105 Road 9 1", a.getString("consignee") + " " + a.getString("district") + " " + a.getString("address") + " " + a.getString("is_default"));

        AddressEditActivity out = start(AddressEditActivity.class, new Intent());
        type(out, R.id.et_name, "Ann");
        type(out, R.id.et_phone, "15500000000");
        type(out, R.id.et_address, "5th Ave");
        // The outside-the-country option makes the area tap open a country chooser instead of the
        // region picker.
        out.findViewById(R.id.ll_area_out).performClick();
        out.findViewById(R.id.tv_area).performClick();
        Intent country = shadowOf(out).getNextStartedActivity();
        assertEquals("CountryCodeChoseActivity", country.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        shadowOf(out).receiveResult(country, Activity.RESULT_OK, new Intent().putExtra("name", "美国"));
        out.findViewById(R.id.btn_apply).performClick();
        waitFor(out::isFinishing);
        // The second address stores country "1", the chosen name and is_default "0".
        assertEquals("1 美国 0", saved(1).getString("country") + " " + saved(1).getString("country_name") + " " + saved(1).getString("is_default"));

        AddressEditActivity ed = start(AddressEditActivity.class, new Intent().putExtra("isEdit", true)
                .putExtra("addressBean", new Gson().fromJson(a.toString(), AddressBean.ResultBean.class)));
        assertEquals("编辑收货地址", text(ed, R.id.titlebar_text_title));
        assertEquals("Tom", text(ed, R.id.et_name));
        // Back on an edit form asks first; answering with md_tv2 keeps the form open.
        back(ed);
        assertEquals("修改的信息还未保存，确定现在返回么？", answer(R.id.md_tv2));
        assertFalse(ed.isFinishing());
        type(ed, R.id.et_address, "Road 10");
        ed.findViewById(R.id.btn_apply).performClick();
        waitFor(ed::isFinishing);
        // The edit updates in place: still two addresses, the first now with Road 10.
        assertEquals(2, api("ADDRESS").getJSONArray("result").length());
        assertEquals("Road 10", saved(0).getString("address"));
    }
}
