/*
 * Looks up the R.id.et_con view as an EditText under a root view and stores it in the activity's
 * etCon field. The one-argument constructor uses the activity's window decor view as that root.
 * unbind clears etCon and this object's target, and a second unbind throws IllegalStateException.
 */
package com.briterel.xinjk.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class MineInfoEditActivity_ViewBinding implements Unbinder {
  private MineInfoEditActivity target;

  @UiThread
  public MineInfoEditActivity_ViewBinding(MineInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoEditActivity_ViewBinding(MineInfoEditActivity target, View source) {
    this.target = target;

    target.etCon = Utils.findRequiredViewAsType(source, R.id.et_con, "field 'etCon'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCon = null;
  }
}
