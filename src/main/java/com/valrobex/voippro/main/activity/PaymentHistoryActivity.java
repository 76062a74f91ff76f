/*
 * Fetches the current SIP user's recharge history from the server and lists it. onCreate sets up
 * the toolbar and a RecyclerView with no adapter, then calls loadPaymentHistory. That method
 * builds a JSON request, shows a progress dialog and posts the request through APIManager. On
 * success the response is parsed as a PaymentResponse, and only response code 3 with a non-null
 * history list attaches a PaymentHistoryAdapter. A failure shows a toast; both callbacks dismiss
 * the dialog, and onDestroy dismisses it as well.
 */
package com.valrobex.voippro.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.adapter.PaymentHistoryAdapter;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.requestHandler.Payment;
import com.valrobex.voippro.main.requestHandler.PaymentResponse;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.ZemSettings;

import java.util.ArrayList;

import org.json.JSONObject;

public class PaymentHistoryActivity extends AppCompatActivity {

    private ArrayList<Payment> data;
    private PaymentHistoryAdapter adapter;
    private RecyclerView mRecyclerView;
    private ProgressDialog pDialog;


    /**
     * The dialog is created once and then reused, so repeated showProgressBar calls show the same
     * dialog rather than stacking new ones; being cancelable, the user can close it while the
     * request is still running.
     */
    public void Progressdialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }
    }

    void loadPaymentHistory() {

        JSONObject reqData = new JSONObject();
        try {
            reqData.put("OperationName", "recharge_history");

            JSONObject subData = new JSONObject();
            ZemSettings settings = new ZemSettings(this);

            // The body sent is {"OperationName":"recharge_history","data":{"login":<sip user>}}.
            subData.put("login", settings.getSipUser());

            reqData.put("data", subData);

        } catch (Exception e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent and no dialog is shown.
            return;
        }

        showProgressBar();
        APIManager apiManager = new APIManager(this);
        apiManager.postData(reqData.toString(), new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable error) {
                hideProgressBar();
                Toast.makeText(PaymentHistoryActivity.this, "Can't communicate with server.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("Recharge History:--", response);
                PaymentResponse rechargeResponse = JsonParser.getParser().fromJson(response, PaymentResponse.class);
                // data is replaced, not appended to, so the list holds only the entries from this
                // response.
                data = new ArrayList<>();

                // Any other response code, or a null history list, leaves the RecyclerView without
                // an adapter, so the screen stays empty with no message.
                if (rechargeResponse.response_code == 3) {
                    if(rechargeResponse.recharge_history !=null) {
                        data.addAll(rechargeResponse.recharge_history);
                        adapter = new PaymentHistoryAdapter(data);
                        mRecyclerView.setAdapter(adapter);
                    }
                }
                hideProgressBar();
            }
        });
    }

    /**
     * Does nothing if the dialog was never created, for example when building the request failed
     * before showProgressBar ran.
     */
    public void hideProgressBar() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView pageName = toolbar.findViewById(R.id.title);
        pageName.setText("REPORTS");
        ImageView imageView = toolbar.findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentHistoryActivity.this.finish();
                PaymentHistoryActivity.this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }
        });


        data = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setClipToPadding(true);
        loadPaymentHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the activity is destroyed while the request is still pending.
        hideProgressBar();
    }


    public void showProgressBar() {
        Progressdialog();
        pDialog.show();
    }

}
