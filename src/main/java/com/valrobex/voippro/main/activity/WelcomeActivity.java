package com.valrobex.voippro.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrobex.voippro.R;

/**
 * Shown when no one is signed in: sign up a new number or log in to an account.
 */
public class WelcomeActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_signup).setOnClickListener(v -> startActivity(OTPActivity.createIntent(this)));
        findViewById(R.id.btn_login).setOnClickListener(v -> startActivity(LoginActivity.createIntent(this)));
    }
}
