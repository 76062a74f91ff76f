package com.valrobex.voippro.sipcore.engine;

/**
 * A presence buddy; MyAppObserver reports its state.
 */
public class MyBuddy {
}
