package com.briterel.xinjk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the server replacement and waits for the app's requests, whose replies come back on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The user the server's data seeds: the root of the invitation tree. */
    public static final String MOBILE = "13800000000", PASSWORD = "123456";

    @Before
    public void startServer() throws Exception {
        ShopServer.start(Integer.parseInt(URLAPI.HOST.replaceAll(".*:", "")));
        http("/test/reset");
        // FileProvider keeps each authority's roots in a static cache, which would point at an earlier test's folders.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Logs the user in over the app's own LOGIN endpoint and stores the reply as LoginActivity does. */
    public static void login(String mobile, String password) throws Exception {
        String body = "country_code=86&username=" + mobile + "&password=" + SomeUtil.getMD5ofStr("TPSHOP" + password);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(URLAPI.LOGIN).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        String reply;
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            reply = s.useDelimiter("\\A").next();
        }
        JSONObject result = new JSONObject(reply).getJSONObject("result");
        LoginHelper.setToken(result.getString("token"));
        LoginHelper.setMobile(result.getString("mobile"));
        LoginHelper.setUserInfo(new Gson().fromJson(result.toString(), UserInfo.class));
    }

    /**
     * Runs the main looper (and its clock) until the app has no request in flight and the condition holds, or fails
     * after thirty seconds. Waiting for every reply keeps a late reply from changing a screen after the check.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!(settled() && condition.call())) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** True when HttpActionImpl has no call running or queued and the replies' callbacks have run. */
    private static boolean settled() throws Exception {
        java.lang.reflect.Field f = HttpActionImpl.class.getDeclaredField("client");
        f.setAccessible(true);
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(HttpActionImpl.getInstance())).dispatcher();
        if (d.runningCallsCount() + d.queuedCallsCount() > 0) return false;
        ShadowLooper.idleMainLooper();
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    /** A GET to the server outside the app, e.g. its test API. */
    public static String http(String path) throws Exception {
        try (InputStream in = new URL(URLAPI.HOST + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The texts of every shown TextView under the view, in order. */
    public static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static String screenText(Activity a) {
        List<String> out = new java.util.ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }
}
