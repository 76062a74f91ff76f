/*
 * Stand-in for the in-app billing helper's Inventory (the store's billing service is not served
 * here): the purchases the store says this user owns, by product id.
 */
package com.valrobex.voippro.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
