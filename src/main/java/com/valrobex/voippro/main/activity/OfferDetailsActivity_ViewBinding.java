/*
 * Binds and clears the three view fields of OfferDetailsActivity. The constructors look up
 * tv_title, image and description under a root view and assign them to the activity's fields. The
 * one-argument form uses the window's decor view as that root. A lookup that finds no view, or a
 * view of the wrong type, makes the constructor fail. unbind sets the fields back to null and
 * works only once per instance.
 */
package com.valrobex.voippro.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrobex.voippro.R;

public class OfferDetailsActivity_ViewBinding implements Unbinder {
    private OfferDetailsActivity target;

    @UiThread
    public OfferDetailsActivity_ViewBinding(OfferDetailsActivity offerDetailsActivity) {
        this(offerDetailsActivity, offerDetailsActivity.getWindow().getDecorView());
    }

    @UiThread
    public OfferDetailsActivity_ViewBinding(OfferDetailsActivity offerDetailsActivity, View view) {
        this.target = offerDetailsActivity;
        offerDetailsActivity.tVTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tVTitle'", TextView.class);
        offerDetailsActivity.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", ImageView.class);
        offerDetailsActivity.description = Utils.findRequiredViewAsType(view, R.id.description, "field 'description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfferDetailsActivity offerDetailsActivity = this.target;
        // target is cleared by the first unbind, so a second call on the same instance throws
        // instead of nulling the fields again.
        if (offerDetailsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        offerDetailsActivity.tVTitle = null;
        offerDetailsActivity.imageView = null;
        offerDetailsActivity.description = null;
    }
}
