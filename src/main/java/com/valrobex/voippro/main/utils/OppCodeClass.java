package com.valrobex.voippro.main.utils;

import android.content.Context;

import com.valrobex.voippro.R;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Loads the operator's configuration (SIP and API addresses, API key, balance link, proxy, TURN)
 * for the stored operator code and configuration type.
 */
public class OppCodeClass {

    /**
     * Emits "Success" once the configuration is stored, or the server's message when it refuses
     * the operator code; a network failure ends in onError.
     */
    public static Observable<String> loadData(Context context) {
        return Observable.fromCallable(() -> {
            ZemSettings settings = new ZemSettings(context);
            URL url = new URL(context.getString(R.string.config_url) + "?opcode="
                    + URLEncoder.encode(settings.getOppCode(), "UTF-8") + "&type=" + settings.getConfigurationType());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    body.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            JSONObject config = new JSONObject(body.toString("UTF-8"));
            if (!config.optString("response_code").equals("3"))
                return config.optString("message");
            settings.set_SipIp(config.getString("sip_ip"));
            settings.set_api_ip(config.getString("api_ip"));
            settings.setApiEncKey(config.getString("api_enc_key"));
            settings.setBalanceLink(config.getString("balance_link"));
            settings.setUDPProxy(config.getString("udp_proxy"));
            settings.set_sip_turn_ip(config.getString("turn"));
            settings.save();
            return "Success";
        });
    }
}
