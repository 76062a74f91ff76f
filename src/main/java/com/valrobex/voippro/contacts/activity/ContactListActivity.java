package com.valrobex.voippro.contacts.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.contacts.fragment.ContactListFragment;

/**
 * Picks a contact's number: RESULT_OK with the extra "number".
 */
public class ContactListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.title)).setText("CONTACTS");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.contact_container, new ContactListFragment()).commit();
    }
}
