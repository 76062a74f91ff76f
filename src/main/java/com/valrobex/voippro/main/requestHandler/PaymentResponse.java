package com.valrobex.voippro.main.requestHandler;

import java.util.ArrayList;

public class PaymentResponse {
    public int response_code;
    public ArrayList<Payment> recharge_history;
}
