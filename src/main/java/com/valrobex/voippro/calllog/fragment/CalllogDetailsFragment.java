package com.valrobex.voippro.calllog.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.calllog.utils.StoreCallLog;

/**
 * One call log in full; "call" hands its number back (RESULT_OK, extra "number") to be dialled.
 */
public class CalllogDetailsFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.title)).setText("CALL DETAILS");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        StoreCallLog log = (StoreCallLog) getIntent().getSerializableExtra("calllogDetailKey");
        ((TextView) findViewById(R.id.detail_name)).setText(log.getName().isEmpty() ? log.getNumber() : log.getName());
        ((TextView) findViewById(R.id.detail_number)).setText(log.getNumber());
        ((TextView) findViewById(R.id.detail_time)).setText(log.getDatetime());
        ((TextView) findViewById(R.id.detail_type)).setText(log.getCallType() + ", " + log.getDuration());
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("number", log.getNumber()));
            finish();
        });
    }
}
