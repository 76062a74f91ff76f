package com.valrobex.voippro.main.activity;

import android.view.View;

final class OTPActivityLambda6 implements View.OnClickListener {
    private final OTPActivity activity;

    OTPActivityLambda6(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onFifthViewClick(view);
    }
}
