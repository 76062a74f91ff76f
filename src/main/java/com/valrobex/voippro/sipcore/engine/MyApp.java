package com.valrobex.voippro.sipcore.engine;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

import java.util.ArrayList;

/**
 * Owns the SIP library and its accounts; its events go to the observer given to init.
 */
public class MyApp {
    public static Endpoint ep;
    public static MyAppObserver observer;
    public ArrayList<MyAccount> accList = new ArrayList<>();

    /**
     * @param appDir the app's files folder; the library keeps nothing there
     */
    public void init(MyAppObserver obs, String appDir) {
        observer = obs;
        startEndpoint();
    }

    private void startEndpoint() {
        ep = new Endpoint();
        ep.libCreate();
        ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, new TransportConfig());
        ep.libStart();
    }

    /** Creates the account, which starts registering. */
    public MyAccount addAcc(AccountConfig cfg) {
        MyAccount acc = new MyAccount(cfg);
        acc.create(cfg);
        accList.add(acc);
        return acc;
    }

    public void delAcc(MyAccount acc) {
        accList.remove(acc);
    }

    /** Stops the library, which removes every account's registration first. */
    public void deinit() {
        accList.clear();
        if (ep != null)
            ep.libDestroy();
        ep = null;
    }
}
