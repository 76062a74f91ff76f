/*
 * Shows the registration layout; onCreate only inflates activity_registration, and onStart adds
 * nothing beyond the superclass.
 */
package com.valrobex.voippro.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrobex.voippro.R;

public class RegistrationActivity extends AppCompatActivity {

    private Spinner spinner;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
