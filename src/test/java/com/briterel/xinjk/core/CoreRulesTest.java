package com.briterel.xinjk.core;

import android.widget.EditText;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.util.DecimalLimit;
import com.briterel.xinjk.util.SomeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** LoginHelper's persistence and the SomeUtil / DecimalLimit rules the screens rely on. */
public class CoreRulesTest extends AppTestBase {

    /** Forgets LoginHelper's cached user, as a new process would, so the next read comes from SharedPreferences. */
    private static void freshRead() throws Exception {
        Field f = LoginHelper.class.getDeclaredField("userInfo");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void loginHelperPersistsAndLogoutKeepsMobile() throws Exception {
        assertEquals("", LoginHelper.getToken());
        assertNull(LoginHelper.getUserInfo().getUser_code());
        login(MOBILE, PASSWORD);
        LoginHelper.setUserId("1");
        String token = LoginHelper.getToken();
        freshRead();
        assertEquals(32, LoginHelper.getToken().length());
        assertEquals(token, LoginHelper.getToken());
        assertEquals(MOBILE, LoginHelper.getMobile());
        assertEquals("1", LoginHelper.getUserId());
        assertEquals("XJ0001", LoginHelper.getUserInfo().getUser_code());
        assertEquals("1000.00", LoginHelper.getUserInfo().getUser_money());
        // one shared object: a change made by one screen is seen by the next
        LoginHelper.getUserInfo().setNickname("新名字");
        assertEquals("新名字", LoginHelper.getUserInfo().getNickname());

        LoginHelper.logout();
        freshRead();
        assertEquals("", LoginHelper.getToken());
        assertEquals("", LoginHelper.getUserId());
        assertEquals(MOBILE, LoginHelper.getMobile());
        assertNull(LoginHelper.getUserInfo().getUser_code());
    }

    @Test
    public void someUtilRules() {
        assertTrue(SomeUtil.isStrNull(null) && SomeUtil.isStrNull("") && SomeUtil.isStrNull(" \t\n"));
        assertFalse(SomeUtil.isStrNull(" a "));

        assertEquals("138****0000", SomeUtil.anonymousMoble(MOBILE));
        assertEquals("852****5678", SomeUtil.anonymousMoble("85212345678"));
        assertEquals("", SomeUtil.anonymousMoble(null));

        assertEquals("5.00", SomeUtil.get2PointDoubleString("5"));
        assertEquals("12.35", SomeUtil.get2PointDoubleString("12.345"));
        assertEquals("0.00", SomeUtil.get2PointDoubleString("abc"));
        assertEquals("0.00", SomeUtil.get2PointDoubleString(null));

        assertTrue(SomeUtil.isNumeric("0123"));
        assertFalse(SomeUtil.isNumeric("") || SomeUtil.isNumeric("-1") || SomeUtil.isNumeric("1.5") || SomeUtil.isNumeric(null));

        assertTrue(SomeUtil.isValidTagAndAlias("张三 Li-3号(东门)，2栋"));
        assertFalse(SomeUtil.isValidTagAndAlias("张三<script>") || SomeUtil.isValidTagAndAlias("a@b") || SomeUtil.isValidTagAndAlias(""));

        // LoginActivity sends md5("TPSHOP" + password) in lower-case hex
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SomeUtil.getMD5ofStr("123456"));
        assertEquals("", SomeUtil.getMD5ofStr(null));
    }

    /** MineGoldActivity's amount field: at most 8 integer digits and 2 decimals, typed key by key. */
    @Test
    public void decimalLimitTwoDecimalsEightDigits() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new DecimalLimit().getFilter(2, 8));
        for (char ch : "123456789.456a".toCharArray()) et.getText().append(String.valueOf(ch));
        assertEquals("12345678.45", et.getText().toString());
        et.getText().delete(0, et.length());
        for (char ch : ".5.1".toCharArray()) et.getText().append(String.valueOf(ch));
        assertEquals(".51", et.getText().toString());
        // a paste that breaks the rule is dropped as a whole; an edit inside the number still obeys it
        et.getText().append("99.999");
        assertEquals(".51", et.getText().toString());
        et.getText().insert(0, "7");
        assertEquals("7.51", et.getText().toString());
    }
}
