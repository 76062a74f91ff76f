package com.valrobex.voippro.main.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.valrobex.voippro.main.listener.AlertDialogueCallback;

public class CustomDialouge {

    /**
     * Shows a two-button dialog; the positive button calls back with the title, the negative one
     * only closes it.
     */
    public static void AlertDialogWithCallBack(Context context, boolean cancelable, final String title, String message,
                                               String negative, String positive, final AlertDialogueCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(negative, null)
                .setPositiveButton(positive, (dialog, which) -> callback.AlertDialogueOkPressed(title))
                .show();
    }
}
