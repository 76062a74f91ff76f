/*
 * Screen where the user types a voucher PIN and redeems it against the SIP account stored in
 * ZemSettings. The recharge button runs pressRecharge, which checks the field and calls
 * submitPinRecharge. That method posts a pin_recharge request through APIManager and reads the
 * reply as a RewardResponse. If the server answers code "1" with message pin_move,
 * showMoveConfirmation asks the user to agree. A yes sends the same PIN again as pin_move through
 * submitPinMove. Both requests share one lazily created ProgressDialog and end in
 * showResultDialog, a toast, or a failure toast.
 */
package com.valrobex.voippro.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.requestHandler.RewardResponse;
import com.valrobex.voippro.main.utils.AwesomeDialogue;
import com.valrobex.voippro.main.utils.Connectivity;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.KeyboardControl;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.service.SIPService;

import org.json.JSONObject;

public class VoucherRecharge extends AppCompatActivity{

    /**
     * Created on first use by Progressdialog and reused for every later request, so at most one
     * instance exists per activity.
     */
    private ProgressDialog pDialog;
    ZemSettings settings;
    @BindView(R.id.btn_yes)Button recharge;
    @BindView(R.id.et_pin_num)EditText et_pin_num;
    Unbinder unbinder;
    /**
     * Builds the dialog only when pDialog is still null, so repeated calls from showProgressBar
     * never stack dialogs. It is cancelable, so the user can dismiss it while a request is still
     * pending.
     */
    public void Progressdialog() {
        if(pDialog==null){
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }
    }


    /**
     * Shows a dialog with a single button whose text also picks the action. "Done" closes the
     * activity after a successful recharge. Any other text, such as "Try Later", clears the PIN
     * field so a new code can be typed.
     */
    void showResultDialog(String title, String message, final String posi_btn)
    {
        final AwesomeDialogue dialog= new AwesomeDialogue(this);
        dialog.setTitleText(title);
        dialog.setDescription(message);

        dialog.setPositiveButtonText(posi_btn);
        dialog.show();
        dialog.showNegativeButton(false);
        dialog.setOnPositiveButtonListener(new AwesomeDialogue.OnPositiveDialogListener() {
            @Override
            public void onPositiveButtonListener() {
                // An exact, case-sensitive match, so the button text passed in must be exactly
                // "Done" for the screen to close.
                if(posi_btn.equals("Done"))
                finish();
                else
                et_pin_num.setText("");
            }
        });
    }

