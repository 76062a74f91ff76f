package com.valrobex.voippro.main.requestHandler;

public class SignUpResponse {
    private String response_code;
    private String message;
    private String password;
    private String invite_code;

    public String getResponse_code() {
        return response_code;
    }

    public String getMessage() {
        return message;
    }

    public String getPassword() {
        return password;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
