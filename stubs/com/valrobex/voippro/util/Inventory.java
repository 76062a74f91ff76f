/*
 * Stand-in for the in-app billing helper's Inventory (the store's billing service is not served
 * here): the purchases the store says this user owns. The stand-in store answers unpaid, so it
 * holds none.
 */
package com.valrobex.voippro.util;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
