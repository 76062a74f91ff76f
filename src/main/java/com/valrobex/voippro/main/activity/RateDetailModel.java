/*
 * Holds one rate entry as three strings: a code, an operator and a rate. The fields are public and
 * also have getters and setters, so callers can read or change them either way. Nothing here
 * validates or converts the values.
 */
package com.valrobex.voippro.main.activity;

public class RateDetailModel {
    public String code;
    public String operator;
    public String rate;

    public RateDetailModel(String code, String operator, String rate) {
        this.code = code;
        this.operator = operator;
        this.rate = rate;
    }

    public String getCode() {
        return code;
    }

    public String getOperator() {
        return operator;
    }

    public String getRate() {
        return rate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
