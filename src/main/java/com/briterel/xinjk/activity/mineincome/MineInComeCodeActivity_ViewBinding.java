/*
 * Binds MineInComeCodeActivity's ImageView ivIncome (iv_income) and two TextViews, tvBtn1
 * (tv_btn_1) and tvBtn0 (tv_btn_0), looking them up under the window's decor view by default.
 * unbind nulls all three fields and the stored target.
 */
package com.briterel.xinjk.activity.mineincome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class MineInComeCodeActivity_ViewBinding implements Unbinder {
    private MineInComeCodeActivity target;

    @UiThread
    public MineInComeCodeActivity_ViewBinding(MineInComeCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineInComeCodeActivity_ViewBinding(MineInComeCodeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in the error.
        target.ivIncome = Utils.findRequiredViewAsType(source, R.id.iv_income, "field 'ivIncome'", ImageView.class);
        target.tvBtn1 = Utils.findRequiredViewAsType(source, R.id.tv_btn_1, "field 'tvBtn1'", TextView.class);
        target.tvBtn0 = Utils.findRequiredViewAsType(source, R.id.tv_btn_0, "field 'tvBtn0'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineInComeCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any repeated unbind call throw IllegalStateException at
        // the check above.
        this.target = null;

        target.ivIncome = null;
        target.tvBtn1 = null;
        target.tvBtn0 = null;
    }
}
