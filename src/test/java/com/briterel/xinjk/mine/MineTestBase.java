package com.briterel.xinjk.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.myhelper.LoginHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Mine area's tests: the server's endpoints as the app calls them, and view look-ups. */
public abstract class MineTestBase extends AppTestBase {

    /** An endpoint of the server with the logged-in user's token; its reply. */
    static JSONObject api(String nameAndQuery) throws Exception {
        return new JSONObject(http("/api/" + nameAndQuery + (nameAndQuery.contains("?") ? "&" : "?") + "token=" + LoginHelper.getToken()));
    }

    /** Adds an address in Beijing, Chaoyang (the first one becomes the default); its id. */
    static String address(String consignee) throws Exception {
        return api("ADDRESS_ADD?consignee=" + consignee + "&mobile=13900000000&address=Road1&province=110000&city=110100&district=110105")
                .getJSONObject("result").getString("address_id");
    }

    /** Orders one piece of goods 2 (19.90 + 10 postage) from the cart, to the given address; its order_sn. */
    static String order(String addressId) throws Exception {
        api("SHOP_CART_ADD?goods_id=2&goods_num=1");
        return api("ORDER_SUB?address_id=" + addressId + "&message=note1").getString("result");
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Builds the activity the given one started last, after checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    static void all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The views with the id under the root, in order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        all(root, id, out);
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown texts under the view, joined by " | " ("" when it is hidden). */
    static String shown(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return String.join(" | ", out);
    }

    /** The latest dialog's message, after tapping its button with the id. */
    static String answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.md_tv1)).getText().toString();
        d.findViewById(button).performClick();
        return msg;
    }
}
