package com.valrobex.voippro.dialpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.voippro.R;
import com.valrobex.voippro.contacts.activity.ContactListActivity;
import com.valrobex.voippro.main.requestHandler.ApiUtils;
import com.valrobex.voippro.main.requestHandler.RateChartResponse;
import com.valrobex.voippro.main.utils.Encryption;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.RxHelper;
import com.valrobex.voippro.main.utils.StaticVars;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.SIPService;

import cz.msebera.android.httpclient.extras.Base64;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DialerFragment extends Fragment implements View.OnClickListener, SIPService.OnBalanceUpdate {

    private DialingFeedback dialFeedback;
    ZemSettings settings;
    private EditText et_dialed_number;
    private ImageButton contacts,deleteDialpadDigit;
    private TextView rate,talkTime,makeCallButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2 && resultCode==Activity.RESULT_OK)
        {
            String num=data.getStringExtra("number");
            et_dialed_number.setText(num);
            et_dialed_number.setSelection(num.length());
        }

    }//onActivityResult


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settings = new ZemSettings(getActivity());
        if (dialFeedback == null) {
            dialFeedback = new DialingFeedback(getActivity(), false);
            dialFeedback.resume();
        }
    }

    private void deleteAllCharacterInDialpad() {
        et_dialed_number.setText("");
        et_dialed_number.setSelection(0);
        makeCallButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void deleteCharacterInDialpad() {
        int pos = et_dialed_number.getSelectionEnd();

        StringBuilder currentPhoneNumber = new StringBuilder(et_dialed_number.getText().toString());

        if (pos > 0) {

            pos--;

            currentPhoneNumber.deleteCharAt(pos);
            et_dialed_number.setText(currentPhoneNumber.toString());
            et_dialed_number.setSelection(pos);
        }
        if (et_dialed_number.getText().length() == 0) {
            makeCallButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void dialButtonPressed(View v) {
        String key = "";

        switch (v.getId()) {
            case R.id.button1:
                key = "1";
                break;
            case R.id.button2:
                key = "2";
                break;
            case R.id.button3:
                key = "3";
                break;
            case R.id.button4:
                key = "4";
                break;
            case R.id.button5:
                key = "5";
                break;
            case R.id.button6:
                key = "6";
                break;
            case R.id.button7:
                key = "7";
                break;
            case R.id.button8:
                key = "8";
                break;
            case R.id.button9:
                key = "9";
                break;
            case R.id.button0:
                key = "0";
                break;
            case R.id.buttonstar:
                key = "*";
                break;
            case R.id.buttonpound:
                key = "#";
                break;
            default:
                break;
        }
        System.out.println("pressed key" + key);
        updatePhonePad(key);
        dialFeedback.giveFeedback(key=="*"?11:(key=="#"?10:Integer.valueOf(key)));

    }


    @SuppressLint("NewApi")
    public static boolean disableKeyboardForEditText(@NonNull final EditText editText) {
        boolean disabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(disabled);
            disabled = true;
        }
        return disabled;
    }

    private int getTotalMinRemain(String rate) {
        return Math.round(Float.parseFloat(SipProfile.getInstance().getBalance().substring(1)) / Float.parseFloat(rate));
    }


    private void setButtonView(LinearLayout[] digitButtonViews, View rootDialPadView) {
        digitButtonViews[0] = rootDialPadView.findViewById(R.id.button0);
        digitButtonViews[1] = rootDialPadView.findViewById(R.id.button1);
        digitButtonViews[2] = rootDialPadView.findViewById(R.id.button2);
        digitButtonViews[3] = rootDialPadView.findViewById(R.id.button3);
        digitButtonViews[4] = rootDialPadView.findViewById(R.id.button4);
        digitButtonViews[5] = rootDialPadView.findViewById(R.id.button5);
        digitButtonViews[6] = rootDialPadView.findViewById(R.id.button6);
        digitButtonViews[7] = rootDialPadView.findViewById(R.id.button7);
        digitButtonViews[8] = rootDialPadView.findViewById(R.id.button8);
        digitButtonViews[9] = rootDialPadView.findViewById(R.id.button9);
        digitButtonViews[10] = rootDialPadView.findViewById(R.id.buttonstar);
        digitButtonViews[11] = rootDialPadView.findViewById(R.id.buttonpound);
    }


    private void updatePhonePad(String key) {
        int startSelection = et_dialed_number.getSelectionStart();
        et_dialed_number.getText().insert(startSelection, key);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View dialpadFragmentView = inflater.inflate(R.layout.fragment_dialpad, null);

        rate = dialpadFragmentView.findViewById(R.id.rate);
        talkTime = dialpadFragmentView.findViewById(R.id.talktime);
        contacts = dialpadFragmentView.findViewById(R.id.contacts);
        contacts.setOnClickListener(this);

        refreshRateChart();
        et_dialed_number = dialpadFragmentView.findViewById(R.id.phonedialpad);
        et_dialed_number.setTextIsSelectable(true);
        deleteDialpadDigit = dialpadFragmentView.findViewById(R.id.deletePhonepadDigit);
        deleteDialpadDigit.setOnClickListener(this);
        deleteDialpadDigit.setOnLongClickListener(v -> {
            deleteAllCharacterInDialpad();
            dialFeedback.hapticFeedback();
            return true;
        });
        makeCallButton = dialpadFragmentView.findViewById(R.id.make_call_button);

        try {
            makeCallButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout[] dialButtonViews = new LinearLayout[12];

        View rootDialpadKeyboard = dialpadFragmentView.findViewById(R.id.dialkeyboard);
        setButtonView(dialButtonViews, rootDialpadKeyboard);
        for (LinearLayout dialButton : dialButtonViews) {
            dialButton.setOnClickListener(v -> {
                dialButtonPressed(v);
            });
        }

        // long press on "0" inserts "+"
        dialButtonViews[0].setOnLongClickListener(v->{
            dialFeedback.hapticFeedback();
            updatePhonePad("+");
            return true;
        });
        disableKeyboardForEditText(et_dialed_number);
        observeDialedNumber();
        return dialpadFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SIPService.removeBalanceListener(this);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Log.e("setMenuVisibility", "DialerFragment" + StaticVars.carryNum.trim());
        if (menuVisible && StaticVars.carryNum.length() != 0) {
            if (et_dialed_number != null) {
                et_dialed_number.setText(StaticVars.carryNum.trim());
                et_dialed_number.setSelection(StaticVars.carryNum.length());
                StaticVars.carryNum = "";
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBalanceUpdate() {
        Log.e("DialerFragment", "Balance Update Called");
        getActivity().runOnUiThread(() -> refreshRateChart());
        if (getActivity() instanceof SIPService.OnBalanceUpdate)
            ((SIPService.OnBalanceUpdate) getActivity()).onBalanceUpdate();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialFeedback.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SIPService.setBalanceListener(this);
    }

    void refreshRateChart() {
        try {
            if (et_dialed_number.getText().toString().contains(lastPrefix))
                fetchRateChart(lastPrefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    String lastPrefix = "";


    void fetchRateChart(final String number) {

        JSONObject operation = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            operation.put("OperationName", "rate_chart");
            data.put("prefix", number);
            operation.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        ZemSettings settings = new ZemSettings(getActivity());
        String enc = Encryption.EncryptOrDecrypt(operation.toString(), settings.getApiEncKey());
        String reqEnc = new String(Base64.encode(enc.getBytes(), Base64.DEFAULT));

        ApiUtils.getAPIService(settings.get_api_ip()).operation(reqEnc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        Log.e("response code result", "==" + value);
                        try {
                            RateChartResponse resp = JsonParser.getParser().fromJson(value, RateChartResponse.class);
                            if (resp != null && resp.response_code.equals("3")) {
                                lastPrefix = number;
                                String rateForCall = new DecimalFormat("#.###").format(Float.valueOf(resp.voice_rate));
                                rate.setText("Rate: " + rateForCall + " USD/Min");
                                talkTime.setText("Talk Time: " + getTotalMinRemain(rateForCall) + " Min");
                            } else {
                                rate.setText("Rate: 0.00 USD/Min");
                                talkTime.setText("Talk Time: 0 Min");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    void observeDialedNumber() {
        RxHelper.getTextWatcherObservable(et_dialed_number)
                .observeOn(Schedulers.io())
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("String", "==" + value);
                        fetchRateChart(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deletePhonepadDigit:
                deleteCharacterInDialpad();
                System.out.println("comes here");
                break;
            case R.id.make_call_button:
                if (!settings.getLastDialedNumber().equals("") && et_dialed_number.getText().toString().equals("")) {
                    et_dialed_number.setText(settings.getLastDialedNumber());
                    et_dialed_number.setSelection(settings.getLastDialedNumber().length());
                } else if (!et_dialed_number.getText().toString().equals("")) {
                    SipProfile.getInstance().setCallingNumber(et_dialed_number.getText().toString().trim());
                    SipProfile.getInstance().makeCall("sip:" + et_dialed_number.getText().toString().trim() + "@" + settings.get_SipIp(), getActivity());
                    settings.setLastDialedNumber(et_dialed_number.getText().toString().trim());
                    settings.save();
                } else
                    Toast.makeText(getActivity(), "No number to dial", Toast.LENGTH_SHORT).show();

                break;
            case R.id.contacts:

                startActivityForResult(new Intent(getActivity(), ContactListActivity.class), 2);


                break;
        }
    }
}
