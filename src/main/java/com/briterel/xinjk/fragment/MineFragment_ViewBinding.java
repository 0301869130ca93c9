/*
 * Connects MineFragment's view fields to the views in a layout and later releases them. The
 * constructor looks up each id in the source view and assigns the typed result to the matching
 * field. unbind sets every field and the stored target to null, so a second unbind throws. Both
 * run on the UI thread.
 */
package com.briterel.xinjk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

/**
 * The target field doubles as the bound flag: it is non-null from construction until the first
 * unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvNameLogin = Utils.findRequiredViewAsType(source, R.id.tv_name_login, "field 'tvNameLogin'", TextView.class);
        target.ivGo = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'ivGo'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'tvShareCode'", TextView.class);
        target.tvCodeCopy = Utils.findRequiredViewAsType(source, R.id.tv_code_copy, "field 'tvCodeCopy'", TextView.class);
        target.llShareCode = Utils.findRequiredViewAsType(source, R.id.ll_share_code, "field 'llShareCode'", LinearLayout.class);
        target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
        // viewMine, lineShare and lineAgent are declared as plain View, so findRequiredView is
        // used and no type check is made.
        target.viewMine = Utils.findRequiredView(source, R.id.view_mine, "field 'viewMine'");
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
        target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
        target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.llWaitpay = Utils.findRequiredViewAsType(source, R.id.ll_waitpay, "field 'llWaitpay'", LinearLayout.class);
        target.llWaitsend = Utils.findRequiredViewAsType(source, R.id.ll_waitsend, "field 'llWaitsend'", LinearLayout.class);
        target.llWaitreceive = Utils.findRequiredViewAsType(source, R.id.ll_waitreceive, "field 'llWaitreceive'", LinearLayout.class);
        target.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
        target.llWallet = Utils.findRequiredViewAsType(source, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
        target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.llAgent = Utils.findRequiredViewAsType(source, R.id.ll_agent, "field 'llAgent'", LinearLayout.class);
        target.llPlace = Utils.findRequiredViewAsType(source, R.id.ll_place, "field 'llPlace'", LinearLayout.class);
        target.lineShare = Utils.findRequiredView(source, R.id.line_share, "field 'lineShare'");
        target.lineAgent = Utils.findRequiredView(source, R.id.line_agent, "field 'lineAgent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each reference lets the released views be collected while the fragment object
        // lives on; after this, any access to these fields in MineFragment will hit null.
        target.ivSet = null;
        target.ivHead = null;
        target.tvNameLogin = null;
        target.ivGo = null;
        target.tvType = null;
        target.tvShareCode = null;
        target.tvCodeCopy = null;
        target.llShareCode = null;
        target.llName = null;
        target.viewMine = null;
        target.tvBalance = null;
        target.llBalance = null;
        target.tvCard = null;
        target.llCard = null;
        target.llOrder = null;
        target.llWaitpay = null;
        target.llWaitsend = null;
        target.llWaitreceive = null;
        target.llFinish = null;
        target.llWallet = null;
        target.llCollect = null;
        target.llAddress = null;
        target.llShare = null;
        target.llAgent = null;
        target.llPlace = null;
        target.lineShare = null;
        target.lineAgent = null;
    }
}
