/*
 * Binds each annotated field of GoodsProductFragment to its view by id when constructed, and sets
 * those same fields back to null in unbind. A missing view or a view of the wrong type fails at
 * bind time. unbind can run once; the target reference it clears is what makes a second call
 * throw.
 */
package com.briterel.xinjk.fragment.good;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;
import com.briterel.xinjk.view.MTextView;
import com.youth.banner.Banner;

public class GoodsProductFragment_ViewBinding implements Unbinder {
  private GoodsProductFragment target;

  @UiThread
  public GoodsProductFragment_ViewBinding(GoodsProductFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view isn't a Banner; the name in the
    // message identifies which field failed.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceold = Utils.findRequiredViewAsType(source, R.id.tv_priceold, "field 'tvPriceold'", TextView.class);
    target.llPriceold = Utils.findRequiredViewAsType(source, R.id.ll_priceold, "field 'llPriceold'", LinearLayout.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.mtvChose = Utils.findRequiredViewAsType(source, R.id.mtv_chose, "field 'mtvChose'", MTextView.class);
    target.llChose = Utils.findRequiredViewAsType(source, R.id.ll_chose, "field 'llChose'", LinearLayout.class);
    target.tvChangeview = Utils.findRequiredViewAsType(source, R.id.tv_changeview, "field 'tvChangeview'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsProductFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so the binding no longer holds the fragment.
    this.target = null;

    target.banner = null;
    target.tvDesc = null;
    target.tvPriceUnit = null;
    target.tvPrice = null;
    target.tvPriceold = null;
    target.llPriceold = null;
    target.llPrice = null;
    target.tvSale = null;
    target.mtvChose = null;
    target.llChose = null;
    target.tvChangeview = null;
    target.rlAll = null;
  }
}
