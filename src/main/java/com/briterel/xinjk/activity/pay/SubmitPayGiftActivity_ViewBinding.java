/*
 * Butter Knife binding that fills the activity's @BindView view fields from its view tree and
 * clears them again on unbind. Unbind may run only once per binding.
 */
package com.briterel.xinjk.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class SubmitPayGiftActivity_ViewBinding implements Unbinder {
  private SubmitPayGiftActivity target;

  @UiThread
  public SubmitPayGiftActivity_ViewBinding(SubmitPayGiftActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitPayGiftActivity_ViewBinding(SubmitPayGiftActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name appears in that error.
    target.tvKmjVbc = Utils.findRequiredViewAsType(source, R.id.tv_kmj_vbc, "field 'tvKmjVbc'", TextView.class);
    target.etUserVbc = Utils.findRequiredViewAsType(source, R.id.et_user_vbc, "field 'etUserVbc'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.etLeave = Utils.findRequiredViewAsType(source, R.id.et_leave, "field 'etLeave'", EditText.class);
    target.tvLeave = Utils.findRequiredViewAsType(source, R.id.tv_leave, "field 'tvLeave'", TextView.class);
    target.llLeave = Utils.findRequiredViewAsType(source, R.id.ll_leave, "field 'llLeave'", LinearLayout.class);
    target.llVbc = Utils.findRequiredViewAsType(source, R.id.ll_vbc, "field 'llVbc'", LinearLayout.class);
    target.tvVbc = Utils.findRequiredViewAsType(source, R.id.tv_vbc, "field 'tvVbc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitPayGiftActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the binding is
    // released.
    target.tvKmjVbc = null;
    target.etUserVbc = null;
    target.recyclerView = null;
    target.btnDo = null;
    target.llAll = null;
    target.etLeave = null;
    target.tvLeave = null;
    target.llLeave = null;
    target.llVbc = null;
    target.tvVbc = null;
  }
}
