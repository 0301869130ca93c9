/*
 * Connects ChangePayPwActivity's four view fields to the views of a layout, and disconnects them
 * again. The one-argument constructor searches from the activity's decor view. The two-argument
 * constructor looks up each id under source and fails if a view is missing or has the wrong type.
 * unbind sets the fields back to null.
 */
package com.briterel.xinjk.activity.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.xinjk.R;

public class ChangePayPwActivity_ViewBinding implements Unbinder {
	private ChangePayPwActivity target;

	@UiThread
	public ChangePayPwActivity_ViewBinding(ChangePayPwActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChangePayPwActivity_ViewBinding(ChangePayPwActivity target, View source) {
		this.target = target;

		target.etPwOld = Utils.findRequiredViewAsType(source, R.id.et_pw_old, "field 'etPwOld'", EditText.class);
		target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
		target.etPwAgain = Utils.findRequiredViewAsType(source, R.id.et_pw_again, "field 'etPwAgain'", EditText.class);
		target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ChangePayPwActivity target = this.target;
		// A second unbind finds target already null and throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etPwOld = null;
		target.etPw = null;
		target.etPwAgain = null;
		target.btnDo = null;
	}
}
