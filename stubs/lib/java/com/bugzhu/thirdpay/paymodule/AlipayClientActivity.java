/*
 * Stand-in for the private pay module com.bugzhu.thirdpay.paymodule (not served by any registry here; a
 * billing service that is not rebuilt): the Alipay screen (extra "alipay": the order string).
 * It answers unpaid at once, see UnpaidActivity.
 */
package com.bugzhu.thirdpay.paymodule;

public class AlipayClientActivity extends UnpaidActivity {
}
