package com.valrobex.voippro.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.OppCodeClass;
import com.valrobex.voippro.main.utils.ZemSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in to an existing account: operator code, number and password are stored, the operator's
 * configuration is loaded, and the main screen opens.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText operatorCode;
    private EditText userName;
    private EditText password;
    private ProgressDialog pDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title)).setText("Log In");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        operatorCode = findViewById(R.id.et_opcode);
        userName = findViewById(R.id.et_username);
        password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_signup).setOnClickListener(v -> {
            startActivity(OTPActivity.createIntent(this));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });
    }

    private void login() {
        String code = operatorCode.getText().toString().trim();
        String user = userName.getText().toString().trim();
        String pass = password.getText().toString().trim();
        if (code.isEmpty() || user.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "Please fill in all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        ZemSettings settings = new ZemSettings(this);
        settings.setOppCode(code);
        settings.setSipUser(user);
        settings.setSipPass(pass);
        settings.save();
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Getting Configuration...");
        }
        pDialog.show();
        OppCodeClass.loadData(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    pDialog.dismiss();
                    if (result.equalsIgnoreCase("Success"))
                        startActivity(MainActivity.createSpecificIntent(this));
                    else
                        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                }, error -> {
                    pDialog.dismiss();
                    Toast.makeText(this, R.string.check_internet, Toast.LENGTH_SHORT).show();
                });
    }
}
