/*
 * Registers a user by phone number. The user picks a country and types a number, confirms it in a
 * dialog, and Firebase phone auth then sends an SMS code that signs the user in. After sign-in,
 * OppCodeClass must report "Success" before the number, with its "+" removed, is posted as an
 * encrypted, Base64-encoded signup operation. A response code "3" stores the SIP credentials and
 * invite code in ZemSettings, registers the push token and opens MainActivity. Callbacks share
 * mVerificationId, mResendToken and phoneNumber, one lazily built progress dialog, and a
 * CompositeDisposable that onDestroy clears. Small static listener classes forward each click or
 * callback to a package-private method on the activity.
 */
package com.valrobex.voippro.main.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.valrobex.voippro.R;
import com.valrobex.voippro.main.adapter.CountryCodesAdapter;
import com.valrobex.voippro.main.requestHandler.APIManager;
import com.valrobex.voippro.main.requestHandler.ApiUtils;
import com.valrobex.voippro.main.requestHandler.SignUpResponse;
import com.valrobex.voippro.main.utils.CountryUtils;
import com.valrobex.voippro.main.utils.Encryption;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.KeyboardControl;
import com.valrobex.voippro.main.utils.OppCodeClass;
import com.valrobex.voippro.main.utils.RxHelper;
import com.valrobex.voippro.main.utils.ZemSettings;

import cz.msebera.android.httpclient.extras.Base64;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Screen with two blocks switched by visibility: phone-number entry first, then SMS-code entry
 * once onCodeSent fires.
 */
public class OTPActivity extends AppCompatActivity {

