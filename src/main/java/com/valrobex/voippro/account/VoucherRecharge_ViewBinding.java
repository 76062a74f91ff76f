/*
 * Connects VoucherRecharge to its layout by filling its recharge and et_pin_num fields and routing
 * btn_yes clicks to pressRecharge. ButterKnife.bind(activity) finds this class by the target's
 * name and builds it. unbind later clears the fields and the click listener, and it may run only
 * once.
 */
package com.valrobex.voippro.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrobex.voippro.R;

public class VoucherRecharge_ViewBinding implements Unbinder {
  private VoucherRecharge target;

  private View viewBtnYes;

  @UiThread
  public VoucherRecharge_ViewBinding(VoucherRecharge target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoucherRecharge_ViewBinding(final VoucherRecharge target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_yes, "field 'recharge' and method 'pressRecharge'");
    target.recharge = Utils.castView(view, R.id.btn_yes, "field 'recharge'", Button.class);
    viewBtnYes = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is processed,
    // so a quick double tap gives one pressRecharge call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pressRecharge();
      }
    });
    target.et_pin_num = Utils.findRequiredViewAsType(source, R.id.et_pin_num, "field 'et_pin_num'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherRecharge target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recharge = null;
    target.et_pin_num = null;

    // Removes the listener so the button no longer holds a reference to the activity.
    viewBtnYes.setOnClickListener(null);
    viewBtnYes = null;

  }
}