    /**
     * Sends the typed PIN for the current SIP user as a pin_recharge operation. The body is
     * {"OperationName":"pin_recharge","data":{"pin":...,"login":...}}. The PIN is trimmed, so
     * surrounding spaces are never sent.
     */
    void submitPinRecharge()
    {
        // Checks for no network before building the request, and closes the progress dialog
        // that pressRecharge opened.
        if (!Connectivity.isConnected(VoucherRecharge.this))
        {
            hideProgressBar();
            Toast.makeText(getApplicationContext(),R.string.check_internet,Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressBar();
        JSONObject params = new JSONObject();
        try
        {
            params.put("OperationName","pin_recharge");
            JSONObject data = new JSONObject();
            data.put("pin",et_pin_num.getText().toString().trim());
            data.put("login",new ZemSettings(this).getSipUser());

            params.put("data",data);

        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        APIManager manager = new APIManager(this);
        // The listener methods run later, when APIManager reports the outcome, so the field and
        // dialogs are read again at that time.
        manager.postData(params.toString(), new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable error)
            {
                hideProgressBar();
                error.printStackTrace();
                Toast.makeText(getApplicationContext(),"Can't communicate with server.",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String responseString) {
                Log.e("result:--", responseString);
                hideProgressBar();
                if(responseString != null)
                {
                    // Sends BALANCE_UPDATE to SIPService.handler before the reply is parsed. It
                    // therefore goes out for every non-null reply, whatever its response code.
                    Message.obtain(SIPService.handler, SIPService.MSG_TYPE.BALANCE_UPDATE).sendToTarget();
                    RewardResponse response = JsonParser.getParser().fromJson(responseString,RewardResponse.class);
                    // Code "3" means success. With amount 50 and currency USD the text reads "You
                    // successfully recharged 50 USD in your main balance."
                    if(response != null && response.getResponse_code().equalsIgnoreCase("3"))
                    {
                        String title = "Recharge Successful!!!";
                        String message = "You successfully recharged "+response.getAmount()+" "+response.getCurrency()+" in your main balance.";
                        showResultDialog(title,message,"Done");
                        return;
                    }
                    else if(response != null && response.getResponse_code().equals("1"))
                    {
                        // The one code "1" message that starts the move flow instead of showing an
                        // error. The PIN stays in the field so submitPinMove can send it again.
                        if(response.getMessage().equalsIgnoreCase("pin_move"))
                            showMoveConfirmation();
                        else
                        {
                            String title = "Oops!! Something Wrong!!!";
                            String message = response.getMessage();
                            showResultDialog(title,message,"Try Later");

                        }
                        return;
                    }
                }
                // Reached on a null reply, an unparsed reply, or any code other than "3" or "1".
                Toast.makeText(getApplicationContext(),"Something Went Wrong!.Try Later.",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Asks the user to agree that the current balance is replaced by the voucher balance. Only
     * "Yes" moves on, by sending the still-typed PIN as pin_move. "No" has an empty listener and
     * sends nothing.
     */
    void showMoveConfirmation()
    {
        final AwesomeDialogue alertDialog = new AwesomeDialogue(this);
        alertDialog.setTitleText("Important Notice");
        alertDialog.setDescription("Your existing balance will be zero. And new voucher balance will be added.Do you agree?");

        alertDialog.setPositiveButtonText("Yes");
        alertDialog.setNegetiveButtonText("No");
        alertDialog.showNegativeButton(true);
        alertDialog.show();
        alertDialog.setOnPositiveButtonListener(new AwesomeDialogue.OnPositiveDialogListener() {
            @Override
            public void onPositiveButtonListener() {
                submitPinMove();
            }
        });
        alertDialog.setOnNegetiveButtonListener(new AwesomeDialogue.OnNegetiveDialogListener() {
            @Override
            public void onNegetiveButtonListener() {

            }
        });

    }

    /**
     * Returns an empty string when input is acceptable and an error text otherwise, and
     * pressRecharge tests it with TextUtils.isEmpty. The check uses the untrimmed text, so a PIN
     * of only spaces passes here, while the submit methods send it trimmed.
     */
    public String checkField()
    {

        String msg = "";
        if(et_pin_num.getText().toString().equals(""))
        {
            msg += "'pin number' field is empty.";
        }
        return msg;
    }

    /**
     * Same request and handling as submitPinRecharge but with OperationName pin_move. Here a code
     * "1" reply always shows its message in a dialog and never offers the move again, so the
     * confirmation cannot repeat.
     */
    void submitPinMove()
    {
        if (!Connectivity.isConnected(VoucherRecharge.this))
        {
            Toast.makeText(getApplicationContext(),R.string.check_internet,Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressBar();
        JSONObject params = new JSONObject();
        try
        {
            params.put("OperationName","pin_move");
            JSONObject data = new JSONObject();
            data.put("pin",et_pin_num.getText().toString().trim());
            data.put("login",new ZemSettings(this).getSipUser());

            params.put("data",data);

        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        APIManager manager = new APIManager(this);
        manager.postData(params.toString(), new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable error)
            {
                hideProgressBar();
                error.printStackTrace();
                Toast.makeText(getApplicationContext(),"Can't communicate with server.",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String responseString) {
                Log.e("result:--", responseString);
                hideProgressBar();
                if(responseString != null)
                {
                    Message.obtain(SIPService.handler, SIPService.MSG_TYPE.BALANCE_UPDATE).sendToTarget();
                    RewardResponse response = JsonParser.getParser().fromJson(responseString,RewardResponse.class);
                    if(response != null && response.getResponse_code().equalsIgnoreCase("3"))
                    {
                        String title = "Recharge Successful!!!";
                        String message = "You successfully recharged "+response.getAmount()+" "+response.getCurrency()+" in your main balance.";
                        showResultDialog(title,message,"Done");
                        return;
                    }
                    else if(response != null && response.getResponse_code().equals("1"))
                    {
                        String title = "Oops!! Something Wrong!!!";
                        String message = response.getMessage();
                        showResultDialog(title,message,"Try Later");

                        return;
                    }
                }
                Toast.makeText(getApplicationContext(),"Something Went Wrong!.Try Later.",Toast.LENGTH_SHORT).show();
            }
        });


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation applies to the activity that is finishing.
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voucher_recharge);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("RECHARGE CARD");
        ImageView back = toolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
            }
        });
        // Must come after setContentView, because binding looks up btn_yes and et_pin_num in the
        // layout just set and wires the button click to pressRecharge.
        ButterKnife.bind(this);
        settings =new ZemSettings(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder=ButterKnife.bind(this);
        unbinder.unbind();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Hides the keyboard before finishing so it does not stay open over the previous
            // screen.
            KeyboardControl.hideKeyboard(getApplicationContext(),getCurrentFocus());
            finish();
            overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);

        }
        // Still hands every item, home included, to the superclass and returns its answer.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_yes)
    public void pressRecharge()
    {
        if(TextUtils.isEmpty(checkField()))
        {
            showProgressBar();
            submitPinRecharge();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Incorrect Data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideProgressBar() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
    /**
     * Creates the dialog if needed, then shows it.
     */
    public void showProgressBar() {
        Progressdialog();
        pDialog.show();
    }
}
