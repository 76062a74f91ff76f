package com.valrobex.voippro.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.requestHandler.Payment;

import java.util.ArrayList;

/**
 * The account's recharges: date, how it was paid, and amount.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHolder> {

    private final ArrayList<Payment> payments;

    public PaymentHistoryAdapter(ArrayList<Payment> payments) {
        this.payments = payments;
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @NonNull
    @Override
    public PaymentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaymentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.date.setText(payment.date);
        holder.method.setText(payment.method);
        holder.amount.setText(payment.amount + " " + payment.currency);
    }

    static class PaymentHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView method;
        final TextView amount;

        PaymentHolder(View view) {
            super(view);
            date = view.findViewById(R.id.payment_date);
            method = view.findViewById(R.id.payment_method);
            amount = view.findViewById(R.id.payment_amount);
        }
    }
}
