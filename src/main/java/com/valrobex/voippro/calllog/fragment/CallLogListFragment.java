package com.valrobex.voippro.calllog.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.voippro.R;
import com.valrobex.voippro.calllog.CallLogListener;
import com.valrobex.voippro.calllog.adapter.CallLogAdapter;
import com.valrobex.voippro.calllog.utils.StoreCallLog;
import com.valrobex.voippro.main.listener.AlertDialogueCallback;
import com.valrobex.voippro.main.utils.CustomDialouge;

import java.util.ArrayList;

/**
 * The stored call logs, newest first; a long press deletes one after asking, "clear all" empties
 * them.
 */
public class CallLogListFragment extends Fragment implements CallLogListener, AlertDialogueCallback {

    private static final String CLEAR_ALL = "Clear call logs";
    private final ArrayList<StoreCallLog> logs = new ArrayList<>();
    private CallLogAdapter adapter;
    private StoreCallLog pendingDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_logs, container, false);
        RecyclerView list = view.findViewById(R.id.call_log_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CallLogAdapter(this, logs, getActivity());
        list.setAdapter(adapter);
        view.findViewById(R.id.clear_all).setOnClickListener(v -> CustomDialouge.AlertDialogWithCallBack(getActivity(), true,
                CLEAR_ALL, "Delete all call logs?", "Cancel", "Yes", this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCallLogs();
    }

    @Override
    public void updateCallLogs() {
        logs.clear();
        logs.addAll(StoreCallLog.loadAll(getActivity()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSingleCallLog(Object singleCallLog) {
        pendingDelete = (StoreCallLog) singleCallLog;
        CustomDialouge.AlertDialogWithCallBack(getActivity(), true, "Delete call log", "Delete this call log?",
                "Cancel", "Yes", this);
    }

    @Override
    public void AlertDialogueOkPressed(String comingfrom) {
        if (CLEAR_ALL.equals(comingfrom)) {
            StoreCallLog.deleteAll(getActivity());
            adapter.deleteAllFromList();
        } else if (pendingDelete != null) {
            pendingDelete.delete(getActivity());
            adapter.deleteItemFromList(pendingDelete);
            pendingDelete = null;
        }
    }
}
