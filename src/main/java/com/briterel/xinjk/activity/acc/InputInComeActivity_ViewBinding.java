/*
 * Binds the activity's four view fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails if an id
 * is missing or has the wrong type, and names the field in its message.
 */
package com.briterel.xinjk.activity.acc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class InputInComeActivity_ViewBinding implements Unbinder {
  private InputInComeActivity target;

  @UiThread
  public InputInComeActivity_ViewBinding(InputInComeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInComeActivity_ViewBinding(InputInComeActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.editIncome = Utils.findRequiredViewAsType(source, R.id.edit_income, "field 'editIncome'", EditText.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInComeActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.editIncome = null;
    target.ivQr = null;
    target.btnDo = null;
  }
}
