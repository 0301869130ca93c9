/*
 * Binds the views of OrderPayOtherActivity to its fields and clears them again. A constructor
 * looks up each id under a root view and assigns the typed view to the matching field on the
 * activity. unbind later sets all of those fields to null and detaches the activity, and it may
 * run only once per binding.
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

public class OrderPayOtherActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private OrderPayOtherActivity target;

  @UiThread
  public OrderPayOtherActivity_ViewBinding(OrderPayOtherActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayOtherActivity_ViewBinding(OrderPayOtherActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an exception that names the field, so binding
    // fails here at construction rather than leaving a null field behind.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBalanceMark = Utils.findRequiredViewAsType(source, R.id.tv_balance_mark, "field 'tvBalanceMark'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.tvVbcMark = Utils.findRequiredViewAsType(source, R.id.tv_vbc_mark, "field 'tvVbcMark'", TextView.class);
    target.tvVbc = Utils.findRequiredViewAsType(source, R.id.tv_vbc, "field 'tvVbc'", TextView.class);
    target.ivVbc = Utils.findRequiredViewAsType(source, R.id.iv_vbc, "field 'ivVbc'", ImageView.class);
    target.llVbc = Utils.findRequiredViewAsType(source, R.id.ll_vbc, "field 'llVbc'", LinearLayout.class);
    target.tvCardMark = Utils.findRequiredViewAsType(source, R.id.tv_card_mark, "field 'tvCardMark'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayOtherActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the view tree be collected even if the activity object
    // outlives it.
    target.tvPrice = null;
    target.tvBalanceMark = null;
    target.tvBalance = null;
    target.ivBalance = null;
    target.llBalance = null;
    target.tvVbcMark = null;
    target.tvVbc = null;
    target.ivVbc = null;
    target.llVbc = null;
    target.tvCardMark = null;
    target.tvCard = null;
    target.ivCard = null;
    target.llCard = null;
    target.btnDo = null;
    target.rootView = null;
  }
}
