/*
 * Stand-in for the private pay module com.bugzhu.thirdpay.paymodule (not served by any registry here; a
 * billing service that is not rebuilt): the base of its pay screens. No payment can be made here, so each
 * screen finishes at once with RESULT_FAILED, which the app handles as a failed payment.
 */
package com.bugzhu.thirdpay.paymodule;

import android.app.Activity;
import android.os.Bundle;

public abstract class UnpaidActivity extends Activity {
    /** The app's "payment failed" result code. */
    public static final int RESULT_FAILED = 824;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_FAILED);
        finish();
    }
}
