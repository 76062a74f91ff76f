package com.valrobex.voippro.push;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.utils.ZemSettings;

import org.json.JSONObject;

/**
 * Keeps the provider's server told of this device's push token.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        sendRegistrationToServer(FirebaseInstanceId.getInstance().getToken(), getApplicationContext());
    }

    /** Stores the token and, once an account's number is stored, gives it to the server (set_phone). */
    public static void sendRegistrationToServer(String token, Context context) {
        ZemSettings settings = new ZemSettings(context);
        settings.setPushToken(token);
        settings.save();
        if (settings.getSipUser().isEmpty())
            return;
        JSONObject json = new JSONObject();
        try {
            json.put("OperationName", "set_phone");
            JSONObject data = new JSONObject();
            data.put("phone", settings.getSipUser());
            data.put("reg_id", token);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new APIManager(context).postData(json.toString(), new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("PushID Result:--", response);
            }
        });
    }
}
