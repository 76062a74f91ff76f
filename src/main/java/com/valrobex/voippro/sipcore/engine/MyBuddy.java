package com.valrobex.voippro.sipcore.engine;

/**
 * A presence buddy, by SIP address; MyAppObserver reports its state.
 */
public class MyBuddy {
    public final String uri;

    public MyBuddy(String uri) {
        this.uri = uri;
    }
}