    private static final String TAG = "PhoneAuthActivity";
    private FirebaseAuth mAuth;
    /**
     * Set to true when a verification request starts and back to false when Firebase reports
     * completion or failure.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Id delivered by onCodeSent and paired with the typed code in onSendClick to build the
     * credential; null until a code has been sent.
     */
    private String mVerificationId;
    /**
     * Token from onCodeSent, passed back to resendVerificationCode so Firebase sends a new SMS to
     * the same number.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * One dialog shared by showProgressBar and hideProgressBar and built by Progressdialog;
     * signUpToServer changes its message to "Signing Up..", and nothing sets it back.
     */
    private ProgressDialog pDialog;
    private AppCompatSpinner mCountryCode;
    private ImageView countryFlag;
    AppCompatEditText phoneNumberInput;
    TextView noteText;
    Button signUpButton;
    Button loginButton;
    Button sendButton;
    Button resendButton;
    LinearLayout phoneNumberBlock;
    LinearLayout verificationBlock;
    PhoneNumberUtil phoneNumberUtil;
    CountryCodesAdapter countryCodesAdapter;
    LinearLayout rootView;
    private AppCompatEditText etCode;
    /**
     * Normalized number last confirmed in the dialog and sent to Firebase; resends reuse it.
     */
    String phoneNumber = "";
    /**
     * Trimmed text of the number field as it was when sign-up was last pressed.
     */
    String enteredPhoneNumber = "";
    /**
     * Thirty-second lock on the resend button; null until the first code is sent, which
     * cancelTimer checks for.
     */
    private CountDownTimer cTimer = null;
    /** The configuration and sign-up requests in flight; onDestroy disposes them. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide animation for the closing screen, as the toolbar back button does.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Registration");
        View backButton = toolbar.findViewById(R.id.back);
        backButton.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });

        verificationBlock = findViewById(R.id.verification_block);
        phoneNumberBlock = findViewById(R.id.phone_number_block);
        mCountryCode = findViewById(R.id.phone_cc);
        phoneNumberInput = findViewById(R.id.et_phone_number);
        signUpButton = findViewById(R.id.btn_signup);
        loginButton = findViewById(R.id.btn_login);
        sendButton = findViewById(R.id.btn_send);
        resendButton = findViewById(R.id.btn_resend);
        countryFlag = findViewById(R.id.country_flag);
        etCode = findViewById(R.id.et_code);
        rootView = findViewById(R.id.root_view);
        noteText = findViewById(R.id.tv_note);

        // Starts in the number-entry state; onCodeSent swaps the two blocks.
        verificationBlock.setVisibility(View.GONE);
        phoneNumberBlock.setVisibility(View.VISIBLE);
        mAuth = FirebaseAuth.getInstance();
        phoneNumberUtil = PhoneNumberUtil.getInstance();
        // Needs phoneNumberUtil from the line above, and also preselects the user's country.
        populateCountryList();

        // Each listener holds the activity and forwards to the matching on...Click method below.
        signUpButton.setOnClickListener(new SignUpClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        rootView.setOnClickListener(new RootViewClickListener(this));

        sendButton.setOnClickListener(new SendClickListener(this));

        resendButton.setOnClickListener(new ResendClickListener(this));

        // Both text fields are watched from the start, so the sign-up and send buttons enable
        // themselves as the user types.
        validateView();
        validateCode();
    }

    /** Sign-up click: signs up a number already verified, else asks to confirm the typed one. */
    void onSignUpClick(View v) {
        KeyboardControl.hideKeyboard(getApplicationContext(), v);
        try {
            // A Firebase user who already has a phone number skips the SMS step and goes straight
            // to the configuration check; any exception falls back to asking for the number.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if(user != null && user.getPhoneNumber() != null) {
                Log.e("signUpClick","getConfiguration");
                checkConfiguration(user.getPhoneNumber());
            }else {
                Log.e("signUpClick","phone auth");
                confirmPhoneNumber(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            confirmPhoneNumber(v);
        }
    }

    /** Login click: opens LoginActivity. */
    void onLoginClick(View v) {
        Log.e("OTPActivity", "Login Button Clicked");
        Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /** A click outside the fields hides the keyboard. */
    void onRootViewClick(View view) {
        KeyboardControl.hideKeyboard(getApplicationContext(), view);
    }

    /** Send click: signs in with the typed code. */
    void onSendClick(View v) {
        // Send is enabled only once the field holds six or more trimmed characters (see
        // validateCode).
        verifyPhoneNumberWithCode(mVerificationId, etCode.getText().toString().trim());
    }

    /** Resend click: asks for another code to the same number. */
    void onResendClick(View v) {
        // Reuses the number and token stored by the previous send; the resend button is enabled
        // again only when the 30-second timer ends.
        resendVerificationCode(phoneNumber, mResendToken);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend timer, disposes pending configuration and sign-up requests so their
        // callbacks no longer run, and dismisses the progress dialog along with the activity.
        cancelTimer();
        disposables.clear();
        hideProgressBar();
    }

    @SuppressLint("RestrictedApi")
    public void showAlertDialogue(String phoneNumber) {
        final EditText phoneNumberEdit = new EditText(OTPActivity.this);
        phoneNumberEdit.setText(phoneNumber);
        phoneNumberEdit.setEnabled(false);
        phoneNumberEdit.setTextColor(getResources().getColor(R.color.black));
        phoneNumberEdit.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        LinearLayout container = new LinearLayout(OTPActivity.this);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(OTPActivity.this);
        textView.setText("is this OK, or would you like to edit the number?");
        textView.setTextColor(getResources().getColor(R.color.black));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, 5, 0, 0);
        textView.setLayoutParams(lp);
        container.addView(phoneNumberEdit);
        container.addView(textView);

        Context context = getApplicationContext();
        float scaleValue = context.getResources().getDisplayMetrics().density;
        final AlertDialog.Builder builder = new AlertDialog.Builder(OTPActivity.this);
        // Padding is given in dp and scaled by screen density, so at density 2.0 the left inset is
        // 38 px. Both buttons get null listeners here and are rewired in the show listener, so a
        // click no longer dismisses the dialog on its own and an invalid number can keep it open.
        final AlertDialog dialog = builder.setView(container, (int) (19 * scaleValue), (int) (5 * scaleValue),
                (int) (14 * scaleValue), (int) (5 * scaleValue))
                .setTitle("Phone number confirmation")
                .setMessage("We will be verifying the phone number:")
                .setPositiveButton("OK", null)
                .setNegativeButton("Edit", null)
                .setCancelable(false)
                .create();

        // getButton returns the dialog buttons only once the dialog is shown, so their listeners
        // are attached from the show callback.
        dialog.setOnShowListener(new ConfirmationShowListener(this, dialog, phoneNumberEdit));
        dialog.show();
    }

    /** The confirmation dialog is shown: OK verifies the number, Edit lets it be changed. */
    void onAlertDialogShown(AlertDialog dialog, EditText phoneNumberEdit, DialogInterface dialogInterface) {
        Button btnPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setOnClickListener(new ConfirmClickListener(this, phoneNumberEdit, dialog));
        Button btnNeg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNeg.setOnClickListener(new EditClickListener(phoneNumberEdit));
    }

    /** The dialog's OK: starts verifying a valid number, else marks it invalid. */
    void onConfirmClick(EditText phoneNumberEdit, AlertDialog dialog, View view) {
        // isGlobalPhoneNumber checks only that the text is made of dialable characters; on failure
        // the dialog stays open and the field shows an error.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumberEdit.getText().toString().trim())) {
            dialog.dismiss();
            startPhoneNumberVerification(phoneNumberEdit.getText().toString().trim());
        } else {
            phoneNumberEdit.setError("invalid phone number");
        }
    }

