package com.valrobex.voippro.main.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.requestHandler.Rate;

import java.util.ArrayList;

public class RateDetailsAdapter extends RecyclerView.Adapter<RateDetailsAdapter.MyViewHolder> {

    Context context;
    ArrayList<Rate> rates;

    RateDetailsAdapter(Context context, ArrayList<Rate> rates) {
        this.context = context;
        this.rates = rates;
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    /**
     * @param holder   The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Rate rate = rates.get(position);
        holder.rate.setText(rate.voice_rate);
        holder.operator.setText(rate.description);
        holder.code.setText(rate.prefix);
    }

    /**
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return Returning MyViewHolder instance
     */
    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rate_data, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * View Holder Class...
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView code;
        public TextView operator;
        public TextView rate;

        public MyViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.code);
            operator = view.findViewById(R.id.operator);
            rate = view.findViewById(R.id.rate);
        }

    }
}
