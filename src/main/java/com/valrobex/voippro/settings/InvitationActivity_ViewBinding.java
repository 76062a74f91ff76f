/*
 * Connects InvitationActivity's code label and three buttons to its layout and sends each button's
 * click to its handler for copy, invite and insert-code. Each button view is kept in its own field
 * so unbind can detach exactly the listeners it installed. unbind can run only once; after that it
 * throws IllegalStateException.
 */
package com.valrobex.voippro.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrobex.voippro.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  private View view2131296330;

  private View view2131296334;

  private View view2131296329;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Uses the activity window's decor view as the search root, so setContentView must already
    // have inflated the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw if an id is missing or the view has the wrong type, naming
    // the field and method in the message, so a layout change fails at bind time instead of later.
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'copyCodeToClipBoard'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", Button.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCodeToClipBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'sendInvite'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code_insert, "field 'btnCodeInsert' and method 'gotoInsertCodeActivity'");
    target.btnCodeInsert = Utils.castView(view, R.id.btn_code_insert, "field 'btnCodeInsert'", Button.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInsertCodeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvitationCode = null;
    target.btnCopy = null;
    target.btnInvite = null;
    target.btnCodeInsert = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
  }
}
