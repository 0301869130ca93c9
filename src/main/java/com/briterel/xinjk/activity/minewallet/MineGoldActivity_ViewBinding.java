/*
 * Finds each of MineGoldActivity's six annotated views by resource id and stores it in the
 * matching field, and unbind sets all six back to null.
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

public class MineGoldActivity_ViewBinding implements Unbinder {
  private MineGoldActivity target;

  @UiThread
  public MineGoldActivity_ViewBinding(MineGoldActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineGoldActivity_ViewBinding(MineGoldActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and its message uses the field name given here.
    target.etGold = Utils.findRequiredViewAsType(source, R.id.et_gold, "field 'etGold'", EditText.class);
    target.tvVbcMark = Utils.findRequiredViewAsType(source, R.id.tv_vbc_mark, "field 'tvVbcMark'", TextView.class);
    target.tvVbc = Utils.findRequiredViewAsType(source, R.id.tv_vbc, "field 'tvVbc'", TextView.class);
    target.ivVbc = Utils.findRequiredViewAsType(source, R.id.iv_vbc, "field 'ivVbc'", ImageView.class);
    target.llVbc = Utils.findRequiredViewAsType(source, R.id.ll_vbc, "field 'llVbc'", LinearLayout.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGoldActivity target = this.target;
    // target is cleared on the first unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGold = null;
    target.tvVbcMark = null;
    target.tvVbc = null;
    target.ivVbc = null;
    target.llVbc = null;
    target.btnDo = null;
  }
}
