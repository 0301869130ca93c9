/*
 * Stand-in for the private pay module com.bugzhu.thirdpay.paymodule (not served by any registry here; a
 * billing service that is not rebuilt): the VISA card page (extras "order_sn" and "visa_html").
 * It answers unpaid at once, see UnpaidActivity.
 */
package com.bugzhu.thirdpay.paymodule;

public class VISAHtmlActivity extends UnpaidActivity {
}
