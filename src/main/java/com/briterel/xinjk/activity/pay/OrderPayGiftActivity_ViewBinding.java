/*
 * Assigns the views of OrderPayGiftActivity's layout to that activity's fields, and clears them
 * again, as a ButterKnife Unbinder. Built with only the activity, it searches the window's decor
 * view, so the content view must already be set. Each lookup throws if an id is missing or the
 * view has another type. unbind() nulls every field filled here and throws if called a second
 * time.
 */
package com.briterel.xinjk.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class OrderPayGiftActivity_ViewBinding implements Unbinder {
  private OrderPayGiftActivity target;

  @UiThread
  public OrderPayGiftActivity_ViewBinding(OrderPayGiftActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayGiftActivity_ViewBinding(OrderPayGiftActivity target, View source) {
    this.target = target;

    // These ids and types must agree with the activity's fields, or construction fails at the
    // first one that does not match.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBalanceMark = Utils.findRequiredViewAsType(source, R.id.tv_balance_mark, "field 'tvBalanceMark'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.tvVbcMark = Utils.findRequiredViewAsType(source, R.id.tv_vbc_mark, "field 'tvVbcMark'", TextView.class);
    target.tvVbc = Utils.findRequiredViewAsType(source, R.id.tv_vbc, "field 'tvVbc'", TextView.class);
    target.ivVbc = Utils.findRequiredViewAsType(source, R.id.iv_vbc, "field 'ivVbc'", ImageView.class);
    target.llVbc = Utils.findRequiredViewAsType(source, R.id.ll_vbc, "field 'llVbc'", LinearLayout.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayGiftActivity target = this.target;
    // The target is nulled before the fields are cleared, so only the first call clears them and
    // any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvBalanceMark = null;
    target.tvBalance = null;
    target.ivBalance = null;
    target.llBalance = null;
    target.tvVbcMark = null;
    target.tvVbc = null;
    target.ivVbc = null;
    target.llVbc = null;
    target.btnDo = null;
    target.llAll = null;
  }
}
