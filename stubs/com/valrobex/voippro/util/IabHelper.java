/*
 * Stand-in for the in-app billing helper (the store's billing service is not served here). It
 * answers as a store where this user has paid for nothing: setup succeeds, the inventory holds no
 * purchase, and every purchase flow ends failed. Consuming succeeds only for a purchase that
 * carries a token, which the stand-in never makes. Results arrive on the main thread; one
 * operation runs at a time.
 */
package com.valrobex.voippro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean disposed;
    private String asyncOperation;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        deliver("setup", () -> listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        start("queryInventory");
        deliver("queryInventory", () -> listener.onQueryInventoryFinished(
                new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory()));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        start("launchPurchaseFlow");
        deliver("launchPurchaseFlow", () -> listener.onIabPurchaseFinished(
                new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not available for " + sku), null));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        start("consume");
        boolean owned = purchase != null && !purchase.getToken().isEmpty();
        deliver("consume", () -> listener.onConsumeFinished(purchase, owned
                ? new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(IabResult.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned")));
    }

    /** No store screen is ever opened, so there is no result of one to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
        disposed = true;
    }

    private synchronized void start(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null)
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        asyncOperation = operation;
    }

    private void deliver(String operation, Runnable result) {
        main.post(() -> {
            synchronized (this) {
                if (operation.equals(asyncOperation))
                    asyncOperation = null;
            }
            if (debug)
                Log.d("IabHelper", operation + " finished");
            if (!disposed)
                result.run();
        });
    }
}
