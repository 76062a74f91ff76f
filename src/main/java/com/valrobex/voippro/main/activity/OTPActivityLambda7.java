package com.valrobex.voippro.main.activity;

final class OTPActivityLambda7 implements Runnable {
    private final OTPActivity activity;

    OTPActivityLambda7(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openMainScreen();
    }
}
