/*
 * Drives the account screens end to end under Robolectric against the local server replacement.
 * Each test builds an activity, types into its fields, taps its buttons and waits for the toast,
 * result or next screen that the server's reply brings. The login, SMS code, registration and
 * forgotten-password paths chain screens through next, which builds each started activity from its
 * intent, and they end by checking what LoginHelper stored. The server resets before every test,
 * so the seeded user MOBILE with code XJ0001 is there each time.
 */
package com.briterel.xinjk.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.acc.CountryCodeChoseActivity;
import com.briterel.xinjk.activity.acc.ForgetActivity;
import com.briterel.xinjk.activity.acc.InputCodeActivity;
import com.briterel.xinjk.activity.acc.InputInComeActivity;
import com.briterel.xinjk.activity.acc.InputPhoneActivity;
import com.briterel.xinjk.activity.acc.InviteActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.acc.RegisterActivity;
import com.briterel.xinjk.activity.acc.SetPwActivity;
import com.briterel.xinjk.activity.acc.SweepCodeActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.minewallet.MineWalletActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: log in, register, invitation code, forgotten password, dialling code (inventory J1–J7, J16). */
public class AccountJobsTest extends AppTestBase {

    /**
     * Both registration tests register this number; the reset before each test lets them reuse it.
     */
    static final String NEW_MOBILE = "13900000001";

    /** Clicks and waits for the toast the server's reply brings. */
    static void clickToast(Activity a, int id, String text) {
        // Clearing the last toast first keeps an earlier toast with the same text from satisfying
        // the wait, so the check only passes on a reply to this tap.
        ShadowToast.reset();
        click(a, id);
        toast(text);
    }

    static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInWithPasswordFromMineTab() {
        // The controller is kept so that the main screen can be paused and resumed after the
        // login.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.rbtn_mine).performClick();
        // Before login the mine tab shows the login prompt label, and waiting for it also lets the
        // tab's own requests finish.
        waitFor(() -> "登录/注册".equals(text(main, R.id.tv_name_login)));
        click(main, R.id.ll_name);
        LoginActivity login = next(main, LoginActivity.class);

        // The fields are tried in turn so that each message shows before the good login: an empty
        // phone, then an empty password, then the server's refusal of 654321.
        clickToast(login, R.id.btn_do, "请输入手机号码");
        type(login, R.id.edit_phone, MOBILE);
        clickToast(login, R.id.btn_do, "请输入密码");
        type(login, R.id.edit_password, "654321");
        clickToast(login, R.id.btn_do, "账号或密码错误");
        type(login, R.id.edit_password, PASSWORD);
        // Tapping the show box switches the password field to the plain-text transformation.
        login.findViewById(R.id.cb_show).performClick();
        assertTrue(((EditText) login.findViewById(R.id.edit_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.btn_do);
        // The login screen finishes once its reply is stored, which signals that the token and
        // user record are set.
        waitFor(login::isFinishing);
        assertFalse(LoginHelper.getToken().isEmpty());
        assertEquals("XJ0001", LoginHelper.getUserInfo().getUser_code());

        // The mine tab is expected to show the new user on resume, so the pause and resume mimic
        // coming back to it.
        mc.pause().resume();
        waitFor(() -> "乐享平台".equals(text(main, R.id.tv_name_login)));
        assertEquals("XJ0001", text(main, R.id.tv_share_code));
    }

    @Test
    public void logInAgainWhenLoginExpired() {
        // A known mobile with an invalid token makes the wallet's first request fail. The wallet
        // then finishes, the token is cleared, and login opens with the mobile filled in.
        LoginHelper.setMobile(MOBILE);
        LoginHelper.setToken("expired");
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        waitFor(wallet::isFinishing);
        LoginActivity login = next(wallet, LoginActivity.class);
        assertEquals("", LoginHelper.getToken());
        assertEquals(MOBILE, text(login, R.id.edit_phone));
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_do);
        waitFor(login::isFinishing);
        assertNotEquals("", LoginHelper.getToken());
    }

    @Test
    public void pickDiallingCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_country);
        // The country picker is started for a result, so its intent comes from the for-result
        // queue and is later handed back through receiveResult.
        Intent it = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryCodeChoseActivity chose = Robolectric.buildActivity(CountryCodeChoseActivity.class, it).setup().get();
        assertTrue(shown(chose).contains("区号选择"));
        RecyclerView rlv = chose.findViewById(R.id.rlv);
        waitFor(() -> rlv.getChildCount() > 0);
        // sorted by the index letters: 澳大利亚 (Aodaliya) comes first
        assertEquals("澳大利亚", ((TextView) rlv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+61", ((TextView) rlv.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
        // Tapping a row finishes the picker with RESULT_OK and the name in its result; login shows
        // +61 only after receiveResult delivers that result.
        assertTrue(rlv.getChildAt(0).performClick());
        assertTrue(chose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chose).getResultCode());
        Intent data = shadowOf(chose).getResultIntent();
        assertEquals("澳大利亚", data.getStringExtra("name"));
        shadowOf(login).receiveResult(it, Activity.RESULT_OK, data);
        assertEquals("+61", text(login, R.id.tv_country));
    }

