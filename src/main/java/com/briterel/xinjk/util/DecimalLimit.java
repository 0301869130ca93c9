/*
 * Builds an InputFilter for an EditText. The filter accepts an edit only if the whole resulting
 * text matches a pattern of digits and an optional fraction.
 */
package com.briterel.xinjk.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：整数最多 intDigits 位，小数最多 decimals 位
 */
public class DecimalLimit {

    public InputFilter[] getFilter(int decimals, int intDigits) {
        // With decimals <= 0 no point is allowed. "" and "." both match, so the field can be
        // cleared or start with a point.
        final Pattern pattern = Pattern.compile(decimals > 0
                ? "\\d{0," + intDigits + "}(\\.\\d{0," + decimals + "})?"
                : "\\d{0," + intDigits + "}");
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after the edit. For example, with decimals 2
                // and intDigits 6, typing 5 after "12.34" gives "12.345". That fails the pattern,
                // so the empty replaced range is returned and nothing changes. Returning null
                // keeps the edit.
                String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // 不合规则的改动被丢掉（保留原来的文字）
                return pattern.matcher(text).matches() ? null : dest.subSequence(dstart, dend);
            }
        };
        return new InputFilter[]{filter};
    }
}
