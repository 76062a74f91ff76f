package com.valrobex.voippro.main.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class OTPActivityLambda11 implements View.OnClickListener {
    private final OTPActivity activity;
    private final EditText editText;
    private final AlertDialog alertDialog;

    OTPActivityLambda11(OTPActivity activity, EditText editText, AlertDialog alertDialog) {
        this.activity = activity;
        this.editText = editText;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.onAlertDialogButtonClick(this.editText, this.alertDialog, view);
    }
}
