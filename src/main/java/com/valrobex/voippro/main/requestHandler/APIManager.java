package com.valrobex.voippro.main.requestHandler;

import android.content.Context;

import com.valrobex.voippro.main.utils.Encryption;
import com.valrobex.voippro.main.utils.ZemSettings;

import cz.msebera.android.httpclient.extras.Base64;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts an operation to the provider's API, encrypted with the configured key, and reports the
 * answer on the main thread.
 */
public class APIManager {

    public interface ResponseListner {
        void onFailure(Throwable error);

        void onSuccess(String response);
    }

    private final Context context;

    public APIManager(Context context) {
        this.context = context;
    }

    public void postData(String json, final ResponseListner listener) {
        ZemSettings settings = new ZemSettings(context);
        String enc = Encryption.EncryptOrDecrypt(json, settings.getApiEncKey());
        String request = new String(Base64.encode(enc.getBytes(), Base64.DEFAULT));
        ApiUtils.getAPIService(settings.get_api_ip()).operation(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onFailure);
    }
}