    /** The dialog's Edit: opens the number for editing. */
    static void onEditClick(EditText phoneNumberEdit, View view) {
        phoneNumberEdit.setEnabled(true);
        phoneNumberEdit.requestFocus();
        // Puts the cursor after the last character so typing appends; a 13-character number puts
        // it at index 13.
        phoneNumberEdit.setSelection(phoneNumberEdit.getText().length());
    }

    /**
     * Firebase phone-auth callbacks, shared by the first send and every resend.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    Log.d(TAG, "onVerificationCompleted:" + credential);
                    hideProgressBar();
                    mVerificationInProgress = false;
                    Log.e("sms code", credential.getSmsCode() + "");
                    etCode.setText(credential.getSmsCode());
                    signInWithPhoneAuthCredential(credential);
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    e.printStackTrace();
                    hideProgressBar();
                    Log.w(TAG, "onVerificationFailed", e);
                    mVerificationInProgress = false;
                    phoneNumberInput.setError(e.getLocalizedMessage());
                }

                @Override
                public void onCodeSent(String verificationId,
                                       PhoneAuthProvider.ForceResendingToken token) {
                    hideProgressBar();
                    Log.d(TAG, "onCodeSent:" + verificationId);
                    phoneNumberBlock.setVisibility(View.GONE);
                    verificationBlock.setVisibility(View.VISIBLE);
                    noteText.setText("Please enter the digit code received by SMS");
                    mVerificationId = verificationId;
                    mResendToken = token;
                    startTimer();
                }
            };

    /**
     * Disables resend for 30000 ms, ticking every 1000 ms with no work per tick; onFinish enables
     * the button again and restores its enabled color.
     */
    private void startTimer() {
        resendButton.setEnabled(false);
        resendButton.setTextColor(getResources().getColor(R.color.otpEditText));
        cTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setTextColor(getResources().getColor(R.color.otpButtonText));
            }
        };
        cTimer.start();
    }

    private void cancelTimer() {
        // Does nothing when no timer has been started yet.
        if (cTimer != null)
            cTimer.cancel();
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The resend lock ends because a code is now being used. If a Firebase user already
        // exists, signing in again is skipped and the flow continues with that user's phone.
        cancelTimer();
        if (mAuth.getCurrentUser() == null) {
            showProgressBar();
            // Registered with the activity, so the listener is scoped to the activity's lifecycle.
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new SignInCompleteListener(this));
        } else {
            checkCurrentUserPhone();
        }
    }

    /** Sign-in ended: continues the sign-up, or shows why it failed. */
    void onSignInComplete(Task task) {
        hideProgressBar();
        if (task.isSuccessful()) {
            // Sign in success, hide the keyboard and continue the sign up
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus; the NullPointerException is
                // caught so the sign-up still continues.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            checkCurrentUserPhone();
        } else {
            Log.w(TAG, "signInWithCredential:failure", task.getException());
            String msg = "Sign Up Error";

            // Uses the generic message when Firebase gives no exception text.
            if (task.getException() != null && task.getException().getLocalizedMessage() != null) {
                msg = task.getException().getLocalizedMessage();
            }
            showSnackbar(msg);
        }
    }

    /**
     * Continues with the phone number Firebase holds for the signed-in user and does nothing when
     * it has none. Callers reach this only after sign-in succeeded or while a user exists, because
     * user is used without a null check.
     */
    void checkCurrentUserPhone() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        String phone = user.getPhoneNumber();
        if (phone != null) {
            checkConfiguration(phone);
        }
    }

    /**
     * Loads the configuration on the io scheduler and handles the result on the main thread. Only
     * the string Success, in any letter case, goes on to signUpToServer; any other string is shown
     * as the error text. The subscription goes into disposables so onDestroy can cancel it.
     */
    void checkConfiguration(String phone) {
        showProgressBar();
        disposables.add(OppCodeClass.loadData(OTPActivity.this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onNext(String oppcode) {
                hideProgressBar();
                Log.e("getConfiguration", "onNext");
                if (oppcode.equalsIgnoreCase("Success")) {
                    signUpToServer(phone);
                } else {
                    showSnackbar(oppcode);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressBar();
                e.printStackTrace();
                showSnackbar("Sign up failed.Try again later.");
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * Builds a credential from the stored id and the typed code, then takes the same sign-in path
     * as automatic verification.
     */
    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    public void showProgressBar() {
        Progressdialog();
        pDialog.show();
    }

    public void hideProgressBar() {
        Progressdialog();
        pDialog.dismiss();
    }

    /**
     * Creates the single shared dialog on first use; show and hide both call this first, so
     * hideProgressBar works even when nothing was shown.
     */
    public void Progressdialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(OTPActivity.this);
            pDialog.setMessage("Verifying...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot close it while a request is running.
            pDialog.setCancelable(false);
        }
    }

    void signUpToServer(String phone) {
        Log.e("signUpToServer", phone);
        String phoneNumber = phone;
        // Removes every "+" so the number can serve as the SIP user name; "+441234567890" becomes
        // "441234567890".
        if (phone.contains("+")) {
            phoneNumber = phone.replace("+", "");
        }
        final String sipUser = phoneNumber;
        final ZemSettings settings = new ZemSettings(getApplicationContext());
        showProgressBar();
        // pDialog is non-null here because showProgressBar has just built it.
        pDialog.setMessage("Signing Up..");
        JSONObject json = new JSONObject();
        try {
            // Request body has the shape {"OperationName":"signup","data":{"phone":<sipUser>}}.
            json.put("OperationName", "signup");
            JSONObject attributeObj = new JSONObject();
            attributeObj.put("phone", sipUser);
            json.put("data", attributeObj);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The JSON text goes through Encryption.EncryptOrDecrypt with the API key from settings,
        // and the result's bytes are Base64-encoded to form the operation payload.
        String mydata = Encryption.EncryptOrDecrypt(json.toString(), settings.getApiEncKey());
        String encrypted = new String(Base64.encode(mydata.getBytes(), Base64.DEFAULT));

        // Posted to the API host read from settings, on the io scheduler; the response is handled
        // on the main thread and the subscription is kept for onDestroy.
        disposables.add(ApiUtils.getAPIService(settings.get_api_ip()).operation(encrypted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        hideProgressBar();
                        try {
                            SignUpResponse response = JsonParser.getParser().fromJson(value, SignUpResponse.class);
                            if (response != null) {
                                Log.e("response code", "==" + response.getResponse_code());
                                // Code "1" shows the server's message. Code "3" means success: the
                                // SIP user, password and invite code are stored and the push-token
                                // step follows. Any other code, a parse error or any runtime error
                                // shows the generic failure text.
                                if (response.getResponse_code().equals("1")) {
                                    showSnackbar(response.getMessage());
                                } else if (response.getResponse_code().equals("3")) {
                                    settings.setSipUser(sipUser);
                                    settings.setSipPass(response.getPassword());
                                    settings.setInvitationCode(response.getInvite_code());
                                    // The three values are saved before the push-token request
                                    // starts.
                                    settings.save();
                                    sendPushTokenToServer(sipUser, settings.getPushToken());
                                } else {
                                    showSnackbar("Sign up failed.Try again later.");
                                }
                            }
                            Log.e("response code", "==" + response.getResponse_code());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showSnackbar("Sign up failed.Try again later.");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        e.printStackTrace();
                        showSnackbar("Sign up failed.Try again later.");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Registers the push token for this phone with a set_phone operation, passed as JSON text to
     * APIManager.postData. The main screen opens after the request fails or succeeds, and opens at
     * once when the token is empty.
     */
    private void sendPushTokenToServer(String phone, String pushToken) {
        if (!pushToken.isEmpty()) {
            JSONObject json = new JSONObject();
            try {
                json.put("OperationName", "set_phone");
                JSONObject attributeObj = new JSONObject();
                attributeObj.put("phone", phone);
                attributeObj.put("reg_id", pushToken);
                json.put("data", attributeObj);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            showProgressBar();
            APIManager ai = new APIManager(OTPActivity.this);
            ai.postData(json.toString(), new APIManager.ResponseListner() {
                @Override
                public void onFailure(Throwable error) {
                    hideProgressBar();
                    error.printStackTrace();
                    goMainScreen();
                }

                @Override
                public void onSuccess(String successResponse) {
                    hideProgressBar();
                    Log.e("PushID Result:--", successResponse);
                    goMainScreen();
                }
            });
        } else {
            goMainScreen();
        }
    }

    private void goMainScreen() {
        // Posts the start of MainActivity through runOnUiThread, so it runs on the main thread
        // whichever thread the APIManager callback uses.
        runOnUiThread(new OpenMainScreenTask(this));
    }

    void openMainScreen() {
        Intent i = MainActivity.createSpecificIntent(OTPActivity.this);
        startActivity(i);
    }

    /**
     * Turns the typed number into +<calling code><national number> using the selected region. With
     * region GB, "07700 900123" parses to calling code 44 and national number 7700900123, giving
     * +447700900123. Empty input does nothing.
     */
    void confirmPhoneNumber(View v) {
        KeyboardControl.hideKeyboard(getApplicationContext(), v);
        String regionCode = ((CountryCodesAdapter.CountryCode) mCountryCode.getSelectedItem()).regionCode;
        int countryCode = ((CountryCodesAdapter.CountryCode) mCountryCode.getSelectedItem()).countryCode;

        enteredPhoneNumber = phoneNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(enteredPhoneNumber)) {
            return;
        }
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String _phoneNumber;
        try {
            Phonenumber.PhoneNumber phone = phoneNumberUtil.parse(enteredPhoneNumber, regionCode);
            Log.e("exact number:-", "+" + phone.getCountryCode() + phone.getNationalNumber());
            _phoneNumber = "+" + phone.getCountryCode() + phone.getNationalNumber();
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            // When parsing fails, a number that still has only dialable characters is joined to
            // the selected calling code as typed: "12345" with code 44 gives +4412345. Anything
            // else marks the field invalid and shows no dialog.
            if(PhoneNumberUtils.isGlobalPhoneNumber(enteredPhoneNumber)) {
                _phoneNumber = "+" + countryCode + enteredPhoneNumber;
            }else{
                phoneNumberInput.setError("invalid phone number");
                return;
            }
        }
        showAlertDialogue(_phoneNumber);
    }

    private void validateView() {
        // Enables or disables sign-up each time the number field changes; errors and completion
        // are ignored.
        RxHelper.getTextWatcherObservable(phoneNumberInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Log.e("String", "==" + s);
                        updateSignUpButton();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void validateCode() {
        RxHelper.getTextWatcherObservable(etCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Six trimmed characters enable sending: "12345" keeps the button off and
                        // "123456" turns it on. The characters are not checked to be digits.
                        if (etCode.getText().toString().trim().length() >= 6) {
                            sendButton.setEnabled(true);
                        } else {
                            sendButton.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        // Stores the number for later resends, then asks Firebase to send an SMS. The 60 seconds
        // are the auto-retrieval timeout, and results arrive through mCallbacks bound to this
        // activity.
        this.phoneNumber = phoneNumber;
        showProgressBar();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                OTPActivity.this,
                mCallbacks);
        mVerificationInProgress = true;
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        showProgressBar();
        // Same request plus the token from onCodeSent, which makes Firebase send a new SMS.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, mCallbacks,
                token);
    }

    private void populateCountryList() {
        // Adds every region libphonenumber supports, sorts them by country name, attaches the
        // adapter, then preselects the user's country. The selection listener marks the chosen
        // position in the adapter and updates the flag.
        countryCodesAdapter = new CountryCodesAdapter(this, android.R.layout.simple_list_item_1, android.R.layout.simple_spinner_dropdown_item);
        for (String regionCode : getSupportedRegions(phoneNumberUtil)) {
            countryCodesAdapter.add(regionCode);
        }
        countryCodesAdapter.sort(new CountryNameComparator());
        mCountryCode.setAdapter(countryCodesAdapter);
        mCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryCodesAdapter.setSelected(position);
                int code = ((CountryCodesAdapter.CountryCode) mCountryCode.getSelectedItem()).countryCode;
                // The flag is looked up by the numeric calling code as a string, so 44 becomes
                // "44".
                setCountryFlag(String.valueOf(code));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        getUserCountryCode(phoneNumberUtil);
    }

    private Set<String> getSupportedRegions(PhoneNumberUtil phoneNumberUtil) {
        // Calls the method by reflection, so whichever of the two names exists is used at runtime;
        // any failure returns an empty set and leaves the country list empty.
        try {
            try {
                Method m = phoneNumberUtil.getClass().getMethod("getSupportedRegions");
                return (Set<String>) m.invoke(phoneNumberUtil);
            } catch (NoSuchMethodException e) {
                // Older libphonenumber versions name this method getSupportedCountries
                Method m = phoneNumberUtil.getClass().getMethod("getSupportedCountries");
                return (Set<String>) m.invoke(phoneNumberUtil);
            }
        } catch (Exception e) {
        }
        return new HashSet<>();
    }

    /**
     * Chooses the country to preselect. If the SIM's own line number parses, its region is used.
     * Otherwise the SIM country ISO code is uppercased, so "gb" becomes GB with calling code 44,
     * and the key is matched in the adapter by getPositionForId.
     */
    private void getUserCountryCode(PhoneNumberUtil phoneNumberUtil) {
        CountryCodesAdapter.CountryCode key;

        Phonenumber.PhoneNumber phoneNumber = getMyNumber(OTPActivity.this);
        if (phoneNumber != null) {
            key = new CountryCodesAdapter.CountryCode();
            key.regionCode = phoneNumberUtil.getRegionCodeForNumber(phoneNumber);
            if (key.regionCode == null) {
                // When the number maps to no single region, the main region for its calling code
                // is used.
                key.regionCode = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
            }
        } else {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String regionCode = manager.getSimCountryIso().toUpperCase(Locale.US);
            key = new CountryCodesAdapter.CountryCode();
            key.regionCode = regionCode;
            key.countryCode = phoneNumberUtil.getCountryCodeForRegion(regionCode);
        }

        mCountryCode.setSelection(countryCodesAdapter.getPositionForId(key));
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public Phonenumber.PhoneNumber getMyNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            return phoneNumberUtil.parse(telephonyManager.getLine1Number(), countryCode);
        } catch (Exception e) {
            return null;
        }
    }

    /** Orders countries by name. */
    static int compareCountryCodes(CountryCodesAdapter.CountryCode lhs, CountryCodesAdapter.CountryCode rhs) {
        // Plain String.compareTo, so names are ordered by UTF-16 code units and case-sensitively,
        // not by locale collation.
        return lhs.regionName.compareTo(rhs.regionName);
    }

    private void setCountryFlag(String countryCode) {
        int id = CountryUtils.getFlagImage(countryCode);
        // 0 means no drawable was found for the code, so the current flag stays.
        if (id != 0) {
            countryFlag.setImageResource(id);
        }
    }

    void showSnackbar(String message) {
        View contextView = findViewById(R.id.root_view);
        // Anchored to the root layout and shown for 2000 ms, passed as a custom duration; the text
        // is centered horizontally with wrap-content layout params.
        Snackbar bar = Snackbar.make(contextView, message, 2000);
        View view = bar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(params);
        bar.show();
    }

    void updateSignUpButton() {
        // Blank or whitespace-only input disables sign-up.
        if (TextUtils.isEmpty(phoneNumberInput.getText().toString().trim())) {
            signUpButton.setEnabled(false);
        } else {
            signUpButton.setEnabled(true);
        }
    }

    /**
     * Intent for callers that launch this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, OTPActivity.class);
    }

    /**
     * Static nested class that keeps the activity as an explicit field and forwards the click to
     * onSignUpClick.
     */
    private static final class SignUpClickListener implements View.OnClickListener {
        private final OTPActivity activity;

        SignUpClickListener(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.onSignUpClick(view);
        }
    }

    private static final class LoginClickListener implements View.OnClickListener {
        private final OTPActivity activity;

        LoginClickListener(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.onLoginClick(view);
        }
    }

    private static final class RootViewClickListener implements View.OnClickListener {
        private final OTPActivity activity;

        RootViewClickListener(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.onRootViewClick(view);
        }
    }

    private static final class SendClickListener implements View.OnClickListener {
        private final OTPActivity activity;

        SendClickListener(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.onSendClick(view);
        }
    }

    private static final class ResendClickListener implements View.OnClickListener {
        private final OTPActivity activity;

        ResendClickListener(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.onResendClick(view);
        }
    }

    /**
     * Runnable posted by goMainScreen so that openMainScreen runs on the UI thread.
     */
    private static final class OpenMainScreenTask implements Runnable {
        private final OTPActivity activity;

        OpenMainScreenTask(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.openMainScreen();
        }
    }

    /**
     * Raw Comparator used to sort the adapter; every element is cast to CountryCode, so the
     * adapter must hold only those.
     */
    private static final class CountryNameComparator implements Comparator {

        CountryNameComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return OTPActivity.compareCountryCodes((CountryCodesAdapter.CountryCode) obj, (CountryCodesAdapter.CountryCode) obj2);
        }
    }

    /**
     * Wires the dialog buttons once the dialog is shown, when getButton can return them.
     */
    private static final class ConfirmationShowListener implements DialogInterface.OnShowListener {
        private final OTPActivity activity;
        private final AlertDialog alertDialog;
        private final EditText editText;

        ConfirmationShowListener(OTPActivity activity, AlertDialog alertDialog, EditText editText) {
            this.activity = activity;
            this.alertDialog = alertDialog;
            this.editText = editText;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            this.activity.onAlertDialogShown(this.alertDialog, this.editText, dialogInterface);
        }
    }

    /**
     * Hands Firebase's sign-in Task to onSignInComplete.
     */
    private static final class SignInCompleteListener implements OnCompleteListener {
        private final OTPActivity activity;

        SignInCompleteListener(OTPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Task task) {
            this.activity.onSignInComplete(task);
        }
    }

    /**
     * Keeps the field and the dialog so onConfirmClick can read the number and dismiss the dialog
     * when it is valid.
     */
    private static final class ConfirmClickListener implements View.OnClickListener {
        private final OTPActivity activity;
        private final EditText editText;
        private final AlertDialog alertDialog;

        ConfirmClickListener(OTPActivity activity, EditText editText, AlertDialog alertDialog) {
            this.activity = activity;
            this.editText = editText;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(View view) {
            this.activity.onConfirmClick(this.editText, this.alertDialog, view);
        }
    }

    /**
     * Needs no activity reference, because editing only touches the dialog's field.
     */
    private static final class EditClickListener implements View.OnClickListener {
        private final EditText editText;

        EditClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View view) {
            OTPActivity.onEditClick(this.editText, view);
        }
    }
}
