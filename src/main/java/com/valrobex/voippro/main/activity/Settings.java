/*
 * Lets the user pick one of four configuration types, stored through ZemSettings as the numbers 0
 * to 3. onCreate registers this activity as the click listener on the four radio buttons and
 * checks the one that matches the stored value. A click on any of them saves the matching number,
 * returns RESULT_OK to the caller and closes the screen at once.
 */
package com.valrobex.voippro.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.ZemSettings;

public class Settings extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        ZemSettings settings = new ZemSettings(getApplicationContext());
        // Each radio id maps to its number. An id that is not one of the four leaves the stored
        // type unchanged, but it is still saved and the screen still closes.
        switch (v.getId()) {
            case R.id.radio_conf_default: {
                settings.setConfigurationType(0);
                break;
            }
            case R.id.radio_conf_1: {
                settings.setConfigurationType(1);
                break;
            }
            case R.id.radio_conf_2: {
                settings.setConfigurationType(2);
                break;
            }
            case R.id.radio_conf_3: {
                settings.setConfigurationType(3);
                break;
            }
        }

        /**
         * Finishing this activity...
         */
        settings.save();
        setResult(Activity.RESULT_OK, new Intent());
        // finish only schedules closing, so the log line below still runs and prints the value
        // just saved.
        finish();

        Log.e("value", "" + settings.getConfigurationType());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RadioButton confDefault = findViewById(R.id.radio_conf_default);
        RadioButton conf_1 = findViewById(R.id.radio_conf_1);
        RadioButton conf_2 = findViewById(R.id.radio_conf_2);
        RadioButton conf_3 = findViewById(R.id.radio_conf_3);

        /**
         * Setting up toolbar...
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Settings");

        /**
         * Back Button...
         */
        ImageView back = toolbar.findViewById(R.id.back);
        // Back finishes without calling setResult, so the caller receives the default canceled
        // result instead of RESULT_OK.
        back.setOnClickListener(v -> finish());

        /**
         * Settings Click listener...
         */
        confDefault.setOnClickListener(this);
        conf_1.setOnClickListener(this);
        conf_2.setOnClickListener(this);
        conf_3.setOnClickListener(this);

        /**
         * Loading current configuration...
         */
        int config = new ZemSettings(this).getConfigurationType();

        // A stored value outside 0 to 3 leaves every button unchecked.
        if (config == 0) {
            confDefault.setChecked(true);
        } else if (config == 1) {
            conf_1.setChecked(true);
        } else if (config == 2) {
            conf_2.setChecked(true);
        } else if (config == 3) {
            conf_3.setChecked(true);
        }
    }

}
