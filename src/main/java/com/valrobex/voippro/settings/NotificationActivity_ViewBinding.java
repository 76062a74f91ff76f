/*
 * Connects NotificationActivity's three switches and the battery text view to its layout and sends
 * each click to the matching handler. Only click listeners are installed, not checked-change
 * listeners, so a switch's state reaches the settings only through user taps and never through
 * setChecked. Each view is kept in its own field so unbind can remove exactly those listeners.
 * unbind can run only once and throws after the target has been cleared.
 */
package com.valrobex.voippro.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrobex.voippro.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View view2131296662;

  private View view2131296736;

  private View view2131296312;

  private View view2131296315;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // Each switch is fetched as a plain view first, so the same instance can be cast into its
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.sound, "field 'sound' and method 'soundOnOff'");
    target.sound = Utils.castView(view, R.id.sound, "field 'sound'", Switch.class);
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundOnOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibration, "field 'vibration' and method 'vibrationOnOff'");
    target.vibration = Utils.castView(view, R.id.vibration, "field 'vibration'", Switch.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vibrationOnOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.banner, "field 'banner' and method 'bannerOnOff'");
    target.banner = Utils.castView(view, R.id.banner, "field 'banner'", Switch.class);
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bannerOnOff();
      }
    });
    // The battery_optimaization id is bound as a TextView, and its click goes to battery(), whose
    // body is empty.
    view = Utils.findRequiredView(source, R.id.battery_optimaization, "field 'battery' and method 'battery'");
    target.battery = Utils.castView(view, R.id.battery_optimaization, "field 'battery'", TextView.class);
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.battery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // Guards against unbinding twice; target is cleared before the fields, so a repeat call fails
    // at once instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sound = null;
    target.vibration = null;
    target.banner = null;
    target.battery = null;

    // Removing the listeners drops their references to the activity captured in target, so the
    // activity can be garbage collected after it is destroyed.
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
  }
}
