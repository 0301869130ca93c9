/*
 * Connects each annotated view field of MineDonationActivity to the view with its ID under a given
 * root, and clears all of them on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each lookup through Utils.findRequiredViewAsType fails with a message
 * naming the field when the view is missing or of another type.
 */
package com.briterel.xinjk.activity.minewallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class MineDonationActivity_ViewBinding implements Unbinder {
    private MineDonationActivity target;

    @UiThread
    public MineDonationActivity_ViewBinding(MineDonationActivity target) {
        // Using the decor view means every ID is searched across the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineDonationActivity_ViewBinding(MineDonationActivity target, View source) {
        this.target = target;

        // Assignments write the activity's package-private fields directly, which is why this
        // class sits in the same package.
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.tvMoneyMark = Utils.findRequiredViewAsType(source, R.id.tv_money_mark, "field 'tvMoneyMark'", TextView.class);
        target.tvMoneyAll = Utils.findRequiredViewAsType(source, R.id.tv_money_all, "field 'tvMoneyAll'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
        target.ivChoseBalance = Utils.findRequiredViewAsType(source, R.id.iv_chose_balance, "field 'ivChoseBalance'", ImageView.class);
        target.tvChoseBalance = Utils.findRequiredViewAsType(source, R.id.tv_chose_balance, "field 'tvChoseBalance'", TextView.class);
        target.ivChoseCard = Utils.findRequiredViewAsType(source, R.id.iv_chose_card, "field 'ivChoseCard'", ImageView.class);
        target.tvChoseCard = Utils.findRequiredViewAsType(source, R.id.tv_chose_card, "field 'tvChoseCard'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineDonationActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMoney = null;
        target.tvMoneyMark = null;
        target.tvMoneyAll = null;
        target.etPhone = null;
        target.btnDo = null;
        target.ivChoseBalance = null;
        target.tvChoseBalance = null;
        target.ivChoseCard = null;
        target.tvChoseCard = null;
        target.rootView = null;
    }
}
