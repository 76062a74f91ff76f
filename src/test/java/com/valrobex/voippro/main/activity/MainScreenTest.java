package com.valrobex.voippro.main.activity;

import static com.valrobex.voippro.TestServer.nextStartedActivity;
import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.account.AccountFragment;
import com.valrobex.voippro.account.BalanceTransfer;
import com.valrobex.voippro.account.VoucherRecharge;
import com.valrobex.voippro.calllog.fragment.CallLogListFragment;
import com.valrobex.voippro.calllog.fragment.CalllogDetailsFragment;
import com.valrobex.voippro.calllog.utils.StoreCallLog;
import com.valrobex.voippro.contacts.activity.ContactListActivity;
import com.valrobex.voippro.contacts.fragment.ContactListFragment;
import com.valrobex.voippro.db.OfferItem;
import com.valrobex.voippro.dialpad.CallActivity;
import com.valrobex.voippro.dialpad.DialerFragment;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.settings.InvitationActivity;
import com.valrobex.voippro.settings.NotificationActivity;
import com.valrobex.voippro.settings.PrivacyActivity;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.CallService;
import com.valrobex.voippro.sipcore.service.SIPService;
import com.valrobex.voippro.stub.ContactsStubProvider;
import com.valrobex.voippro.stub.StubServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String USER = "8801711000001";
    private StubServer server;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Opens the main screen of the stored account, with SIPService running as the host starts it. */
    private void openMain() throws Exception {
        TestServer.storeAccount(USER, "pw-1001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals(SIPService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        TestServer.runSip();
        idle();
    }

    private void selectTab(int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
    }

    private Fragment tab(int position) {
        return main.getSupportFragmentManager().findFragmentByTag("Fragment_" + (position + 1));
    }

    private EditText dialed() {
        return tab(1).getView().findViewById(R.id.phonedialpad);
    }

    /** Whether the whole view shows on the screen. */
    private static boolean fullyShown(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.height() > 0;
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void startsAtLoginWithoutAnAccount() throws Exception {
        MainActivity blank = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(blank.isFinishing());
    }

    @Test
    public void recreatedOrReplacedMainScreenKeepsOneDialerAndItsUpdates() throws Exception {
        openMain();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialerFragment).count());

        // logging in again opens a new main screen before the old one is destroyed
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller.pause().stop().destroy();
        click(fresh.findViewById(R.id.drawer_action_reconnect));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor(() -> "Registration Done".equals(ShadowToast.getTextOfLatestToast()));
        server.account(USER).balance = 7.5;
        Message.obtain(SIPService.handler, SIPService.MSG_TYPE.BALANCE_UPDATE).sendToTarget();
        waitFor(() -> "Balance: 7.5 USD".equals(((TextView) fresh.findViewById(R.id.balance)).getText().toString()));

        // a main screen closed while its configuration loads leaves no dialog and starts nothing
        ZemSettings settings = new ZemSettings(app);
        settings.set_sip_turn_ip("");
        settings.save();
        shadowOf(app).clearStartedServices();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).create();
        closed.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startShowsDialerRegistrationAndBalanceAndSubscribesToPush() throws Exception {
        openMain();
        assertEquals(R.id.action_dialpad, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(tab(1) instanceof com.valrobex.voippro.dialpad.DialerFragment);
        int registered = ContextCompat.getColor(app, R.color.reg_registered);
        waitFor(() -> new PorterDuffColorFilter(registered, PorterDuff.Mode.SRC_ATOP)
                .equals(((ImageView) main.findViewById(R.id.regStatus)).getColorFilter()));
        waitFor(() -> "Balance: 4.25 USD".equals(((TextView) main.findViewById(R.id.balance)).getText().toString()));
        assertTrue(fullyShown(main.findViewById(R.id.make_call_button)));
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED,
                ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getLabelVisibilityMode());

        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(l -> l.msg.equals("subscribed to global")));
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(server.account(USER).push_token));
    }

    @Test
    public void bottomBarShowsEachTabAndReusesTheDialer() throws Exception {
        openMain();
        Fragment dialer = tab(1);
        selectTab(R.id.action_contacts);
        assertTrue(tab(0) instanceof ContactListFragment && tab(0).isVisible() && dialer.isHidden());
        selectTab(R.id.action_calls);
        assertTrue(tab(2) instanceof CallLogListFragment && tab(2).isVisible());
        selectTab(R.id.action_account);
        assertTrue(tab(3) instanceof AccountFragment && tab(3).isVisible());
        selectTab(R.id.action_dialpad);
        assertSame(dialer, tab(1));
        assertTrue(dialer.isVisible() && tab(3).isHidden());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndReconnect() throws Exception {
        openMain();
        Object[][] entries = {{R.id.drawer_action_rate, RateActivity.class}, {R.id.drawer_action_offer, BuyCreditActivity.class},
                {R.id.drawer_action_reports, PaymentHistoryActivity.class}, {R.id.drawer_action_support, SupportActivity.class},
                {R.id.drawer_recharge_card, VoucherRecharge.class}, {R.id.drawer_action_balance, BalanceTransfer.class},
                {R.id.drawer_action_caller_id, AccountActivity.class}, {R.id.drawer_action_notification, Settings.class},
                {R.id.drawer_action_privacy, PrivacyActivity.class}};
        for (Object[] entry : entries) {
            click(main.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        selectTab(R.id.action_calls);
        click(main.findViewById(R.id.drawer_action_home));
        assertEquals(R.id.action_dialpad, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        click(main.findViewById(R.id.drawer_action_reconnect));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor(() -> "Registration Done".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsChoiceReloadsAndRegistersAgain() throws Exception {
        openMain();
        click(main.findViewById(R.id.drawer_action_notification));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, request).setup().get();
        click(settings.findViewById(R.id.radio_conf_2));
        assertEquals(2, new ZemSettings(app).getConfigurationType());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dialerTypesShowsRatesAndDials() throws Exception {
        openMain();
        waitFor(() -> "$4.25".equals(SipProfile.getInstance().getBalance()));
        View pad = tab(1).getView();
        int[] keys = {R.id.button8, R.id.button8, R.id.button0, R.id.button1, R.id.button7};
        for (int key : keys)
            click(pad.findViewById(key));
        assertEquals("88017", dialed().getText().toString());
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        assertEquals(ToneGenerator.TONE_DTMF_7, tones.get(tones.size() - 1).type());
        waitFor(() -> "Rate: 0.03 USD/Min".equals(((TextView) pad.findViewById(R.id.rate)).getText().toString()));
        assertEquals("Talk Time: 142 Min", ((TextView) pad.findViewById(R.id.talktime)).getText().toString());

        dialed().setSelection(2);
        click(pad.findViewById(R.id.deletePhonepadDigit));
        assertEquals("8017", dialed().getText().toString());
        pad.findViewById(R.id.deletePhonepadDigit).performLongClick();
        assertEquals("", dialed().getText().toString());
        pad.findViewById(R.id.button0).performLongClick();
        assertEquals("+", dialed().getText().toString());
        dialed().setText("");

        click(pad.findViewById(R.id.make_call_button));
        assertEquals("No number to dial", ShadowToast.getTextOfLatestToast());
        dialed().setText("447911123456");
        click(pad.findViewById(R.id.make_call_button));
        Intent call = nextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("447911123456", new ZemSettings(app).getLastDialedNumber());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        CallService callService = Robolectric.buildService(CallService.class, shadowOf(screen).getNextStartedService()).create().get();
        assertEquals("447911123456", shadowOf(callService).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        waitFor(() -> "CONFIRMED".equals(((TextView) screen.findViewById(R.id.call_state)).getText().toString()));
        Thread.sleep(1100);
        click(screen.findViewById(R.id.btn_hangup));
        waitFor(screen::isFinishing);
        StoreCallLog log = StoreCallLog.loadAll(app).get(0);
        assertEquals("Dialed call", log.getCallType());
        assertEquals("447911123456", log.getNumber());
        assertTrue(log.getDuration().matches("00:0[1-9]"));
        dialed().setText("");
        click(pad.findViewById(R.id.make_call_button));
        assertEquals("447911123456", dialed().getText().toString());

        click(pad.findViewById(R.id.contacts));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ContactListActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("number", "8801711000002"));
        assertEquals("8801711000002", dialed().getText().toString());
    }

    @Test
    public void contactsAreListedAndPicked() throws Exception {
        ContactsStubProvider contacts = Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
        for (String[] contact : new String[][]{{"Zara", "8801711000002"}, {"Amin", "447911123456"}}) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, contact[0]);
            values.put(Phone.NUMBER, contact[1]);
            contacts.insert(Phone.CONTENT_URI, values);
        }
        openMain();
        selectTab(R.id.action_contacts);
        ListView list = (ListView) tab(0).getView();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("447911123456", dialed().getText().toString());
        assertEquals(R.id.action_dialpad, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        // the toolbar shows the screen's own title, not the app label beside it
        assertFalse(((Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString().contains(picker.getTitle()));
        ListView pickerList = (ListView) picker.getSupportFragmentManager().getFragments().get(0).getView();
        pickerList.performItemClick(null, 1, 1);
        assertEquals("8801711000002", shadowOf(picker).getResultIntent().getStringExtra("number"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void callLogsAreListedOpenedDeletedAndCleared() throws Exception {
        new StoreCallLog("", "8801711000002", "Mon 14/12/2026 10:00 AM", "Missed call", "00:00", "").save(app);
        new StoreCallLog("Amin", "447911123456", "Tue 15/12/2026 11:30 AM", "Dialed call", "00:12", "").save(app);
        openMain();
        selectTab(R.id.action_calls);
        RecyclerView list = tab(2).getView().findViewById(R.id.call_log_list);
        layout(list);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Amin", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("15/12/2026 11:30", ((TextView) newest.findViewById(R.id.time)).getText().toString());
        assertEquals("Dialed call,00:12", ((TextView) newest.findViewById(R.id.callType)).getText().toString());
        assertEquals(R.drawable.icon_outgoing_call,
                shadowOf(((ImageView) newest.findViewById(R.id.icon_call_type)).getDrawable()).getCreatedFromResId());

        click(newest);
        Intent details = shadowOf(main).getNextStartedActivityForResult().intent;
        CalllogDetailsFragment detail = Robolectric.buildActivity(CalllogDetailsFragment.class, details).setup().get();
        click(detail.findViewById(R.id.btn_call));
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idle();
        assertEquals("447911123456", dialed().getText().toString());

        selectTab(R.id.action_calls);
        layout(list);
        longPress(list.findViewHolderForAdapterPosition(1).itemView);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, StoreCallLog.loadAll(app).size());
        click(tab(2).getView().findViewById(R.id.clear_all));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, StoreCallLog.loadAll(app).size());
    }

    @Test
    public void accountTabShowsTheAccountAndOpensItsScreens() throws Exception {
        openMain();
        waitFor(() -> "$4.25".equals(SipProfile.getInstance().getBalance()));
        selectTab(R.id.action_account);
        View account = tab(3).getView();
        assertEquals(USER, ((TextView) account.findViewById(R.id.account_number)).getText().toString());
        assertEquals("$4.25", ((TextView) account.findViewById(R.id.account_balance)).getText().toString());
        click(account.findViewById(R.id.btn_invitation));
        assertEquals(InvitationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(account.findViewById(R.id.btn_notification));
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerIntentOpensTheOffer() throws Exception {
        TestServer.storeAccount(USER, "pw-1001");
        Intent offer = new Intent(app, MainActivity.class).putExtra("AnotherActivity", "offer")
                .putExtra("offer", new OfferItem("Half price to the UK", "All of December", null, ""));
        Robolectric.buildActivity(MainActivity.class, offer).setup();
        Intent details = nextStartedActivity();
        while (!OfferDetailsActivity.class.getName().equals(details.getComponent().getClassName()))
            details = nextStartedActivity();
        OfferDetailsActivity screen = Robolectric.buildActivity(OfferDetailsActivity.class, details).setup().get();
        assertEquals("Half price to the UK", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("All of December", ((TextView) screen.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void logoutClearsTheAccountAndExitStopsTheService() throws Exception {
        openMain();
        new StoreCallLog("", "8801711000002", "Mon 14/12/2026 10:00 AM", "Missed call", "00:00", "").save(app);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View logout = main.findViewById(R.id.drawer_action_logout);
        View exitEntry = main.findViewById(R.id.drawer_action_exit);
        ((ScrollView) exitEntry.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        idle();
        assertTrue(fullyShown(logout) && fullyShown(exitEntry));
        click(logout);
        assertEquals(WelcomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        ZemSettings settings = new ZemSettings(app);
        assertEquals("", settings.getSipUser() + settings.getSipPass() + settings.get_SipIp());
        assertFalse(app.getDatabasePath("zuniro.db").exists());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());

        openMain();
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(android.R.id.message));
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(SIPService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(new ZemSettings(app).getIsExited());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
