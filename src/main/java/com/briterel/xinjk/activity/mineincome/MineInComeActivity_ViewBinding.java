/*
 * Binds MineInComeActivity's two LinearLayout fields to the views with ids ll_member and
 * ll_return. When no source view is given, the lookup searches the window's decor view. unbind
 * nulls both fields and the stored target.
 */
package com.briterel.xinjk.activity.mineincome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class MineInComeActivity_ViewBinding implements Unbinder {
    private MineInComeActivity target;

    @UiThread
    public MineInComeActivity_ViewBinding(MineInComeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineInComeActivity_ViewBinding(MineInComeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not a LinearLayout,
        // and the quoted string names the field in that error.
        target.llMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'llMember'", LinearLayout.class);
        target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineInComeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind call fails at the null check
        // above.
        this.target = null;

        target.llMember = null;
        target.llReturn = null;
    }
}