    /** J3, with the resend after the first code has expired: the resent code is filed under the scene it is checked with. */
    @Test
    public void logInBySmsCode() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.btn_login_q);
        InputPhoneActivity phone = next(login, InputPhoneActivity.class);
        // The agreement row is hidden on this login path; the registration test checks that it
        // shows there.
        assertEquals(View.INVISIBLE, phone.findViewById(R.id.ll_agree_register).getVisibility());
        type(phone, R.id.edit_phone, MOBILE);
        click(phone, R.id.btn_do);
        // The code screen opens only after the server's reply to the send, so the test waits
        // before calling next.
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        InputCodeActivity code = next(phone, InputCodeActivity.class);
        // back on the phone screen, a second send within a minute is refused, and the screen still goes on
        click(phone, R.id.btn_do);
        // started takes the second launch without building it, so code is still the first screen.
        started(phone, InputCodeActivity.class);
        assertEquals("验证码已发送至 +86" + MOBILE, text(code, R.id.tv_phone_code));
        assertEquals("登录", text(code, R.id.btn_do));
        assertEquals("59s", text(code, R.id.tv_code_btn));

        // The wrong code is chosen to differ from whatever the server issued for scene 11: 111111
        // if that code is 000000, else 000000.
        type(code, R.id.edit_code, "000000".equals(sms(MOBILE, "11")) ? "111111" : "000000");
        clickToast(code, R.id.btn_do, "验证码错误");
        String first = sms(MOBILE, "11");
        // The test API marks the first code expired, so the right code now draws the expiry
        // message instead of a login.
        http("/test/sms?mobile=" + MOBILE + "&scene=11&expire=1");
        type(code, R.id.edit_code, first);
        clickToast(code, R.id.btn_do, "验证码已失效，请重新获取");

        assertFalse(code.findViewById(R.id.tv_code_btn).isEnabled());
        // Advancing the main looper's clock by sixty seconds runs the whole countdown at once,
        // which turns the button back to the resend label.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("重新发送", text(code, R.id.tv_code_btn));
        click(code, R.id.tv_code_btn);
        // Waiting for the countdown to restart at 59s also lets the resend request finish before
        // the new code is read.
        waitFor(() -> "59s".equals(text(code, R.id.tv_code_btn)));
        String again = sms(MOBILE, "11");
        type(code, R.id.edit_code, "");
        // Appending one character at a time fills the boxes in order, so the sixth box shows the
        // code's last digit: for 123456, tv_code_6 shows 6.
        for (char c : again.toCharArray()) ((EditText) code.findViewById(R.id.edit_code)).append("" + c);
        assertEquals(again.substring(5), text(code, R.id.tv_code_6));
        click(code, R.id.btn_do);
        // Success finishes the code screen along with the login and phone screens behind it, and
        // stores the seeded user's record.
        waitFor(code::isFinishing);
        assertTrue(login.isFinishing() && phone.isFinishing());
        assertEquals(MOBILE, LoginHelper.getMobile());
        assertEquals("乐享平台", LoginHelper.getUserInfo().getNickname());
    }

    @Test
    public void registerWithInvitationCodeAndSms() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.btn_register);
        InputInComeActivity income = next(login, InputInComeActivity.class);
        type(income, R.id.edit_income, "ZZ9999");
        // An unknown invitation code is refused before any phone screen opens.
        clickToast(income, R.id.btn_do, "邀请码不存在");
        type(income, R.id.edit_income, "XJ0001");
        click(income, R.id.btn_do);
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        InputPhoneActivity phone = next(income, InputPhoneActivity.class);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.ll_agree_register).getVisibility());
        click(phone, R.id.btn_agree);
        Intent agree = shadowOf(phone).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), agree.getComponent().getClassName());
        // The agreement button opens the browser on article 33.
        assertEquals(URLAPI.article + "33", agree.getStringExtra("url"));

        type(phone, R.id.edit_phone, NEW_MOBILE);
        click(phone, R.id.btn_do);
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        InputCodeActivity code = next(phone, InputCodeActivity.class);
        assertEquals("立即注册", text(code, R.id.btn_do));
        // Registration uses the code the server issued for scene 0, where the login path used
        // scene 11.
        type(code, R.id.edit_code, sms(NEW_MOBILE, "0"));
        clickToast(code, R.id.btn_do, "注册成功");
        // All four screens finish, and the new user is logged in with a fresh six-character code
        // that differs from the inviter's.
        assertTrue(code.isFinishing() && phone.isFinishing() && income.isFinishing() && login.isFinishing());
        assertEquals(NEW_MOBILE, LoginHelper.getMobile());
        String own = LoginHelper.getUserInfo().getUser_code();
        assertEquals(6, own.length());
        assertNotEquals("XJ0001", own);
    }

    @Test
    public void registerWithPasswords() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        InviteActivity invite = next(login, InviteActivity.class);
        assertTrue(shown(invite).contains("输入邀请码"));
        clickToast(invite, R.id.btn_do, "请输入邀请码");
        // InviteActivity does not check the code: the server's REGISTER refuses an unknown one
        type(invite, R.id.edit_income, "ZZ9999");
        click(invite, R.id.btn_do);
        RegisterActivity bad = next(invite, RegisterActivity.class);
        assertTrue(shown(bad).contains("注册"));
        // The code button checks the phone first. The submit button then checks the code, the
        // login password, the pay password and their difference, in that order, each with its own
        // toast.
        clickToast(bad, R.id.tv_code, "请输入手机号码");
        type(bad, R.id.et_phone, NEW_MOBILE);
        clickToast(bad, R.id.btn_do, "请输入验证码");
        type(bad, R.id.et_code, "123456");
        clickToast(bad, R.id.btn_do, "请输入登录密码");
        type(bad, R.id.et_pw, "abc123");
        clickToast(bad, R.id.btn_do, "请输入支付密码");
        type(bad, R.id.et_pw_pay, "abc123");
        // Equal login and pay passwords are refused; only after a distinct pay password is typed
        // does the refusal of ZZ9999 appear.
        clickToast(bad, R.id.btn_do, "支付密码不能与登录密码相同");
        type(bad, R.id.et_pw_pay, "778899");
        clickToast(bad, R.id.btn_do, "邀请码不存在");
        // The rejected screen is closed, and the invitation screen starts a new one with the good
        // code.
        bad.finish();

        type(invite, R.id.edit_income, "XJ0001");
        click(invite, R.id.btn_do);
        RegisterActivity reg = next(invite, RegisterActivity.class);
        type(reg, R.id.et_phone, NEW_MOBILE);
        click(reg, R.id.tv_code);
        // The countdown label shows that the send went through, and the code read on the next line
        // relies on that.
        waitFor(() -> "59秒后重新获取".equals(text(reg, R.id.tv_code)));
        type(reg, R.id.et_code, sms(NEW_MOBILE, "0"));
        type(reg, R.id.et_pw, "abc123");
        type(reg, R.id.et_pw_pay, "778899");
        clickToast(reg, R.id.btn_do, "注册成功");
        assertTrue(reg.isFinishing() && invite.isFinishing() && login.isFinishing());
        // A non-empty paypwd shows that the stored record reflects the pay password set at
        // registration.
        assertFalse(LoginHelper.getUserInfo().getPaypwd().isEmpty());
        // Logging in through the shared helper proves that abc123 became the login password.
        login(NEW_MOBILE, "abc123");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanInvitationQrFromPicture() throws Exception {
        InputInComeActivity income = Robolectric.buildActivity(InputInComeActivity.class).setup().get();
        // There are two cases: a link whose code query is XJ0001, and plain text that carries no
        // code.
        String[] texts = {"http://127.0.0.1/page/invite?from=app&code=XJ0001", "hello"};
        String[] codes = {"XJ0001", ""};
        for (int i = 0; i < 2; i++) {
            click(income, R.id.iv_qr);
            Intent scanIt = shadowOf(income).getNextStartedActivityForResult().intent;
            SweepCodeActivity scan = Robolectric.buildActivity(SweepCodeActivity.class, scanIt).setup().get();
            click(scan, R.id.tv_right);
            // The scanner's right button opens a picker with ACTION_PICK, which is answered below
            // with a generated file.
            Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File png = File.createTempFile("qrcode", ".png");
            BitMatrix m = new QRCodeWriter().encode(texts[i], BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage im = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            // Each pixel of the 300 by 300 image is black where the matrix bit is set and white
            // elsewhere. Index p maps to column p % 300 and row p / 300, so p = 301 is column 1 of
            // row 1.
            for (int p = 0; p < 300 * 300; p++) im.setRGB(p % 300, p / 300, m.get(p % 300, p / 300) ? 0 : 0xFFFFFF);
            javax.imageio.ImageIO.write(im, "png", png);
            // Resetting here means the toast check sees only what this decode produces.
            ShadowToast.reset();
            shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            assertTrue(scan.isFinishing());
            // The link finishes the scanner with no toast; the plain text finishes it with the
            // failure toast.
            assertEquals(i == 0 ? null : "邀请二维码识别失败", ShadowToast.getTextOfLatestToast());
            // The scanner's result is passed back by hand, which leaves the field as XJ0001 after
            // the link and empty after the text.
            shadowOf(income).receiveResult(scanIt, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            assertEquals(codes[i], text(income, R.id.edit_income));
        }
    }

    @Test
    public void forgottenPassword() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        ForgetActivity forget = next(login, ForgetActivity.class);
        assertTrue(shown(forget).contains("忘记密码"));
        // The dialling code defaults to +86.
        assertEquals("+86", text(forget, R.id.tv_country));
        clickToast(forget, R.id.tv_code, "请输入手机号码");
        type(forget, R.id.et_phone, MOBILE);
        click(forget, R.id.tv_code);
        waitFor(() -> "59秒后重新获取".equals(text(forget, R.id.tv_code)));
        clickToast(forget, R.id.btn_do, "请输入验证码");
        // The forgotten-password flow reads the code the server issued for scene 2.
        String sent = sms(MOBILE, "2");
        type(forget, R.id.et_code, sent);
        clickToast(forget, R.id.btn_do, "请输入密码");
        type(forget, R.id.et_password, "newpw8");
        // With a password now present, a wrong code built as in the SMS test leaves only the
        // server's code check to fail.
        type(forget, R.id.et_code, "000000".equals(sent) ? "111111" : "000000");
        clickToast(forget, R.id.btn_do, "验证码错误");
        type(forget, R.id.et_code, sent);
        clickToast(forget, R.id.btn_do, "修改成功,");
        assertTrue(forget.isFinishing());

        // After success the screen opens a new login, where the old password fails and newpw8
        // succeeds.
        LoginActivity again = next(forget, LoginActivity.class);
        type(again, R.id.edit_phone, MOBILE);
        type(again, R.id.edit_password, PASSWORD);
        clickToast(again, R.id.btn_do, "账号或密码错误");
        type(again, R.id.edit_password, "newpw8");
        click(again, R.id.btn_do);
        waitFor(again::isFinishing);
        assertFalse(LoginHelper.getToken().isEmpty());
    }

    @Test
    public void setPwChecksItsFields() {
        SetPwActivity set = Robolectric.buildActivity(SetPwActivity.class).setup().get();
        assertTrue(shown(set).contains("设置登录密码与支付密码"));
        // Only the first two checks are exercised here: the login password, then the pay password.
        clickToast(set, R.id.btn_commit, "请输入登录密码");
        type(set, R.id.et_pw_login, "abc123");
        clickToast(set, R.id.btn_commit, "请输入支付密码");
    }
}
