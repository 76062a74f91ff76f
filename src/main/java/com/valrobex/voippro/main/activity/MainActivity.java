/*
 * Hosts the main calling screen: a toolbar with SIP registration and balance indicators, a
 * navigation drawer, and a bottom bar that swaps four fragments in one container. On creation it
 * checks the stored SIP credentials and either routes to login or builds the UI, registers itself
 * as SIPService's registration and balance listener, and loads configuration before starting or
 * reconnecting the SIP service. SIPService callbacks are posted to the UI thread through
 * Application and refresh the status icon and balance text; onResume refreshes them too. Exit and
 * logout both stop the SIP service, notify its static handler and persist state in ZemSettings,
 * and logout also clears the stored credentials.
 */
package com.valrobex.voippro.main.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valrobex.voippro.R;
import com.valrobex.voippro.account.AccountFragment;
import com.valrobex.voippro.account.BalanceTransfer;
import com.valrobex.voippro.account.VoucherRecharge;
import com.valrobex.voippro.calllog.fragment.CallLogListFragment;
import com.valrobex.voippro.contacts.fragment.ContactListFragment;
import com.valrobex.voippro.db.OfferItem;
import com.valrobex.voippro.dialpad.DialerFragment;
import com.valrobex.voippro.main.Application;
import com.valrobex.voippro.main.fragment.DrawerFragment;
import com.valrobex.voippro.main.listener.AlertDialogueCallback;
import com.valrobex.voippro.main.utils.CustomDialouge;
import com.valrobex.voippro.main.utils.OppCodeClass;
import com.valrobex.voippro.main.utils.StaticVars;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.push.MyFirebaseInstanceIDService;
import com.valrobex.voippro.settings.PrivacyActivity;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.CallService;
import com.valrobex.voippro.sipcore.service.SIPService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.List;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Implements the drawer, alert-dialog and SIPService callbacks itself, so it must be unregistered
 * from SIPService in onDestroy to avoid callbacks after it is gone.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemReselectedListener,
        DrawerFragment.DrawerListener, AlertDialogueCallback,
        SIPService.OnBalanceUpdate, SIPService.OnSipAccountRegisterListener
{
    /**
     * Request code for the Settings screen; onActivityResult reloads configuration and reconnects
     * when that screen returns RESULT_OK.
     */
    private static final int ACTION_SETTINGS_CODE=1000;
    ImageView regStatusIcon;
    ZemSettings settings;
    TextView balanceText;
    /**
     * Set by requestSipRegistration and cleared by updateRegStatus once registration reports 200,
     * so the "Registration Done" toast appears once per reconnect request.
     */
    boolean registrationPending=false;
    private ProgressDialog pDialog;
    /** The configuration loads in flight; onDestroy disposes them. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    String logTag ="MainActivity";


    BottomNavigationView bottomNavigation;
    private DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Tags are position + 1, so the dialer at position 1 is "Fragment_2"; onCreate builds that
     * same tag, so later navigation to the dialer finds and reuses the first fragment.
     */
    private final String FRAGMENT_TAG_FORMAT = "Fragment_%s";
    /**
     * Last bottom-bar index chosen: 0 contacts, 1 dialpad, 2 calls, 3 account, matching
     * createFragment.
     */
    int selectedPosition;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Starts this activity in a fresh task with the "shouldReconnect" extra; onCreate only tests
     * that extra for non-null, so its value does not matter.
     */
    public static Intent createSpecificIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("shouldReconnect","1");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    /**
     * Scans running services and matches on fully qualified class name; used to avoid starting
     * SIPService twice and to find a running CallService to stop.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Subscribes to the "global" topic and forwards the current token only when one exists, since
     * it can still be null before registration finishes.
     */
    private void subscribeToPushService() {
        FirebaseMessaging.getInstance().subscribeToTopic("global");

        String token = FirebaseInstanceId.getInstance().getToken();

        if (token != null) {
            MyFirebaseInstanceIDService.sendRegistrationToServer(token,getApplicationContext());

        }
    }

    /**
     * Tints the status icon from SipProfile's current status color; the null check matters because
     * the views are never bound when onCreate takes the login path.
     */
    private void updateRegStatus()
    {
        try {
            if(regStatusIcon!=null)
                regStatusIcon.setColorFilter(SipProfile.getInstance().getStatusColor(this));

            if (registrationPending)
            {
                try {
                    // PJSIP_SC_OK (200) is SIP's success code; any other code leaves
                    // registrationPending set so a later callback can still report success.
                    if (SipProfile.getInstance().getAccount().getInfo().getRegStatus().swigValue() == pjsip_status_code.PJSIP_SC_OK.swigValue()) {
                        Toast.makeText(this, "Registration Done", Toast.LENGTH_SHORT).show();
                        registrationPending = false;
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the exit confirmation passes this class as its callback, so any OK press ends the app
     * regardless of comingfrom.
     */
    @Override
    public void AlertDialogueOkPressed(String comingfrom)
    {
        exitApp();
    }

    /**
     * Creates the progress dialog lazily and only once; show and hide both call it first, so
     * pDialog is never null when used, and cancelable means back can close it early.
     */
    public void Progressdialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Getting Configuration...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }

    }

    /**
     * Loads configuration off the main thread and observes it on the UI thread; success starts
     * SIPService if it is not running, while failure hides the dialog and tells the user.
     */
    void fetchConfigAndStartService()
    {
        showProgressBar();
        disposables.add(OppCodeClass.loadData(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        hideProgressBar();
                        // onNext is the success path; onComplete does nothing, so starting the
                        // service depends on loadData emitting a value.
                        startSipServiceIfStopped();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Can't communicate with server.",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    void startSipServiceIfStopped()
    {
        if(!isMyServiceRunning(SIPService.class))
            startService(SIPService.createIntent(this));
    }

    /**
     * Same loading pipeline as fetchConfigAndStartService, but on success it asks the already
     * running service to register again instead of starting it.
     */
    void reloadConfigAndReconnect()
    {
        showProgressBar();
        disposables.add(OppCodeClass.loadData(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        hideProgressBar();
                        requestSipRegistration();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Can't communicate with server.",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Marks registration as pending before sending RESTART to SIPService's static handler; if
     * the handler is null nothing is sent and the flag stays set.
     */
    void requestSipRegistration()
    {
        registrationPending =true;
        if(SIPService.handler!=null)
            Message.obtain(SIPService.handler, SIPService.MSG_TYPE.RESTART).sendToTarget();
    }

    void logoutUser()
    {
        try {
            logout();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps each bottom-bar item to a position and swaps fragments; unknown items return true
     * without changing the fragment.
     */
    void setBottomNavigationListener()
    {
        bottomNavigation.setOnNavigationItemSelectedListener(
                item -> {
                    switch (item.getItemId()) {
                        case R.id.action_contacts:
                            selectedPosition = 0;
                            break;
                        case R.id.action_dialpad:
                            selectedPosition = 1;
                            break;
                        case R.id.action_calls:
                            selectedPosition = 2;
                            break;
                        case R.id.action_account:
                            selectedPosition = 3;
                            break;
                        default:
                            return true;
                    }
                    addFragment(selectedPosition);
                    return true;
                });
    }

    /**
     * Hides and pauses every fragment the manager holds, then shows and resumes the one with this
     * position's tag, creating and adding it on first use; all changes go into one transaction.
     */
    private void addFragment(int position) {
        String tag = String.format(FRAGMENT_TAG_FORMAT, position + 1);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragList = fm.getFragments();
        if (fragList != null) {
            for (Fragment frag : fragList) {
                // onPause and onResume are called directly because hide and show do not move the
                // fragment's lifecycle state.
                frag.onPause();
                ft.hide(frag);
            }
        }
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            f = createFragment(position);
            ft.add(R.id.viewpager, f, tag);
        }
        else {
            ft.show(f);
            f.onResume();
        }
        ft.commit();
        // Runs after commit is scheduled; commit is asynchronous, so the fragment may not be
        // attached yet at this point.
        f.setMenuVisibility(true);
    }
    /**
     * Index 1 is the dialer used at startup; any out-of-range position falls back to the contact
     * list.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new ContactListFragment();
            case 1:
                return new DialerFragment();
            case 2:
                return new CallLogListFragment();
            case 3:
                return new AccountFragment();
            default:
                return new ContactListFragment();
        }
    }

    /**
     * The positive button calls back into AlertDialogueOkPressed, which ends the app.
     */
    void showExitConfirmation()
    {
        CustomDialouge.AlertDialogWithCallBack(this,true,"Exit VoIP Pro"
                ,"Do you really want to exit?",
                "Cancel", "Yes",this);
    }

    public void hideProgressBar() {
        Progressdialog();
        pDialog.dismiss();
    }

    public void showProgressBar() {
        Progressdialog();
        pDialog.show();
    }

    /**
     * Stops SIPService, sends DEINIT_SIP to its handler when one exists, and saves the exited flag
     * before finishing; killProcess ends the process at once, so the settings save must come
     * first.
     */
    void exitApp()
    {
        stopService(new Intent(this, SIPService.class));
        if(SIPService.handler!=null)
            Message.obtain(SIPService.handler, SIPService.MSG_TYPE.DEINIT_SIP).sendToTarget();

        ZemSettings settings = new ZemSettings(this);
        settings.setIsExited(true);
        settings.save();
        finish();
        Runtime.getRuntime().gc();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Takes SipProfile's balance string, drops its first character and formats the rest with at
     * most three decimals; an input of "X12.34567" gives "12.346", and "X5.0" gives "5". A missing
     * or unparsable balance is caught and leaves the old text.
     */
    void updateBalanceDisplay() 
    {
      try {
          String balance = SipProfile.getInstance().getBalance();
          DecimalFormat df = new DecimalFormat("#.###");
          String temp = df.format(Float.valueOf(balance.substring(1)));
          if(balanceText!=null)
              balanceText.setText("Balance: " + temp + " USD");
      }catch (Exception e)
      {
          e.printStackTrace();
      }
    }

    /**
     * Signs out through FirebaseUI Auth and does the local cleanup only when sign-out succeeds; on
     * failure nothing local is changed and a toast asks the user to retry.
     */
    public void logout() {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            if(SIPService.handler!=null)
                            {
                                Message.obtain(SIPService.handler, SIPService.MSG_TYPE.DEINIT_SIP).sendToTarget();
                            }
                            // The service is signalled and stopped before its database is deleted.
                            stopService(SIPService.createIntent(getApplicationContext()));
                            deleteDatabase("zuniro.db");
                            // Clearing the SIP user, password and IP makes the next onCreate send
                            // the user to LoginActivity, because it requires all three to be
                            // non-empty.
                            settings.setSipUser("");
                            settings.setSipPass("");
                            settings.setEmail("");
                            settings.set_SipIp("");
                            settings.setBalanceLink("");
                            settings.set_secret_pin("");
                            settings.setIsAccountCreated(false);
                            settings.setAccountHolderName("Name");
                            settings.setIsExited(true);
                            settings.save();
                            // This activity is not finished here; only WelcomeActivity is started
                            // on top of it.
                            startActivity(WelcomeActivity.createIntent(MainActivity.this));
                        } else {

                            Toast.makeText(getApplicationContext(),"Sign out failed.Try again.",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Posts to the UI thread through Application because updateRegStatus touches views and shows a
     * toast.
     */
    @Override
    public void notifyRegistrationState(pjsip_status_code code, String reason, int expireTime, String contact) {
        Application.getInstance().runOnUiThread(() -> {
            Log.e(logTag,"Registration Update Called");
            updateRegStatus();
        });
    }

    /**
     * Code 777 with RESULT_OK carries a "number" extra that is stored in StaticVars.carryNum
     * before switching to the dialer; a Settings result with RESULT_OK reloads configuration and
     * reconnects after a 100 ms delay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == 777 ) {
            if( resultCode == RESULT_OK ) {
                StaticVars.carryNum = data.getStringExtra( "number" );
                Log.e("Pressed NUmber",StaticVars.carryNum);
                setBottomNavigationPosition(1);
            }
        }
        else if(requestCode == ACTION_SETTINGS_CODE)
        {
            if( resultCode == RESULT_OK )
            {
                 new Handler().postDelayed(() -> reloadConfigAndReconnect(), 100);
            }
        }
    }

    /**
     * The first back press closes an open drawer; only with the drawer closed does back ask to
     * exit the app.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawers();
        }
        else {
            showExitConfirmation();
        }
    }

    /**
     * Like notifyRegistrationState, posts to the UI thread before updating the balance TextView.
     */
    @Override
    public void onBalanceUpdate() {
        Application.getInstance().runOnUiThread(() -> {
            Log.e(logTag,"Balance Update Called");
            updateBalanceDisplay();
        });
    }

    /**
     * Forwards configuration changes so the drawer toggle icon stays in sync with the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Decides between login and the main UI from stored credentials, then wires the toolbar,
     * bottom bar and drawer, adds the dialer, registers the SIPService listeners and starts or
     * reconnects the service.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZemSettings settings = new ZemSettings(getApplicationContext());

        String passfromStore = settings.getSipPass();
        String usernamefromStore = settings.getSipUser();

        String sipIP=settings.get_SipIp();

        // If the user, password or SIP IP is empty, LoginActivity is started and this activity,
        // which sets no layout, finishes.
        if(passfromStore.equals("")||usernamefromStore.equals("")||sipIP.equals(""))
        {
            startActivity(LoginActivity.createIntent(this));
            finish();
        }
        else
        {
            setContentView(R.layout.activity_main2);
            // The settings field is assigned only on this branch; logout reads it.
            this.settings= new ZemSettings(this);

            Toolbar toolbar = findViewById(R.id.toolbar);
            balanceText=toolbar.findViewById(R.id.balance);
            setSupportActionBar(toolbar);

            bottomNavigation = findViewById(R.id.bottom_navigation);
            setBottomNavigationListener();
            // Menu index 1 is the dialpad, matching the dialer fragment added below, so the
            // checked item and the shown fragment agree at startup.
            bottomNavigation.getMenu().getItem(1).setChecked(true);

            regStatusIcon=toolbar.findViewById(R.id.regStatus);

            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.application_title_short, R.string.application_title_short);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();

            Fragment fragment = createFragment(1);
            String tag = String.format(FRAGMENT_TAG_FORMAT, 2);
            // A restored state brings the dialer back under this tag itself.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.viewpager, fragment, tag).commit();
            // SIPService keeps these listeners statically, which is why onDestroy removes them.
            SIPService.setRegisterListener(this);
            SIPService.setBalanceListener(this);
            subscribeToPushService();
            // A reconnect request from createSpecificIntent reloads configuration and
            // re-registers, independent of the service start decision below.
            if(getIntent().getStringExtra("shouldReconnect")!=null)
                reloadConfigAndReconnect();

            // When the stored TURN value lacks "~", configuration is loaded before starting the
            // service; otherwise the service is started directly.
            if(!this.settings.get_sip_turn_ip().contains("~"))
                fetchConfigAndStartService();
            else
                startSipServiceIfStopped();
            // Passes the launch intent through the same handler as later intents, so an offer
            // extra works both on a cold start and when the activity is already running.
            onNewIntent(getIntent());
        }
    }

    /**
     * Stops the configuration loads and their dialog, and clears both static listeners where they
     * are still this activity, so SIPService does not keep calling into this destroyed activity
     * while a newer main screen keeps its own.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        disposables.clear();
        hideProgressBar();
        SIPService.removeRegisterListener(this);
        SIPService.removeBalanceListener(this);
    }

    /**
     * Every drawer action first closes the drawer; ids not listed below only close it.
     */
    @Override
    public void onDrawerListener(int id)
    {
        drawerLayout.closeDrawers();
        Intent i;
        switch (id)
        {
            case R.id.drawer_action_rate:
                Log.e("Report","Clicked");
                i=new Intent(this, RateActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;

            case R.id.drawer_action_offer:
                i=new Intent(this, BuyCreditActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;

            case R.id.drawer_action_reports:
                Log.e("Report","Clicked");
                i =new Intent(this, PaymentHistoryActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;

            case R.id.drawer_action_support:
                Log.e("Report","Clicked");
                i=new Intent(this, SupportActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;

            case R.id.drawer_action_logout:
                logoutUser();
                break;

            case R.id.drawer_action_exit:
                showExitConfirmation();
                break;

            case R.id.drawer_recharge_card:
                startActivity(new Intent(this,VoucherRecharge.class));
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;

            case R.id.drawer_action_balance:

                startActivity(new Intent(this, BalanceTransfer.class));
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;

            case R.id.drawer_action_caller_id:
                Log.e("Report","Clicked");
                i=new Intent(this, AccountActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;
            case R.id.drawer_action_home:
                setBottomNavigationPosition( 1);
                break;

            // Opens Settings for a result so onActivityResult can reload configuration when it
            // returns RESULT_OK.
            case R.id.drawer_action_notification:
                startActivityForResult(new Intent(this, Settings.class), ACTION_SETTINGS_CODE);
                break;

            // Reconnects through a 100 ms delayed post, the same path used after Settings returns.
            case R.id.drawer_action_reconnect:
                new Handler().postDelayed(() -> reloadConfigAndReconnect(), 100);
                break;

            case R.id.drawer_action_privacy:
                i=new Intent(this, PrivacyActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                break;
        }
    }


    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // do nothing
    }

    /**
     * When "AnotherActivity" is "offer", the serialized OfferItem under "offer" is forwarded to
     * OfferDetailsActivity; any other value or a missing extra is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getStringExtra("AnotherActivity")!=null)
            if(intent.getStringExtra("AnotherActivity").equals("offer"))
            {
                OfferItem offer= (OfferItem) intent.getExtras().getSerializable("offer");
                Intent i=OfferDetailsActivity.createIntent(this);
                i.putExtra("offer",offer);
                startActivity(i);
            }
    }

    /**
     * The toolbar home button opens the drawer; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops CallService if it is still running whenever this screen returns to the foreground,
     * then refreshes registration status and balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isMyServiceRunning(CallService.class)) {
            stopService(CallService.createIntent(this));
        }
        updateRegStatus();
        updateBalanceDisplay();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    /**
     * Checks the menu item at this index and shows its fragment; the index must be within the four
     * bottom-bar items, or getItem fails.
     */
    public void setBottomNavigationPosition(int position) {
        bottomNavigation.getMenu().getItem(position).setChecked(true);
        addFragment(position);
    }

}
