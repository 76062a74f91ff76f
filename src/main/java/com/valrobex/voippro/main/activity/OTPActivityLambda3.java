package com.valrobex.voippro.main.activity;

import android.view.View;

final class OTPActivityLambda3 implements View.OnClickListener {
    private final OTPActivity activity;

    OTPActivityLambda3(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onSecondViewClick(view);
    }
}
