package com.valrobex.voippro.main.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class OTPActivityLambda10 implements OnCompleteListener {
    private final OTPActivity activity;

    OTPActivityLambda10(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        this.activity.onSignInComplete(task);
    }
}
