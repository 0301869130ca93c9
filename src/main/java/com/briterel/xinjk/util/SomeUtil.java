/*
 * Stateless string, number, clipboard and package helpers used across the app. strToDouble turns
 * bad input into 0, and get2PointDoubleString builds on it.
 */
package com.briterel.xinjk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import okio.ByteString;

/**
 * 常用小工具
 */
public class SomeUtil {

    /**
     * null、空串和只有空白时为 true
     */
    public static boolean isStrNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5 + 0.5
        // = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 手机号中间四位隐藏，如 138****1234
     */
    public static String anonymousMoble(String mobile) {
        // Null becomes "", and strings shorter than 7 come back unchanged.
        if (mobile == null || mobile.length() < 7) {
            return mobile == null ? "" : mobile;
        }
        // Keeps the first 3 and last 4 characters around a fixed "****", whatever the length.
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 用逗号连接
     */
    public static String setPicListToString(List<String> list) {
        // An empty list gives "".
        return TextUtils.join(",", list);
    }

    /**
     * 复制到剪贴板
     */
    public static void setCopyClipData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Null text is stored as "" under the label "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * 只含汉字、字母、数字、空格和地址里常用的 - _ # ( ) , . 时为 true
     */
    public static boolean isValidTagAndAlias(String s) {
        // Also accepts full-width parentheses and comma, 。 and ·. \s lets tabs and newlines
        // through, and "+" rejects the empty string.
        return s != null && s.matches("[\\u4e00-\\u9fa5A-Za-z0-9\\s\\-_#()（），,.。·]+");
    }

    /**
     * 转 double，出错为 0
     */
    public static double strToDouble(String str) {
        try {
            // Null input throws inside the try, so null, "" and "abc" all give 0. A real 0 looks
            // the same as an error.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 只含数字
     */
    public static boolean isNumeric(String str) {
        // No sign, point or empty string: "-1", "1.5" and "" are all false.
        return str != null && str.matches("\\d+");
    }

    /**
     * 保留两位小数，如 "5" 为 "5.00"
     */
    public static String get2PointDoubleString(String str) {
        // Locale.US keeps '.' as the separator. Text that can't be parsed becomes "0.00".
        return String.format(Locale.US, "%.2f", strToDouble(str));
    }

    /**
     * MD5，小写十六进制
     */
    public static String getMD5ofStr(String str) {
        // Hashes the UTF-8 bytes and gives 32 hex characters. Null gives "".
        return str == null ? "" : ByteString.encodeUtf8(str).md5().hex();
    }

    /**
     * 是否装了 QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        // Checks each package in turn. The first that is installed returns true, since
        // getPackageInfo throws for a missing package.
        String[] names = {"com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.tim"};
        for (String name : names) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (Exception e) {
                // 没装
            }
        }
        return false;
    }
}
