package com.briterel.xinjk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement and waits for the app's requests, whose replies come back on the main looper; the helpers the tests share. */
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
        JSONObject result = new JSONObject(post(URLAPI.LOGIN, body)).getJSONObject("result");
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

    /** A POST of the form to the url; the reply. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** An endpoint of the server with the logged-in user's token; its reply. */
    public static JSONObject api(String nameAndQuery) throws Exception {
        return new JSONObject(http("/api/" + nameAndQuery + (nameAndQuery.contains("?") ? "&" : "?") + "token=" + LoginHelper.getToken()));
    }

    /** The SMS code the server has issued to the mobile for the scene. */
    public static String sms(String mobile, String scene) throws Exception {
        return new JSONObject(http("/test/sms?mobile=" + mobile + "&scene=" + scene)).getString("result");
    }

    /** The texts of every shown TextView under the view, in order. */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown texts under the view, joined by " | " ("" when it is hidden). */
    public static String shown(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return String.join(" | ", out);
    }

    public static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /** The first shown TextView under v whose text is exactly text. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The views with the id under the root, in order. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        all(root, id, out);
        return out;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the screen settle. */
    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        waitFor(() -> true);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text, then forgets it, so that the next wait needs a toast of its own. */
    public static void toast(String text) {
        waitFor(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The latest dialog's message, after tapping its button with the id. */
    public static String answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.md_tv1)).getText().toString();
        d.findViewById(button).performClick();
        return msg;
    }

    /** Waits until from has started an activity, checks its class: the intent. */
    public static Intent started(Activity from, Class<?> c) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** Builds the activity from has just started, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Taps the last tile of the picture grid, answers the image picker with one picture and waits for its upload. */
    public static void addPicture(Activity a, int grid) throws Exception {
        RecyclerView rv = a.findViewById(grid);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        int n = rv.getAdapter().getItemCount();
        assertTrue(rv.getChildAt(n - 1).performClick());
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        File f = new File(a.getCacheDir(), "proof.png");
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, picked(f));
        waitFor(() -> rv.getAdapter().getItemCount() == n + 1);
    }

    /** The image picker's answer: the one picture f. */
    public static Intent picked(File f) {
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }
}
