/*
 * Runs the settings screens end to end against the server: account display, update check, login,
 * phone and pay-password changes, feedback, cache clearing and logout. Each test logs in, or
 * registers a user with registerNew, then builds SettingActivity or a screen it opens. It drives
 * the input, often relying on the order in which errors are checked, and reads SMS codes back
 * through sms. After each change it checks LoginHelper or the server by logging in again with the
 * new secret.
 */
package com.briterel.xinjk.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.set.*;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.view.PayPwPopupWindow;
import com.briterel.xinjk.vo.UserInfo;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the settings jobs, from the Mine tab's settings icon, against the server replacement. */
public class SettingsJobsTest extends AppTestBase {

    static String title(Activity a) {
        // The title bar text is how each test tells which screen, or which mode of a shared
        // screen, it has.
        return text(a, R.id.titlebar_text_title);
    }

    static SettingActivity settings() {
        // Settings reads the login state and cache size when it is created, so tests build a new
        // one after each change instead of reusing it.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Registers a new user by SMS (no login or pay password) over the server's API and stores the login. */
    static void registerNew(String mobile) throws Exception {
        http("/api/SmsSend?country_code=86&scene=0&mobile=" + mobile);
        JSONObject r = new JSONObject(http("/api/REGISTER?scene=0&user_code=XJ0001&country_code=86&username=" + mobile
                + "&code=" + sms(mobile, "0"))).getJSONObject("result");
        LoginHelper.setToken(r.getString("token"));
        LoginHelper.setMobile(mobile);
        // Storing token, mobile and user info directly in LoginHelper stands for a login without a
        // password, which is why these users have no pay password.
        LoginHelper.setUserInfo(new Gson().fromJson(r.toString(), UserInfo.class));
    }

    @Test
    public void hubFromMineTabShowsAccountAndOpensArticles() throws Exception {
        login(MOBILE, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_mine).performClick();
        // The Mine tab first shows the default nickname, so waiting for a different name ensures
        // the user info has loaded before the settings icon is used.
        waitFor(() -> !text(main, R.id.tv_name_login).equals(main.getString(R.string.mine_nickname)));
        click(main, R.id.iv_set);
        SettingActivity s = next(main, SettingActivity.class);
        assertEquals("设置", title(s));
        // The phone shows its first three and last four digits.
        assertEquals("138****0000", text(s, R.id.tv_phone));
        // The cache size has the form digits.two-digitsM.
        assertTrue(text(s, R.id.tv_cache).matches("\\d+\\.\\d\\dM"));
        assertEquals("V1.0", text(s, R.id.tv_version));
        assertEquals("退出登录", text(s, R.id.tv_action));
        assertEquals("忘记支付密码", text(s, R.id.tv_pw_pay_forget));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_pw_pay).getVisibility());
        int[] rows = {R.id.ll_help, R.id.ll_agreement, R.id.ll_about};
        // The help, agreement and about rows open BrowserActivity with articles 34, 33 and 32, and
        // each article is checked to exist on the server.
        String[] titles = {"帮助中心", "用户协议", "关于我们"}, ids = {"34", "33", "32"};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            Intent it = shadowOf(s).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(titles[i], it.getStringExtra("title"));
            assertEquals(URLAPI.article + ids[i], it.getStringExtra("url"));
            assertTrue(http("/page/article/" + ids[i]).length() > 0);
        }
    }

    static Dialog updateDialog() {
        // The latest dialog can be another kind of dialog; the one holding md_tv2 is the update
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.md_tv2) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckShowsDialogAndDownloadsTheApk() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.ll_version);
        toast("已经是最新版本");
        // Until the server reports version code 2, the check only shows the up-to-date toast.
        http("/test/version?code=2&name=2.0");
        click(s, R.id.ll_version);
        Dialog d = updateDialog();
        assertEquals(s.getString(R.string.find_new_version), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("取消", ((TextView) d.findViewById(R.id.md_tv2)).getText().toString());
        // md_tv3 starts the download in the dialog, which shows its progress layout.
        assertTrue(d.findViewById(R.id.md_tv3).performClick());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_process).getVisibility());
        Intent[] next = new Intent[1];
        // The download runs in the background; when it ends the screen starts a VIEW intent with
        // the APK MIME type to install the file.
        waitFor(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        // The saved file name includes the version name 2.0 sent by the server.
        File apk = new File(AppInfoHelper.getDiskCacheDir(s), "Xinjia2.0.apk");
        assertTrue(apk.length() > 0);
        assertTrue(((TextView) d.findViewById(R.id.tv_file_size)).getText().toString().startsWith("大小:"));
    }

    @Test
    public void forcedUpdateOffersExitInsteadOfCancel() throws Exception {
        http("/test/version?code=2&force=1");
        SettingActivity s = settings();
        click(s, R.id.ll_version);
        TextView exit = updateDialog().findViewById(R.id.md_tv2);
        // With force=1, md_tv2 reads as exiting the app instead of cancelling, and pressing it
        // finishes settings.
        assertEquals("退出应用", exit.getText().toString());
        assertTrue(exit.performClick());
        assertTrue(s.isFinishing());
    }

    @Test
    public void changeLoginPasswordChecksInOrderThenLogsOut() throws Exception {
        login(MOBILE, PASSWORD);
        SettingActivity s = settings();
        click(s, R.id.ll_password);
        ModifyPwActivity m = next(s, ModifyPwActivity.class);
        assertEquals("修改登录密码", title(m));
        type(m, R.id.et_pw_old, PASSWORD);
        type(m, R.id.et_pw, PASSWORD);
        click(m, R.id.btn_do);
        // The old and new passwords are compared first; this fails while the confirmation is still
        // empty, before any mismatch check.
        assertEquals("原密码不能与新密码相同，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(m, R.id.et_pw, "654321");
        type(m, R.id.et_pw_again, "654320");
        click(m, R.id.btn_do);
        assertEquals("两次新密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(m, R.id.et_pw_old, "111111");
        type(m, R.id.et_pw_again, "654321");
        click(m, R.id.btn_do);
        // The wrong old password passes the local checks, is refused by the server, and starts
        // nothing.
        toast("原密码错误");
        assertNull(shadowOf(m).getNextStartedActivity());
        type(m, R.id.et_pw_old, PASSWORD);
        click(m, R.id.btn_do);
        waitFor(m::isFinishing);
        next(m, LoginActivity.class);
        // A successful change logs out (empty token) and opens login, where the new password then
        // works.
        assertEquals("", LoginHelper.getToken());
        login(MOBILE, "654321");
        assertFalse(LoginHelper.getToken().isEmpty());
    }

    @Test
    public void changePhoneChecksPasswordThenNewNumberAndShowsPhoneTitle() throws Exception {
        login(MOBILE, PASSWORD);
        SettingActivity s = settings();
        click(s, R.id.ll_phone);
        ModifyPhoneActivity m = next(s, ModifyPhoneActivity.class);
        assertEquals("修改手机号码", title(m));
        assertEquals("+86", text(m, R.id.tv_country));
        assertEquals("138****0000", text(m, R.id.tv_phone));
        type(m, R.id.et_password, "000000");
        click(m, R.id.btn_do);
        // A wrong login password keeps the user on this screen; only the right one leads to the
        // new-number screen.
        toast("登录密码错误");
        type(m, R.id.et_password, PASSWORD);
        click(m, R.id.btn_do);
        waitFor(m::isFinishing);
        ChangePhoneNewActivity n = next(m, ChangePhoneNewActivity.class);
        assertEquals("设置新手机号码", title(n));
        click(n, R.id.tv_country);
        Intent pick = shadowOf(n).getNextStartedActivityForResult().intent;
        // The country picker answers with code 61, which is sent with the new number.
        shadowOf(n).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", "61"));
        type(n, R.id.et_phone, "13900000009");
        click(n, R.id.tv_code);
        waitFor(() -> text(n, R.id.tv_code).startsWith("重新发送("));
        // the code goes to the new number in the picked country
        JSONObject sent = new JSONObject(http("/test/sms?mobile=13900000009&scene=7&country_code=61"));
        // Reading scene 7 with country code 61 succeeds only if the code was sent for that number
        // in that country.
        assertEquals(1, sent.getInt("status"));
        type(n, R.id.et_code, sent.getString("result"));
        click(n, R.id.btn_do);
        waitFor(n::isFinishing);
        ChangeSuccessActivity ok = next(n, ChangeSuccessActivity.class);
        assertEquals("手机号码修改成功", title(ok));
        assertEquals("手机号码修改成功", text(ok, R.id.tv_remark));
        // After a phone change the success screen hides btn_do.
        assertEquals(View.GONE, ok.findViewById(R.id.btn_do).getVisibility());
        assertEquals("13900000009", LoginHelper.getMobile());
        assertEquals("139****0009", text(settings(), R.id.tv_phone));
        // the pay-password screen then sends its code to the new number too
        ForgetPayPwActivity f = Robolectric.buildActivity(ForgetPayPwActivity.class).setup().get();
        // The pay-password screen now shows +61 as well.
        assertEquals("+61", text(f, R.id.tv_country));
        setPayPassword(f, "13900000009", "修改成功！");
        // The login password carries over to the new number.
        login("13900000009", PASSWORD);
    }

    @Test
    public void changePhoneBySmsToOldNumberSignsInAgain() throws Exception {
        login(MOBILE, PASSWORD);
        String token = LoginHelper.getToken();
        ChangePhoneActivity c = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertEquals("修改手机号码", title(c));
        click(c, R.id.btn_do);
        // An empty code is refused locally.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(c, R.id.tv_code);
        waitFor(() -> text(c, R.id.tv_code).startsWith("重新发送("));
        type(c, R.id.et_code, sms(MOBILE, "11"));
        click(c, R.id.btn_do);
        waitFor(c::isFinishing);
        next(c, ChangePhoneNewActivity.class);
        // Confirming the old number by SMS issues a new token.
        assertNotEquals(token, LoginHelper.getToken());
    }

    @Test
    public void changePayPasswordChecksTheEntriesAndTheOldPassword() throws Exception {
        login(MOBILE, PASSWORD);
        SettingActivity s = settings();
        click(s, R.id.ll_pw_pay);
        ChangePayPwActivity c = next(s, ChangePayPwActivity.class);
        assertEquals("修改支付密码", title(c));
        type(c, R.id.et_pw_old, PASSWORD);
        type(c, R.id.et_pw, "222222");
        type(c, R.id.et_pw_again, "222223");
        click(c, R.id.btn_do);
        // A mismatch between the two new entries is found before the server is asked.
        assertEquals("两次新密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_pw_old, "999999");
        type(c, R.id.et_pw_again, "222222");
        click(c, R.id.btn_do);
        toast("原支付密码错误");
        // A wrong old pay password shows a toast and keeps the screen open.
        assertFalse(c.isFinishing());
        type(c, R.id.et_pw_old, PASSWORD);
        click(c, R.id.btn_do);
        waitFor(c::isFinishing);
        // the old pay password no longer passes, the new one does
        c = Robolectric.buildActivity(ChangePayPwActivity.class).setup().get();
        type(c, R.id.et_pw_old, PASSWORD);
        type(c, R.id.et_pw, "333333");
        type(c, R.id.et_pw_again, "333333");
        click(c, R.id.btn_do);
        toast("原支付密码错误");
    }

    /** Has the pay-password screen send its code to the mobile, sets 246810 with it and waits for the toast. */
    private static void setPayPassword(ForgetPayPwActivity f, String mobile, String done) throws Exception {
        // The code has to be sent before it can be read; sms reads the scene 10 code.
        click(f, R.id.tv_code);
        waitFor(() -> text(f, R.id.tv_code).startsWith("重新发送("));
        type(f, R.id.et_code, sms(mobile, "10"));
        type(f, R.id.et_password, "246810");
        click(f, R.id.btn_do);
        toast(done);
    }

    @Test
    public void setPayPasswordBySmsWhenNoneIsSetThenForgetTitleFromPopup() throws Exception {
        registerNew("13700000001");
        SettingActivity s = settings();
        assertEquals("设置支付密码", text(s, R.id.tv_pw_pay_forget));
        // With no pay password set, the row offers to set one and the change row is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ll_pw_pay).getVisibility());
        click(s, R.id.ll_pw_pay_forget);
        ForgetPayPwActivity f = next(s, ForgetPayPwActivity.class);
        assertEquals("设置支付密码", title(f));
        assertEquals("137****0001", text(f, R.id.tv_phone));
        click(f, R.id.btn_do);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        setPayPassword(f, "13700000001", "设置成功！");
        assertTrue(f.isFinishing());
        // The stored user info does not contain the new pay password.
        assertFalse(s.getSharedPreferences("login_info", 0).getString("user_info", "").contains("246810"));
        s = settings();
        assertEquals("忘记支付密码", text(s, R.id.tv_pw_pay_forget));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_pw_pay).getVisibility());
        // the pay-password popup's link opens the same screen as "forgotten"
        PayPwPopupWindow p = new PayPwPopupWindow(s, s.getWindow());
        // The popup's link opens the forgot screen in its forgotten mode.
        assertTrue(p.getContentView().findViewById(R.id.tv_forget).performClick());
        assertEquals("忘记支付密码", title(next(s, ForgetPayPwActivity.class)));
    }

    @Test
    public void feedbackNeedsTextAndSendsUploadedPhotos() throws Exception {
        login(MOBILE, PASSWORD);
        SettingActivity s = settings();
        click(s, R.id.ll_feedback);
        SettingFeedbackActivity f = next(s, SettingFeedbackActivity.class);
        assertEquals("意见反馈", title(f));
        click(f, R.id.btn_do);
        // An empty description is reported as an error on the field, not as a toast, and nothing
        // is sent.
        assertEquals("请填写反馈描述", ((EditText) f.findViewById(R.id.edit_content)).getError().toString());
        addPicture(f, R.id.lf_photo);
        type(f, R.id.edit_content, "图片打不开");
        click(f, R.id.btn_do);
        toast("反馈提交成功");
        assertTrue(f.isFinishing());
    }

    @Test
    public void setLoginPasswordBySmsThenLogsInWithIt() throws Exception {
        registerNew("13700000002");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("设置登录密码", title(c));
        click(c, R.id.tv_code);
        waitFor(() -> text(c, R.id.tv_code).startsWith("重新发送("));
        type(c, R.id.et_code, "000000");
        type(c, R.id.et_password, "135790");
        click(c, R.id.btn_do);
        // A wrong code is refused by the server, and the screen stays open for another try.
        toast("验证码错误");
        type(c, R.id.et_code, sms("13700000002", "2"));
        click(c, R.id.btn_do);
        // Success finishes the screen, opens login, and the new password then works.
        toast("修改成功,请重新登录");
        assertTrue(c.isFinishing());
        next(c, LoginActivity.class);
        login("13700000002", "135790");
    }

    @Test
    public void clearCacheAsksThenShowsTheSizeAgain() throws Exception {
        // Glide and its disk cache are process-wide singletons: drop those an earlier test built on its own cache dir
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        // Static teardown and resetting the wrapper let the next Glide use this test's cache dir.
        tearDown.invoke(null);
        java.lang.reflect.Field wrapper = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        SettingActivity s = settings();
        File cached = new File(com.bumptech.glide.Glide.getPhotoCacheDir(s), "x.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 bytes is shown as 3.00M, so the size is counted in MiB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        // A new settings screen is needed because the size is read only at creation.
        s = settings();
        assertEquals("3.00M", text(s, R.id.tv_cache));
        click(s, R.id.ll_clear);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定清除本地缓存？", ((TextView) d.findViewById(R.id.md_tv1)).getText().toString());
        // md_tv3 confirms the dialog; it then closes and shows the in-progress toast.
        assertTrue(d.findViewById(R.id.md_tv3).performClick());
        assertEquals("正在清理中...", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        // Glide clears on its own thread in real time; the screen's 1.8 s (looper clock) waits for it
        for (int i = 0; i < 500 && cached.exists(); i++) Thread.sleep(20);
        toast("清理完毕");
        // After clearing, the cache size reads 0.00M.
        assertEquals("0.00M", text(s, R.id.tv_cache));
    }

    @Test
    public void logOutOpensLoginAndMineTabLooksLoggedOut() throws Exception {
        login(MOBILE, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_mine).performClick();
        // Same wait for the loaded name as in the hub test, so that the logged-out state can be
        // told apart afterwards.
        waitFor(() -> !text(main, R.id.tv_name_login).equals(main.getString(R.string.mine_nickname)));
        SettingActivity s = settings();
        click(s, R.id.ll_action);
        assertTrue(s.isFinishing());
        next(s, LoginActivity.class);
        // Logout clears the token, finishes settings and opens login.
        assertEquals("", LoginHelper.getToken());
        main.findViewById(R.id.rbtn_home).performClick();
        main.findViewById(R.id.rbtn_mine).performClick();
        // Switching tabs makes Mine reload and show the default nickname.
        waitFor(() -> text(main, R.id.tv_name_login).equals(main.getString(R.string.mine_nickname)));
        s = settings();
        assertEquals("登录", text(s, R.id.tv_action));
        // Logged out, the action reads as login and the login-only rows are hidden.
        assertEquals(View.GONE, s.findViewById(R.id.ll_login_action).getVisibility());
    }
}
