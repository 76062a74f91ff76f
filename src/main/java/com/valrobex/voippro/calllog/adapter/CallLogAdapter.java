/*
 * RecyclerView adapter that shows StoreCallLog entries, one item_calls row each. A row shows the
 * name or number, part of the date text, the call type with its duration, a type icon and a photo.
 * Tapping the row or its details icon opens CalllogDetailsFragment for a result. A long press
 * hands the entry to CallLogListener.deleteSingleCallLog, so the owner decides on deletion. The
 * owner can then call deleteItemFromList or deleteAllFromList to change the list and redraw it.
 */
package com.valrobex.voippro.calllog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrobex.voippro.R;
import com.valrobex.voippro.calllog.CallLogListener;
import com.valrobex.voippro.calllog.fragment.CalllogDetailsFragment;
import com.valrobex.voippro.calllog.utils.StoreCallLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {

    CallLogListener listener;
    /**
     * The caller's list itself, not a copy, so clear and remove here also change the owner's list.
     */
    ArrayList<StoreCallLog> callLogs;
    Activity activity;

    public CallLogAdapter(CallLogListener listener, ArrayList<StoreCallLog> calllogs , Activity activity){
        this.listener = listener;
        this.callLogs = calllogs;
        this.activity = activity;
    }
    /**
     * Holds the views of one row, looked up once by ButterKnife.bind so later binds skip
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.name)TextView name;
        @BindView(R.id.icon_call_type)ImageView iconCallType;
        @BindView(R.id.time)TextView date;
        @BindView(R.id.callType)TextView callType;
        @BindView(R.id.image)ImageView photo;
        @BindView(R.id.details)ImageView details;
        @BindView(R.id.linearLayout)RelativeLayout linearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    @Override
    public CallLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_calls, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Picks the icon from the exact call-type text. Any other value, for example a different
     * capitalization, gets the generic phone icon. callType must be non-null, since it is logged
     * and switched on.
     */
    private void updateCallIcon(ViewHolder viewHolder, String callType)
    {
        Log.e("Call Type",callType);
        switch(callType)
        {
            case "Dialed call":
                viewHolder.iconCallType.setImageResource(R.drawable.icon_outgoing_call);
                break;
            case "Missed call":
                viewHolder.iconCallType.setImageResource(R.drawable.icon_missed_call);
                break;
            case "Incoming call":
                viewHolder.iconCallType.setImageResource(R.drawable.icon_incoming_call);
                break;
            default:
                viewHolder.iconCallType.setImageResource(R.mipmap.ic_phone);
                break;
        }

    }
    void openCallLogDetails(int pos)
    {
        // The StoreCallLog is passed as an extra, so it has to be Serializable or Parcelable. The
        // result comes back to the activity's onActivityResult with request code 777.
        Intent intent = new Intent(activity, CalllogDetailsFragment.class);
        intent.putExtra("calllogDetailKey" , callLogs.get(pos));
        activity.startActivityForResult(intent, 777);
    }
    public void deleteAllFromList() {
        callLogs.clear();
        notifyDataSetChanged();
    }
    public void deleteItemFromList(StoreCallLog storeCallLog) {
        // Removes the first entry equal to storeCallLog, if any, then redraws every row.
        callLogs.remove(storeCallLog);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){

        return callLogs.size();
    }


    @Override
    public void onBindViewHolder(final CallLogAdapter.ViewHolder viewHolder, final int position) {

        final StoreCallLog storeCallLog = callLogs.get(position);

        // Falls back to the number when the name is null or empty.
        if(storeCallLog.getName() != null && !storeCallLog.getName().isEmpty())
            viewHolder.name.setText(storeCallLog.getName());
        else
            viewHolder.name.setText(storeCallLog.getNumber());

        // Takes the second and third space-separated words, so "X Y Z" shows "Y Z". The text needs
        // at least three words, or indexing date[2] throws.
        String date[] = storeCallLog.getDatetime().split(" ");
        viewHolder.date.setText(date[1] + " " + date[2]);

        viewHolder.callType.setText(storeCallLog.getCallType()+","+ storeCallLog.getDuration());

        updateCallIcon(viewHolder,storeCallLog.getCallType());

        // The placeholder is set explicitly because rows are recycled. Without it a row with no
        // image would keep the previous row's photo.
        if(!TextUtils.isEmpty(storeCallLog.getImageUri()))
            Picasso.with(viewHolder.photo.getContext()).load(storeCallLog.getImageUri()).into(viewHolder.photo);
        else
            viewHolder.photo.setImageResource(R.drawable.ic_empty_image);

        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCallLogDetails(position);
            }
        });

        viewHolder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The owner decides whether to delete. Returning true consumes the long press, so
                // the release does not also click the row.
                listener.deleteSingleCallLog(storeCallLog);
                return true;
            }
        });

        viewHolder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCallLogDetails(position);
            }
        });
    }
}
