/*
 * Fills the seven view fields of CallLogAdapter.ViewHolder from one item_calls row and clears them
 * again on unbind. The constructor uses ButterKnife's findRequiredViewAsType, which throws if an
 * id is missing from the row or has another view type. unbind may run only once per instance.
 */
package com.valrobex.voippro.calllog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.voippro.R;

public class CallLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogAdapter.ViewHolder target;

  @UiThread
  public CallLogAdapter$ViewHolder_ViewBinding(CallLogAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is done under the given source view, the row's item view, not the whole screen.
    // The quoted field name appears in the error message if the view is missing.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.iconCallType = Utils.findRequiredViewAsType(source, R.id.icon_call_type, "field 'iconCallType'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.time, "field 'date'", TextView.class);
    target.callType = Utils.findRequiredViewAsType(source, R.id.callType, "field 'callType'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.image, "field 'photo'", ImageView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.iconCallType = null;
    target.date = null;
    target.callType = null;
    target.photo = null;
    target.details = null;
    target.linearLayout = null;
  }
}
