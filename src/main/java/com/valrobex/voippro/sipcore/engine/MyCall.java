package com.valrobex.voippro.sipcore.engine;

import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.OnCallStateParam;

public class MyCall extends Call {

    public MyCall(MyAccount account, int callId) {
        super(account, callId);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        MyApp.observer.notifyCallState(this);
    }
}
