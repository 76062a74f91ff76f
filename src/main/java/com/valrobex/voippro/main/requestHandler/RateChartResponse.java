package com.valrobex.voippro.main.requestHandler;

import java.util.ArrayList;

public class RateChartResponse {
    public String response_code;
    public String voice_rate;
    public ArrayList<Rate> rates;
}
