package com.valrobex.voippro.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.requestHandler.RewardResponse;
import com.valrobex.voippro.main.utils.AwesomeDialogue;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.service.SIPService;

import org.json.JSONObject;

/**
 * Sends part of the balance to another account (balance_transfer) and shows the outcome.
 */
public class BalanceTransfer extends AppCompatActivity {

    private EditText receiver;
    private EditText amount;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.title)).setText("BALANCE TRANSFER");
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });
        receiver = findViewById(R.id.et_receiver);
        amount = findViewById(R.id.et_amount);
        findViewById(R.id.btn_transfer).setOnClickListener(v -> transfer());
    }

    private void transfer() {
        String to = receiver.getText().toString().trim();
        String value = amount.getText().toString().trim();
        if (to.isEmpty() || value.isEmpty()) {
            Toast.makeText(this, "Incorrect Data", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("OperationName", "balance_transfer");
            JSONObject data = new JSONObject();
            data.put("login", new ZemSettings(this).getSipUser());
            data.put("to", to);
            data.put("amount", value);
            params.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
        }
        pDialog.show();
        new APIManager(this).postData(params.toString(), new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Can't communicate with server.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                pDialog.dismiss();
                RewardResponse result = JsonParser.getParser().fromJson(response, RewardResponse.class);
                if (result != null && "3".equals(result.getResponse_code())) {
                    Message.obtain(SIPService.handler, SIPService.MSG_TYPE.BALANCE_UPDATE).sendToTarget();
                    showResult("Transfer Successful!!!", "You sent " + result.getAmount() + " " + result.getCurrency()
                            + " to " + to + ".", "Done");
                } else if (result != null) {
                    showResult("Oops!! Something Wrong!!!", result.getMessage(), "Try Later");
                }
            }
        });
    }

    private void showResult(String title, String message, String button) {
        AwesomeDialogue dialog = new AwesomeDialogue(this);
        dialog.setTitleText(title);
        dialog.setDescription(message);
        dialog.setPositiveButtonText(button);
        dialog.showNegativeButton(false);
        dialog.setOnPositiveButtonListener(() -> {
            if (button.equals("Done"))
                finish();
        });
        dialog.show();
    }
}
