package com.valrobex.voippro.main;

import android.os.Handler;
import android.os.Looper;

public class Application extends android.app.Application {

    private static Application instance;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }
}
