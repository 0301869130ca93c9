package com.briterel.xinjk.mine;

import android.app.Activity;
import android.content.Intent;

import com.briterel.xinjk.AppTestBase;

import org.robolectric.Robolectric;

/** Helpers of the Mine area's tests: the user's addresses and orders made over the server's endpoints, and a screen's start. */
public abstract class MineTestBase extends AppTestBase {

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
}
