package com.valrobex.voippro.main.requestHandler;

public class Rate {
    public String prefix;
    public String description;
    public String voice_rate;
}
