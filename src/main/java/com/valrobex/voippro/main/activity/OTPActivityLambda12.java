package com.valrobex.voippro.main.activity;

import android.view.View;
import android.widget.EditText;

final class OTPActivityLambda12 implements View.OnClickListener {
    private final EditText editText;

    OTPActivityLambda12(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        OTPActivity.onDialogTextClick(this.editText, view);
    }
}
