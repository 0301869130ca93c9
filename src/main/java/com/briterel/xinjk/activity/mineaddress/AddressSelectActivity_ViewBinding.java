/*
 * Looks up the six views of AddressSelectActivity by id under a root view and stores them in its
 * fields; unbind sets them back to null.
 */
package com.briterel.xinjk.activity.mineaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class AddressSelectActivity_ViewBinding implements Unbinder {
  private AddressSelectActivity target;

  @UiThread
  public AddressSelectActivity_ViewBinding(AddressSelectActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSelectActivity_ViewBinding(AddressSelectActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has the wrong type.
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvTown = Utils.findRequiredViewAsType(source, R.id.tv_town, "field 'tvTown'", TextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.tvArrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tvArrow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProvince = null;
    target.tvCity = null;
    target.tvArea = null;
    target.tvTown = null;
    target.lvList = null;
    target.tvArrow = null;
  }
}
