package com.valrobex.voippro.main.activity;

import com.valrobex.voippro.main.adapter.CountryCodesAdapter;

import java.util.Comparator;

final class OTPActivityLambda8 implements Comparator {

    OTPActivityLambda8() {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return OTPActivity.compareCountryCodes((CountryCodesAdapter.CountryCode) obj, (CountryCodesAdapter.CountryCode) obj2);
    }
}
