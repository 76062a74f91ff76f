/*
 * Lets the user pick the caller ID between the literal "Default" and the SIP user name, keeping
 * the choice in ZemSettings. onCreate loads the settings, labels the number option with the SIP
 * user and checks the option matching the stored value; each click writes and saves the new value
 * at once.
 */
package com.valrobex.voippro.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.ZemSettings;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    private ZemSettings zemSettings;
    private RadioButton btnDefault, btnNumber;

    @Override
    public void onClick(View v) {
        // Only the two radio buttons register this listener, so any other id means the number
        // option was clicked.
        if (v.getId() == R.id.btn_default) {
            zemSettings.setCallerID("Default");
        } else {
            // The label was set in onCreate to the SIP user, so that name becomes the caller ID.
            zemSettings.setCallerID(btnNumber.getText().toString());
        }
        zemSettings.save();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        zemSettings = new ZemSettings(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("CALLER ID");
        btnDefault = findViewById(R.id.btn_default);
        btnNumber = findViewById(R.id.btn_number);
        btnDefault.setOnClickListener(this);
        btnNumber.setOnClickListener(this);
        ImageView btnBack = toolbar.findViewById(R.id.back);
        btnBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });
        btnNumber.setText(zemSettings.getSipUser());
        // Case-insensitive match; any other stored value checks the number option.
        if (zemSettings.getCallerID().equalsIgnoreCase("Default")) {
            btnDefault.setChecked(true);
            btnNumber.setChecked(false);
        } else {
            btnDefault.setChecked(false);
            btnNumber.setChecked(true);
        }
    }
}
