package com.valrobex.voippro.main.requestHandler;

public class InvitationResponse {
    private String response_code;
    private String message;
    private String amount;

    public String getResponse_code() {
        return response_code;
    }

    public String getMessage() {
        return message;
    }

    public String getAmount() {
        return amount;
    }
}
