package com.valrobex.voippro.main.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

final class OTPActivityLambda9 implements DialogInterface.OnShowListener {
    private final OTPActivity activity;
    private final AlertDialog alertDialog;
    private final EditText editText;

    OTPActivityLambda9(OTPActivity activity, AlertDialog alertDialog, EditText editText) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.activity.onAlertDialogShown(this.alertDialog, this.editText, dialogInterface);
    }
}
