/*
 * Binds SetPwActivity's three views by id and clears them again on unbind. The one-argument
 * constructor looks the views up in the activity's window decor view. Utils.findRequiredViewAsType
 * fails when an id is missing or has the wrong type. unbind nulls the fields and the target, so a
 * second call throws IllegalStateException.
 */
package com.briterel.xinjk.activity.acc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class SetPwActivity_ViewBinding implements Unbinder {
  private SetPwActivity target;

  @UiThread
  public SetPwActivity_ViewBinding(SetPwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPwActivity_ViewBinding(SetPwActivity target, View source) {
    this.target = target;

    target.etPwLogin = Utils.findRequiredViewAsType(source, R.id.et_pw_login, "field 'etPwLogin'", EditText.class);
    target.etPwPay = Utils.findRequiredViewAsType(source, R.id.et_pw_pay, "field 'etPwPay'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwActivity target = this.target;
    // A null target means unbind already ran; that is reported as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwLogin = null;
    target.etPwPay = null;
    target.btnCommit = null;
  }
}
