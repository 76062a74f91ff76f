/*
 * Shows the rate chart for one country prefix, which arrives in the launching Intent as the
 * "Prefix" extra. onCreate wires up the toolbar, the back button and a vertical RecyclerView, then
 * calls loadRateChart. That method builds a JSON request, encrypts it with the stored API key,
 * Base64-encodes it and sends it on an IO thread. The reply is parsed on the main thread into a
 * RateChartResponse, whose rates feed a RateDetailsAdapter set on the list. The request is held in
 * a CompositeDisposable that onDestroy clears, so a reply that arrives after the screen closes is
 * not delivered.
 */
package com.valrobex.voippro.main.activity;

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
import com.valrobex.voippro.main.requestHandler.ApiUtils;
import com.valrobex.voippro.main.requestHandler.Rate;
import com.valrobex.voippro.main.requestHandler.RateChartResponse;
import com.valrobex.voippro.main.utils.Encryption;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.ZemSettings;

import cz.msebera.android.httpclient.extras.Base64;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

public class RateDetailsActivity extends AppCompatActivity {

    private RateDetailsAdapter mAdapter;
    private RecyclerView list;
    TextView countryName;
    /** The rate request in flight; onDestroy disposes it. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Needs list to be set first, because onNext calls list.setAdapter; onCreate assigns it before
     * calling here. If building the JSON throws, the method returns without making any network
     * call.
     */
    void loadRateChart(String countryCode) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("OperationName", "rate_chart_country_code_wise");

            JSONObject dataObject = new JSONObject();

            dataObject.put("country_code", countryCode);
            // The phone field is the SIP user read from stored settings.
            dataObject.put("phone", new ZemSettings(getApplicationContext()).getSipUser());

            jsonObject.put("data", dataObject);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        /**
         * Call API....
         */

        ZemSettings settings = new ZemSettings(this);

        // The whole request object goes through Encryption.EncryptOrDecrypt with the API key, then
        // its bytes are Base64-encoded so the payload is sent as text; the server address also
        // comes from settings.
        String enc = Encryption.EncryptOrDecrypt(jsonObject.toString(), settings.getApiEncKey());
        enc = new String(Base64.encode(enc.getBytes(), Base64.DEFAULT));

        // subscribeOn moves the call onto the IO scheduler and observeOn brings results back to
        // the main thread, which the Toast and setAdapter calls inside the observer need.
        disposables.add(ApiUtils.getAPIService(settings.get_api_ip()).operation(enc)
                /**
                 * Applying schedulers...
                 */
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                /**
                 * subscribing on result...
                 */
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String jsonResult) {

                        Log.e("response code", "==" + jsonResult);

                        try {
                            // A parse failure, or a null response_code or rates list, throws
                            // inside this try and ends in the "Something Went Wrong" toast rather
                            // than reaching onError. Only response code "3" installs an adapter;
                            // any other code, or a null parse result, shows "No Rates Found" and
                            // leaves the list as it was.
                            RateChartResponse mResult = JsonParser.getParser().fromJson(jsonResult, RateChartResponse.class);

                            /**
                             * Checking that the response code reports success
                             */

                            if (mResult != null && mResult.response_code.equals("3")) {

                                // Both branches replace the adapter, so a reply with no rates
                                // shows an empty list instead of keeping rows from before.
                                if (mResult.rates.size() > 0) {
                                    mAdapter = new RateDetailsAdapter(RateDetailsActivity.this, mResult.rates);

                                } else {

                                    ArrayList<Rate> rates = new ArrayList<>();
                                    mAdapter = new RateDetailsAdapter(RateDetailsActivity.this, rates);

                                }

                                list.setAdapter(mAdapter);

                            } else {

                                Toast.makeText(RateDetailsActivity.this, "No Rates Found", Toast.LENGTH_SHORT).show();


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RateDetailsActivity.this, "Something Went Wrong!.Try Later.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Network or transport failures land here and only show a toast; the list is
                    // not changed.
                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        Toast.makeText(RateDetailsActivity.this, "Can't communicate with server.", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("RATE DETAILS");

        countryName = findViewById(R.id.countryName);

        /**
         * Setting up back-button
         */
        ImageView backButton = toolbar.findViewById(R.id.back);
        // Back closes the screen and plays the slide animations.
        backButton.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });

        /**
         * Setting up list view
         */
        list = findViewById(R.id.list_view_rate_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);

        // Without a "Prefix" extra no request is made and the list stays empty.
        if (getIntent().getStringExtra("Prefix") != null) {
            String prefix = getIntent().getStringExtra("Prefix");
            loadRateChart(prefix);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the pending request so its observer no longer runs against this destroyed
        // activity, and it leaves the container reusable.
        disposables.clear();
    }
}
