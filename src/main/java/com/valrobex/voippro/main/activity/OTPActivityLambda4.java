package com.valrobex.voippro.main.activity;

import android.view.View;

final class OTPActivityLambda4 implements View.OnClickListener {
    private final OTPActivity activity;

    OTPActivityLambda4(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onThirdViewClick(view);
    }
}
