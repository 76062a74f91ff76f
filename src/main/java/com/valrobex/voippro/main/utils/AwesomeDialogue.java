package com.valrobex.voippro.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrobex.voippro.R;

/**
 * A dialog with a title, a description and one or two buttons; each button closes it after
 * calling its listener.
 */
public class AwesomeDialogue extends Dialog {

    public interface OnPositiveDialogListener {
        void onPositiveButtonListener();
    }

    public interface OnNegetiveDialogListener {
        void onNegetiveButtonListener();
    }

    private final TextView title;
    private final TextView description;
    private final Button positive;
    private final Button negative;
    private OnPositiveDialogListener positiveListener;
    private OnNegetiveDialogListener negativeListener;

    public AwesomeDialogue(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_awesome);
        title = findViewById(R.id.dialog_title);
        description = findViewById(R.id.dialog_description);
        positive = findViewById(R.id.dialog_positive);
        negative = findViewById(R.id.dialog_negative);
        positive.setOnClickListener(v -> {
            dismiss();
            if (positiveListener != null)
                positiveListener.onPositiveButtonListener();
        });
        negative.setOnClickListener(v -> {
            dismiss();
            if (negativeListener != null)
                negativeListener.onNegetiveButtonListener();
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setPositiveButtonText(String text) {
        positive.setText(text);
    }

    public void setNegetiveButtonText(String text) {
        negative.setText(text);
    }

    public void showNegativeButton(boolean show) {
        negative.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnPositiveButtonListener(OnPositiveDialogListener listener) {
        positiveListener = listener;
    }

    public void setOnNegetiveButtonListener(OnNegetiveDialogListener listener) {
        negativeListener = listener;
    }
}
