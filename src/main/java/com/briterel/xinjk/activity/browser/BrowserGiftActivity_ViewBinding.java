/*
 * Wires the views of BrowserGiftActivity's layout into the activity's fields, and clears them
 * again. A constructor looks up each view by resource id under a root view and assigns it to the
 * matching field. unbind sets those same fields back to null. The two sets of fields must be kept
 * in step whenever a view is added or removed.
 */
package com.briterel.xinjk.activity.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class BrowserGiftActivity_ViewBinding implements Unbinder {
    private BrowserGiftActivity target;

    @UiThread
    public BrowserGiftActivity_ViewBinding(BrowserGiftActivity target) {
        // With no root given, the window's decor view is searched, so this must run after the
        // activity's content view is set or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowserGiftActivity_ViewBinding(BrowserGiftActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, throws with the quoted
        // field name in the message.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.mdAddress = Utils.findRequiredViewAsType(source, R.id.md_address, "field 'mdAddress'", TextView.class);
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        target.llBugBgIn = Utils.findRequiredViewAsType(source, R.id.ll_bug_bg_in, "field 'llBugBgIn'", LinearLayout.class);
        target.rlBugBgOut = Utils.findRequiredViewAsType(source, R.id.rl_bug_bg_out, "field 'rlBugBgOut'", RelativeLayout.class);
        
        target.ivChoseAli = Utils.findRequiredViewAsType(source, R.id.iv_chose_ali, "field 'ivChoseAli'", ImageView.class);
        target.tvChoseAli = Utils.findRequiredViewAsType(source, R.id.tv_chose_ali, "field 'tvChoseAli'", TextView.class);
        target.ivChoseBank = Utils.findRequiredViewAsType(source, R.id.iv_chose_bank, "field 'ivChoseBank'", ImageView.class);
        target.tvChoseBank = Utils.findRequiredViewAsType(source, R.id.tv_chose_bank, "field 'tvChoseBank'", TextView.class);
        target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", EditText.class);
        target.etAliNumber = Utils.findRequiredViewAsType(source, R.id.et_ali_number, "field 'etAliNumber'", EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BrowserGiftActivity target = this.target;
        // A second unbind call throws instead of passing silently, because the target reference is
        // cleared just below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, so they can be
        // collected after unbind.
        target.webview = null;
        target.tvBuy = null;
        target.etName = null;
        target.mdAddress = null;
        target.tvBtn = null;
        target.llBugBgIn = null;
        target.rlBugBgOut = null;

        target.ivChoseAli = null;
        target.tvChoseAli = null;
        target.ivChoseBank = null;
        target.tvChoseBank = null;

        target.etBankNumber = null;
        target.etAliNumber = null;
        
    }
}
