/*
 * Assigns the views of OrderPayActivity's layout to that activity's fields, and clears them again,
 * as a ButterKnife Unbinder. The one-argument constructor passes the activity window's decor view
 * to the two-argument constructor, which looks up each id under that root and stores the view in
 * the matching field. Because the lookups run at construction, the activity's content view must
 * already be set. unbind() nulls the same fields and works once per binding; a second call throws.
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

/**
 * Holds the activity whose fields are filled; a null target marks the binding as already cleared.
 */
public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's content is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    // Kept so unbind() can reach the same activity later and clear the fields it filled here.
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not of the given class; the
    // quoted field name is used in that error message.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    target.ivVisa = Utils.findRequiredViewAsType(source, R.id.iv_visa, "field 'ivVisa'", ImageView.class);
    target.llVisa = Utils.findRequiredViewAsType(source, R.id.ll_visa, "field 'llVisa'", LinearLayout.class);
    target.tv_balance_mark = Utils.findRequiredViewAsType(source, R.id.tv_balance_mark, "field 'tv_balance_mark'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvCardMark = Utils.findRequiredViewAsType(source, R.id.tv_card_mark, "field 'tvCardMark'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.tvVbcMark = Utils.findRequiredViewAsType(source, R.id.tv_vbc_mark, "field 'tvVbcMark'", TextView.class);
    target.tvVbc = Utils.findRequiredViewAsType(source, R.id.tv_vbc, "field 'tvVbc'", TextView.class);
    target.ivVbc = Utils.findRequiredViewAsType(source, R.id.iv_vbc, "field 'ivVbc'", ImageView.class);
    target.llVbc = Utils.findRequiredViewAsType(source, R.id.ll_vbc, "field 'llVbc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then nulled before the views are cleared, so a repeated
    // call reaches the null check and throws instead of clearing twice.
    OrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity's fields from holding its views after
    // unbinding.
    target.tvPrice = null;
    target.ivWeixin = null;
    target.llWeixin = null;
    target.ivAlipay = null;
    target.llAlipay = null;
    target.ivVisa = null;
    target.llVisa = null;
    target.tv_balance_mark = null;
    target.tvBalance = null;
    target.ivBalance = null;
    target.llBalance = null;
    target.btnDo = null;
    target.llAll = null;
    target.tvCardMark = null;
    target.tvCard = null;
    target.ivCard = null;
    target.llCard = null;
    target.tvVbcMark = null;
    target.tvVbc = null;
    target.ivVbc = null;
    target.llVbc = null;
  }
}
