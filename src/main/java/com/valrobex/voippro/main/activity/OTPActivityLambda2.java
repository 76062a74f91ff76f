package com.valrobex.voippro.main.activity;

import android.view.View;

final class OTPActivityLambda2 implements View.OnClickListener {
    private final OTPActivity activity;

    OTPActivityLambda2(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onFirstViewClick(view);
    }
}
