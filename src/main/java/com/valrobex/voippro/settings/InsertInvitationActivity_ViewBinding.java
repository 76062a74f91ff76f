/*
 * Connects InsertInvitationActivity's bound fields to views in its layout and sends Apply button
 * clicks to btnApplyPressed. The constructor looks up the required views and installs a debouncing
 * listener. unbind undoes this once, nulling the target's fields and detaching the listener, and
 * throws if it is called a second time.
 */
package com.valrobex.voippro.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrobex.voippro.R;

public class InsertInvitationActivity_ViewBinding implements Unbinder {
  private InsertInvitationActivity target;

  /**
   * Kept so unbind can detach the click listener from the same Apply button view.
   */
  private View view2131296328;

  @UiThread
  public InsertInvitationActivity_ViewBinding(InsertInvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsertInvitationActivity_ViewBinding(final InsertInvitationActivity target, View source) {
    this.target = target;

    View view;
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'btnApplyPressed'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view2131296328 = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a quick double tap does not call
    // btnApplyPressed twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnApplyPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsertInvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInvitationCode = null;
    target.btnApply = null;

    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
