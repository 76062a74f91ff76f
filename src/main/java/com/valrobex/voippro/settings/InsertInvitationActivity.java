/*
 * Lets the user type an invitation code, sends it to the server and reports the outcome in a
 * dialog or snackbar. A click on Apply, wired through the view binding, trims the input and calls
 * submitInvitationCode. That method checks connectivity, shows a shared progress dialog that is
 * created on first use, builds a JSON request and posts it with APIManager. The response callback
 * hides that same progress dialog, parses the reply into InvitationResponse and chooses a result
 * dialog by response code; a failure or an unknown code ends in a snackbar. The result dialog
 * closes the activity only after a successful award.
 */
package com.valrobex.voippro.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.requestHandler.InvitationResponse;
import com.valrobex.voippro.main.utils.AwesomeDialogue;
import com.valrobex.voippro.main.utils.Connectivity;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.SIPService;

import org.json.JSONObject;

public class InsertInvitationActivity extends AppCompatActivity{

    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.btn_apply)
    Button btnApply;


    /**
     * Created once, on first use, by Progressdialog and reused by showProgressBar and
     * hideProgressBar, so show and hide always act on the same instance.
     */
    private ProgressDialog pDialog;
    /**
     * Does nothing after the first call, so calling it before every show or dismiss is cheap and
     * makes sure pDialog is non-null. The dialog is cancelable, so the user can close it with back
     * before the request finishes.
     */
    public void Progressdialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }
    }

    void submitInvitationCode(String code){

        // Offline requests are refused before the progress dialog appears, so no dialog is left
        // open without a callback to hide it.
        if(!Connectivity.isConnected(this)){
            showSnackbar("Please Check your internet Connection");
            return;
        }
        else
            showProgressBar();

        // The request body has the form
        // {"OperationName":"invite","data":{"invite_code":code,"phone":sip user}}, with the phone
        // taken from the SIP user stored in ZemSettings.
        JSONObject obj=new JSONObject();
        JSONObject data=new JSONObject();
        try {
            obj.put("OperationName","invite");
            data.put("invite_code",code);
            data.put("phone",new ZemSettings(this).getSipUser());
            obj.put("data",data);
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }
        APIManager manager=new APIManager(this);
        manager.postData(obj.toString(), new APIManager.ResponseListner() {
            @Override
            public void onSuccess(String response) {
                Log.e("response ","=="+response);
                // Hidden before any parsing, so every branch below, including the parse-error
                // path, leaves the dialog closed; a null response ends here with no further
                // message.
                hideProgressBar();

                if(response!=null){
                    try {
                        InvitationResponse invitationResponse=JsonParser.getParser().fromJson(response,InvitationResponse.class);
                        String message="";
                        String positiveButton="";
                        String title="";

                        // Response code "3" is the award branch; a missing response code makes
                        // equals throw, and the catch below turns that into the generic snackbar.
                        if(invitationResponse!=null && invitationResponse.getResponse_code().equals("3")){
                            // SIPService is notified before the dialog text is built, so the
                            // message is sent even if the amount conversion below throws.
                            Message.obtain(SIPService.handler, SIPService.MSG_TYPE.BALANCE_UPDATE).sendToTarget();
                            title="Congratulations!! Coin Awarded";
                            // The currency suffix is removed before conversion, e.g. an amount
                            // "5USD" is passed to convertToCoin as "5"; the result is joined
                            // directly to "coins" with no space between them.
                            message="You have been awarded "+ SipProfile.getInstance().convertToCoin(invitationResponse.getAmount().replace("USD",""))+"coins in your main balance.";
                            positiveButton="Enjoy!!";
                        }
                        else if(invitationResponse!=null && invitationResponse.getResponse_code().equals("1")){
                            title="Oops!! Invalid Code";
                            message=invitationResponse.getMessage();
                            positiveButton="Try Later";
                        }
                        else {
                            showSnackbar("Something Went Wrong!.Try Later.");
                            return;
                        }
                        showResultDialog(title,message,positiveButton);

                    }catch (Exception ex){
                        ex.printStackTrace();
                        showSnackbar("Something Went Wrong!.Try Later.");
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideProgressBar();
                showSnackbar("Something Went Wrong!.Try Later.");
            }
        });
    }

    /**
     * The first argument becomes the dialog title and the second its description. The positive
     * label also marks the outcome: only the exact text "Enjoy!!", set by the award branch,
     * finishes the activity, so changing that label in one place but not the other stops the
     * screen closing after success. Nothing shows once the user has left the screen.
     */
    void showResultDialog(String message,String description,final String positiveButton){
        if(isFinishing() || isDestroyed())
            return;
        AwesomeDialogue awesomeDialogue=new AwesomeDialogue(this);
        awesomeDialogue.setTitleText(message);
        awesomeDialogue.setDescription(description);
        awesomeDialogue.setPositiveButtonText(positiveButton);
        awesomeDialogue.show();
        awesomeDialogue.showNegativeButton(false);
        awesomeDialogue.setOnPositiveButtonListener(new AwesomeDialogue.OnPositiveDialogListener() {
            @Override
            public void onPositiveButtonListener() {
                if(positiveButton.equals("Enjoy!!")) {
                    InsertInvitationActivity.this.finish();
                }
            }
        });
    }

    void setupToolbar(){
        final Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Enter Invitation Code");
        ImageView back=toolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertInvitationActivity.this.finish();
            }
        });
    }

    /**
     * Anchored to the root_view layout with a custom duration of 2000 milliseconds instead of a
     * Snackbar length constant. The message is centred by giving its TextView wrap-content
     * LinearLayout parameters. Nothing shows once the user has left the screen.
     */
    void showSnackbar(String msg){
        if(isFinishing() || isDestroyed())
            return;
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.root_view), msg, 2000);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(parms);
        snackbar.show();

    }

    @OnClick(R.id.btn_apply)
    void btnApplyPressed(){
       // Blank or whitespace-only input, e.g. "   ", trims to length 0 and is ignored without
       // feedback; the trimmed text is what gets sent.
       if(etInvitationCode.getText().toString().trim().length()<1){
           return;
       }
        Log.e("invitation code",""+etInvitationCode.getText().toString().trim());
        submitInvitationCode(etInvitationCode.getText().toString().trim());
    }


    /**
     * Calls Progressdialog first so that dismiss works even if the dialog was never shown.
     */
    public void hideProgressBar() {
        Progressdialog();
        pDialog.dismiss();
    }

    Unbinder unbinder;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insert_invitation_code);
        // Binds the @BindView fields and the Apply click handler through
        // InsertInvitationActivity_ViewBinding; it must run after setContentView so the views
        // exist.
        ButterKnife.bind(this);

        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressBar();
        // Creates a new binding and releases it at once, which nulls the bound fields and removes
        // the Apply click listener.
        unbinder=ButterKnife.bind(this);
        unbinder.unbind();
    }

    public void showProgressBar() {
        Progressdialog();
        pDialog.show();
    }
}
