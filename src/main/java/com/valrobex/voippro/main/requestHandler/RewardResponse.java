package com.valrobex.voippro.main.requestHandler;

public class RewardResponse {
    private String response_code;
    private String message;
    private String amount;
    private String currency;

    public String getResponse_code() {
        return response_code;
    }

    public String getMessage() {
        return message;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
