package com.valrobex.voippro.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * The countries a phone number can be in, shown as "name +code"; the chosen one is bold in the
 * drop-down list.
 */
public class CountryCodesAdapter extends ArrayAdapter<CountryCodesAdapter.CountryCode> {

    public static class CountryCode {
        public String regionCode;
        public int countryCode;
        public String regionName;

        @Override
        public String toString() {
            return regionName + " +" + countryCode;
        }
    }

    private int selected = -1;

    public CountryCodesAdapter(Context context, int rowResource, int dropDownResource) {
        super(context, rowResource);
        setDropDownViewResource(dropDownResource);
    }

    /** Adds the country of a two-letter region code, with its dialling code and name. */
    public void add(String regionCode) {
        CountryCode code = new CountryCode();
        code.regionCode = regionCode;
        code.countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
        code.regionName = new Locale("", regionCode).getDisplayCountry();
        add(code);
    }

    public void setSelected(int position) {
        selected = position;
    }

    /** The position of the key's region, else of its dialling code, else the first. */
    public int getPositionForId(CountryCode key) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).regionCode.equalsIgnoreCase(String.valueOf(key.regionCode)))
                return i;
        }
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).countryCode == key.countryCode)
                return i;
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
