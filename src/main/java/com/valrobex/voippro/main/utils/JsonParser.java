package com.valrobex.voippro.main.utils;

import com.google.gson.Gson;

public class JsonParser {

    private static final Gson parser = new Gson();

    public static Gson getParser() {
        return parser;
    }
}
