package com.valrobex.voippro.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.voippro.R;

import java.util.ArrayList;

/**
 * The rate chart's countries under their letter headings; a country opens its rates.
 */
public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.RowHolder> {

    private ArrayList<CountriesModel> countries;
    private final Context context;

    public CountriesAdapter(ArrayList<CountriesModel> countries, Context context) {
        this.countries = countries;
        this.context = context;
    }

    public void filterList(ArrayList<CountriesModel> filtered) {
        countries = filtered;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return countries.get(position).isHeader ? 1 : 0;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_country_header : R.layout.item_country;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        CountriesModel country = countries.get(position);
        holder.name.setText(country.name);
        if (country.isHeader)
            return;
        holder.code.setText("+" + country.code);
        holder.flag.setImageResource(country.flag);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, RateDetailsActivity.class);
            intent.putExtra("Prefix", country.code);
            context.startActivity(intent);
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;
        final ImageView flag;

        RowHolder(View view) {
            super(view);
            TextView header = view.findViewById(R.id.header_text);
            name = header != null ? header : view.findViewById(R.id.country_name);
            code = view.findViewById(R.id.country_code);
            flag = view.findViewById(R.id.country_flag);
        }
    }
}
