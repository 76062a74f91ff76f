package com.valrobex.voippro.main.activity;

import android.view.View;

final class OTPActivityLambda5 implements View.OnClickListener {
    private final OTPActivity activity;

    OTPActivityLambda5(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onFourthViewClick(view);
    }
}
