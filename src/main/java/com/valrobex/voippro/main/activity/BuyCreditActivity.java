/*
 * Lets a user whose SIP account is registered buy call credit, either through Google Play in-app
 * billing or through PayPal, and both buttons are gated on the registration check. On the Play
 * path, picking a price from the context menu sets pendingSku and launches the purchase flow. A
 * successful purchase is consumed, and the consumption result is posted to the server as a
 * payment_via_device request, which triggers a balance refresh in SIPService. On the PayPal path,
 * picking an amount sets the amount field and opens PaymentActivity, whose result only shows a
 * dialog. Billing callbacks share helper, pendingSku and amount, and each callback returns early
 * once onDestroy has nulled helper.
 */
package com.valrobex.voippro.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.valrobex.voippro.R;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.requestHandler.RewardResponse;
import com.valrobex.voippro.main.utils.AwesomeDialogue;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.SIPService;
import com.valrobex.voippro.util.IabBroadcastReceiver;
import com.valrobex.voippro.util.IabHelper;
import com.valrobex.voippro.util.IabResult;
import com.valrobex.voippro.util.Inventory;
import com.valrobex.voippro.util.Purchase;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.pjsip.pjsua2.pjsip_status_code;

public class BuyCreditActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener {
    String logTag = "BuyCreditActivity";
    /**
     * SKU of the Play product being bought. It is set by onContextItemSelected and then read by
     * the purchase launch, the purchase-finished check and the inventory query.
     */
    String pendingSku = "";
    /**
     * Created in setupBilling and nulled in onDestroy; every billing listener checks for null
     * first, so callbacks that arrive after destruction do nothing.
     */
    IabHelper helper;
    IabBroadcastReceiver broadcastReceiver;
    private ProgressDialog pDialog;
    /**
     * Plain decimal price with no currency sign, such as "9.99". The PayPal dialog or the consume
     * listener writes it, and both success messages read it.
     */
    String amount = "0.00";
    /**
     * The context menu in onCreateContextMenu repeats these exact strings, and
     * onContextItemSelected matches on them, so a price changed here must also be changed in those
     * two places.
     */
    private String[] amountList = {"$4.99", "$9.99", "$14.99", "$24.99"};
    /**
     * Selects the branch of getPayPalConfig; the same value configures both the PayPal service and
     * each payment intent.
     */
    private String payPalConfig = "live";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_credit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("BUY CREDIT");
        ((ImageView) toolbar.findViewById(R.id.back)).setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });

        Button button = findViewById(R.id.btn_in_app_purchase);
        // Registering the button lets openContextMenu below build its menu through
        // onCreateContextMenu.
        registerForContextMenu(button);
        button.setOnClickListener(v -> {
            // Opens the menu only when the SIP account is currently registered; otherwise only a
            // toast is shown.
            if (checkRegistration()) {
                openContextMenu(button);
            } else {
                Toast.makeText(this, "Re register and try again", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btn_pay_pal).setOnClickListener(v -> {
            if (checkRegistration()) {
                openCreditDialog();
            } else {
                Toast.makeText(this, "Re register and try again", Toast.LENGTH_SHORT).show();
            }
        });

        // Billing setup is asynchronous and finishes later in the setup listener; the PayPal
        // service is started now so PaymentActivity can use it.
        setupBilling();
        startPayPalService();
    }

    /**
     * Builds the PayPal configuration for "sandbox", "mock" or "live", with card payments turned
     * off in all three. Any other value returns a configuration with nothing set.
     */
    private PayPalConfiguration getPayPalConfig(String environment) {
        PayPalConfiguration configuration = new PayPalConfiguration();
        switch (environment) {
            case "sandbox":
                configuration.clientId("YOUR_PAYPAL_SANDBOX_CLIENT_ID");
                configuration.environment("sandbox");
                configuration.acceptCreditCards(false);
                break;
            case "mock":
                configuration.clientId("YOUR_PAYPAL_SANDBOX_CLIENT_ID");
                configuration.environment("mock");
                configuration.acceptCreditCards(false);
                break;
            case "live":
                configuration.clientId("YOUR_PAYPAL_LIVE_CLIENT_ID");
                configuration.environment("live");
                configuration.acceptCreditCards(false);
                break;
        }
        return configuration;
    }

    private void initPayPalPayment(String amount) {
        // Charges the chosen amount in USD as an immediate sale, using the SIP user name as the
        // payment description; for example "14.99" becomes BigDecimal 14.99.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(amount), "USD", new ZemSettings(this).getSipUser(), PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getPayPalConfig(payPalConfig));
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // Request code 20002 is what routes the result to the PayPal branch of onActivityResult.
        startActivityForResult(intent, 20002);
    }

    private void openCreditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Buy Credit").setItems(amountList, (dialog, which) -> {
            // Strips the dollar sign from the picked label, so which = 1 gives "$9.99" and then
            // amount "9.99".
            amount = amountList[which].replace("$", "");
            initPayPalPayment(amount);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private boolean checkRegistration() {
        try {
            // True only when the account's registration status equals SIP 200 OK. Any exception on
            // the way, such as a missing profile or account, falls through to false.
            return SipProfile.getInstance().getAccount().getInfo().getRegStatus().swigValue() == pjsip_status_code.PJSIP_SC_OK.swigValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startPayPalService() {
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getPayPalConfig(payPalConfig));
        startService(intent);
    }

    private void stopPayPalService() {
        stopService(new Intent(this, PayPalService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is created only after billing setup succeeds, so it is unregistered only in
        // that case.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        Log.d(logTag, "Destroying helper.");
        if (helper != null) {
            // Nulling helper after disposal makes any billing listener still pending return
            // without acting.
            helper.disposeWhenFinished();
            helper = null;
        }
        // Stops the PayPal service that onCreate started.
        stopPayPalService();
    }

    public void progressDialog() {
        // Creates one cancelable dialog lazily and reuses it for every later show and hide.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }
    }

    void reportError(String error) {
        Log.e(logTag, "**** TrivialDrive Error: " + error);
        // Each billing failure ends here, logged and then shown to the user as an alert.
        showAlertDialog("Error: " + error);
    }

    void showAwesomeDialog(String title, String description, String btnText) {
        AwesomeDialogue dialogue = new AwesomeDialogue(BuyCreditActivity.this);
        dialogue.setTitleText(title);
        dialogue.setDescription(description);
        dialogue.setPositiveButtonText(btnText);
        dialogue.show();
        // The dialog has only a positive button, and its listener does nothing beyond the dialog
        // closing.
        dialogue.showNegativeButton(false);
        dialogue.setOnPositiveButtonListener(() -> {
        });
    }

    /**
     * Posts the JSON request built by consumeFinishedListener to the server, showing the progress
     * dialog until either callback runs.
     */
    private void updateUserBalance(String request) {
        showProgressBar();
        APIManager apiManager = new APIManager(getApplicationContext());
        apiManager.postData(request, new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgressBar();
                throwable.printStackTrace();
                Toast.makeText(getApplicationContext(), "Can't communicate with server.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("result:--", result);
                hideProgressBar();
                if (result != null) {
                    // The balance refresh is requested for any non-null reply, before the reply is
                    // parsed or checked for success.
                    Message.obtain(SIPService.handler, SIPService.MSG_TYPE.BALANCE_UPDATE).sendToTarget();
                    RewardResponse response = JsonParser.getParser().fromJson(result, RewardResponse.class);
                    // Only response code "3" counts as a successful recharge; the message combines
                    // the local amount with the currency the server returns.
                    if (response != null && response.getResponse_code().equalsIgnoreCase("3")) {
                        String message = "You successfully recharged " + amount + " " +
                                response.getCurrency() + " in your main balance.";
                        showAwesomeDialog("Recharge Successful!!!", message, "Done");
                    } else {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong!.Try Later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something Went Wrong!.Try Later.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        Log.d(logTag, "Showing alert dialog: " + message);
        builder.create().show();
    }

    public void hideProgressBar() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // 20002 is the PayPal request and 10001 the Play purchase flow; any other request code is
        // ignored here.
        if (requestCode == 20002) {
            String log;
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // A confirmed PayPal payment only shows a dialog here, and nothing in this method
                // sends the confirmation anywhere.
                if (confirm != null) {
                    String message = "You successfully recharged " + amount + " USD. We will update your main balance in a moment.";
                    showAwesomeDialog("Recharge Successful!!!", message, "Done");
                    return;
                } else {
                    log = "Confirmation is NULL.";
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                log = "The user canceled.";
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                log = "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.";
            } else {
                // Result codes other than OK, canceled and invalid extras return without logging.
                return;
            }
            Log.e("PayPal LOG", log);
        } else if (requestCode == 10001) {
            // After onDestroy there is no helper to hand the result to.
            if (helper == null) return;
            // The helper returns false when the result is not for its pending purchase, and only
            // then does the default handling run.
            if (!helper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(logTag, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /*************
     * In-app billing
     ************/

    public void onBuyGasButtonClicked() {
        Log.d(logTag, "Buy gas button clicked.");
        Log.d(logTag, "Launching purchase flow for gas.");
        // Starts the Play purchase for pendingSku with request code 10001, so the result comes
        // back through onActivityResult to the helper and then to purchaseFinishedListener. Only
        // one helper operation can run at a time.
        try {
            helper.launchPurchaseFlow(this, pendingSku, 10001,
                    purchaseFinishedListener, "");

        } catch (IabHelper.IabAsyncInProgressException e) {
            reportError("Error launching purchase flow. Another async operation in progress.");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Maps the menu title to a Play SKU, for example "$14.99" to get_15_doller_credit; an
        // unknown title is consumed without starting a purchase.
        if (item.getTitle().equals("$4.99")) {
            pendingSku = "get_5_doller_credit";
        } else if (item.getTitle().equals("$9.99")) {
            pendingSku = "get_10_doller_credit";
        } else if (item.getTitle().equals("$14.99")) {
            pendingSku = "get_15_doller_credit";
        } else if (item.getTitle().equals("$24.99")) {
            pendingSku = "get_25_doller_credit";
        } else {
            return true;
        }
        onBuyGasButtonClicked();
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Buy Credit");
        // All four items share the button's id, so the titles alone tell them apart.
        menu.add(0, v.getId(), 0, "$4.99");
        menu.add(0, v.getId(), 0, "$9.99");
        menu.add(0, v.getId(), 0, "$14.99");
        menu.add(0, v.getId(), 0, "$24.99");
    }

    boolean verifyPurchase(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        return true;
    }

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Checks run in order: helper still alive, purchase succeeded, verification, and then
            // a SKU match.
            Log.d(logTag, "Purchase finished: " + result + ", purchase: " + purchase);

            if (helper == null) return;

            if (result.isFailure()) {
                reportError("Error purchasing: " + result);
                return;
            }
            if (!verifyPurchase(purchase)) {
                reportError("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(logTag, "Purchase successful.");

            // Only a purchase of the SKU that was just chosen is consumed; any other SKU ends here
            // without consumption or a message.
            if (purchase.getSku().equals(pendingSku)) {
                Log.d(logTag, "Purchase is gas. Starting gas consumption.");
                try {
                    // Consuming lets the same product be bought again, and the result goes to
                    // consumeFinishedListener, which reports the purchase to the server.
                    helper.consumeAsync(purchase, consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    reportError("Error consuming gas. Another async operation in progress.");
                }
                return;
            }
        }
    };

    IabHelper.QueryInventoryFinishedListener queryInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Log.d(logTag, "Query inventory finished.");
                    if (helper == null) return;
                    if (result.isFailure()) {
                        reportError("Failed to query inventory: " + result);
                        return;
                    }
                    Log.d(logTag, "Query inventory was successful.");
                    // Finds a purchase of pendingSku that is still owned, for example one whose
                    // consumption never finished, and consumes it so that it flows into the same
                    // server report as a new purchase.
                    Purchase purchase = inventory.getPurchase(pendingSku);
                    if (purchase != null && verifyPurchase(purchase)) {
                        Log.d(logTag, "We have gas. Consuming it.");
                        try {
                            helper.consumeAsync(inventory.getPurchase(pendingSku), consumeFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            reportError("Error consuming gas. Another async operation in progress.");
                        }
                        return;
                    }
                    Log.d(logTag, "Initial inventory query finished; enabling main UI.");
                }
            };

    /**
     * IabBroadcastReceiver calls this when Play announces changed purchases, and the inventory is
     * queried again so that owned purchases are consumed.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(logTag, "Received broadcast notification. Querying inventory.");
        try {
            helper.queryInventoryAsync(queryInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            reportError("Error querying inventory. Another async operation in progress.");
        }
    }

    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(logTag, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (helper == null) return;
            // Only a successful consumption is reported to the server; a failure is shown as an
            // alert.
            if (result.isSuccess()) {
                Log.e(logTag, "Successful");
                // Builds {"OperationName":"payment_via_device","data":{...}}, where data carries
                // the Play order fields, the SIP login, and the signed original JSON with its
                // signature.
                JSONObject parentObject = new JSONObject();
                try {
                    parentObject.put("OperationName", "payment_via_device");
                    JSONObject data = new JSONObject();
                    data.put("orderId", purchase.getOrderId());
                    data.put("packageName", purchase.getPackageName());
                    data.put("productId", purchase.getSku());
                    data.put("purchaseTime", purchase.getPurchaseTime());
                    data.put("purchaseState", purchase.getPurchaseState());
                    data.put("purchaseToken", purchase.getToken());
                    data.put("login", new ZemSettings(getApplicationContext()).getSipUser());
                    data.put("originalJson", purchase.getOriginalJson());
                    data.put("signature", purchase.getSignature());
                    // Overwrites amount from the consumed SKU, so a purchase found by the
                    // inventory query still reports its own price. A SKU outside these four keeps
                    // whatever amount was last set.
                    switch (purchase.getSku()) {
                        case "get_5_doller_credit":
                            amount = "4.99";
                            break;
                        case "get_10_doller_credit":
                            amount = "9.99";
                            break;
                        case "get_15_doller_credit":
                            amount = "14.99";
                            break;
                        case "get_25_doller_credit":
                            amount = "24.99";
                            break;
                    }
                    data.put("amount", amount);
                    parentObject.put("data", data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The server call happens only after the purchase is consumed on the device.
                updateUserBalance(parentObject.toString());
            } else {
                reportError("Error while consuming: " + result);
            }
            Log.d(logTag, "End consumption flow.");
        }
    };

    public void showProgressBar() {
        // Makes sure the shared dialog exists before showing it; hideProgressBar only dismisses
        // it.
        progressDialog();
        pDialog.show();
    }

    void setupBilling() {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // The helper is created with the app's Play public key and then set up asynchronously;
        // until setup finishes, the purchase and query calls should not be made.
        helper = new IabHelper(this, base64EncodedPublicKey);
        helper.enableDebugLogging(true);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(logTag, "Setup finished.");
                // On failure the broadcast receiver is never registered, which is why onDestroy
                // checks it for null.
                if (!result.isSuccess()) {
                    reportError("Problem setting up in-app billing: " + result);
                    return;
                }
                // The activity may have been destroyed while setup was still running.
                if (helper == null) return;
                broadcastReceiver = new IabBroadcastReceiver(BuyCreditActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // Listens for Play's purchases-updated broadcast, which ends up in
                // receivedBroadcast.
                registerReceiver(broadcastReceiver, broadcastFilter);
                Log.d(logTag, "Setup successful. Querying inventory.");
                try {
                    // The first inventory query after setup consumes any purchase of pendingSku
                    // that is still owned.
                    helper.queryInventoryAsync(queryInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    reportError("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }
}
