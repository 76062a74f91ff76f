package com.valrobex.voippro.main.activity;

/**
 * A row of the rate chart's country list: a country, or the letter heading its group.
 */
public class CountriesModel {
    public int flag;
    public String name;
    public String code;
    public boolean isHeader;

    public CountriesModel(int flag, String name, String code, boolean isHeader) {
        this.flag = flag;
        this.name = name;
        this.code = code;
        this.isHeader = isHeader;
    }

    public String getName() {
        return name;
    }
}
