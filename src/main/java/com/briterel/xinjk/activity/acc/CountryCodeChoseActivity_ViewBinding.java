/*
 * Butter Knife binding for CountryCodeChoseActivity that looks up the RecyclerView and IndexNewBar
 * in the view tree and stores them in the activity's rlv and indexBar fields, and clears both
 * fields again on unbind.
 */
package com.briterel.xinjk.activity.acc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;
import com.briterel.xinjk.view.IndexNewBar;

public class CountryCodeChoseActivity_ViewBinding implements Unbinder {
  private CountryCodeChoseActivity target;

  @UiThread
  public CountryCodeChoseActivity_ViewBinding(CountryCodeChoseActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryCodeChoseActivity_ViewBinding(CountryCodeChoseActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type; the quoted field name goes into
    // that error message.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexNewBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeChoseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.indexBar = null;
  }
}
