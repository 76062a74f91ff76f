package com.valrobex.voippro.main.requestHandler;

/**
 * One recharge of the account, as recharge_history lists it.
 */
public class Payment {
    public String date;
    public String method;
    public String amount;
    public String currency;
}
