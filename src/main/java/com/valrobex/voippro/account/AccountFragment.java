package com.valrobex.voippro.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.settings.InvitationActivity;
import com.valrobex.voippro.settings.NotificationActivity;
import com.valrobex.voippro.sipcore.engine.SipProfile;

/**
 * The account tab: number and balance, and the way to invitations and notification settings.
 */
public class AccountFragment extends Fragment {

    private TextView number;
    private TextView balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        number = view.findViewById(R.id.account_number);
        balance = view.findViewById(R.id.account_balance);
        view.findViewById(R.id.btn_invitation).setOnClickListener(v -> startActivity(new Intent(getActivity(), InvitationActivity.class)));
        view.findViewById(R.id.btn_notification).setOnClickListener(v -> startActivity(new Intent(getActivity(), NotificationActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        number.setText(new ZemSettings(getActivity()).getSipUser());
        balance.setText(SipProfile.getInstance().getBalance());
    }
}
