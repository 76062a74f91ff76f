package com.valrobex.voippro.sipcore;

import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.calllog.utils.StoreCallLog;
import com.valrobex.voippro.dialpad.CallActivity;
import com.valrobex.voippro.dialpad.DialingFeedback;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.AlarmReceiver;
import com.valrobex.voippro.sipcore.service.CallService;
import com.valrobex.voippro.sipcore.service.NetworkChangeReceiver;
import com.valrobex.voippro.sipcore.service.RestartServiceReceiver;
import com.valrobex.voippro.sipcore.service.SIPService;
import com.valrobex.voippro.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class SipEngineTest {

    private static final String USER = "8801711000001";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.storeAccount(USER, "pw-1001");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    private void send(int what) {
        Message.obtain(SIPService.handler, what).sendToTarget();
    }

    private String http(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8091" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void registersWithTheStoredAccount() throws Exception {
        TestServer.startSip(200);
        assertTrue(server.sip().isRegistered(USER));
        assertEquals(color(R.color.reg_registered), SipProfile.getInstance().getStatusColor(app));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        TestServer.storeAccount(USER, "wrong");
        List<Integer> heard = TestServer.startSip(403);
        assertTrue(!heard.contains(200));
        assertEquals(color(R.color.reg_failed), SipProfile.getInstance().getStatusColor(app));
    }

    @Test
    public void registersAgainOnRequest() throws Exception {
        TestServer.startSip(200);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(new ComponentName(app, AlarmReceiver.class),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent());

        send(SIPService.MSG_TYPE.RESTART);
        waitFor(() -> server.sip().registrations(USER) == 2);
        send(SIPService.MSG_TYPE.REREGISTER);
        waitFor(() -> server.sip().registrations(USER) == 3);
        new AlarmReceiver().onReceive(app, new Intent());
        waitFor(() -> server.sip().registrations(USER) == 4);

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SIPService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new NetworkChangeReceiver().onReceive(app, new Intent().putExtra("networkType", 1));
        waitFor(() -> server.sip().registrations(USER) == 5);

        new RestartServiceReceiver().onReceive(app, new Intent());
        assertEquals(SIPService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        send(SIPService.MSG_TYPE.DEINIT_SIP);
        waitFor(() -> !server.sip().isRegistered(USER));
        assertNull(SipProfile.getInstance().getAccount());
    }

    @Test
    public void balanceComesFromTheBalanceLink() throws Exception {
        TestServer.startSip(200);
        waitFor(() -> "$4.25".equals(SipProfile.getInstance().getBalance()));
        AtomicInteger updates = new AtomicInteger();
        SIPService.setBalanceListener(updates::incrementAndGet);
        server.account(USER).balance = 7.5;
        send(SIPService.MSG_TYPE.BALANCE_UPDATE);
        waitFor(() -> "$7.50".equals(SipProfile.getInstance().getBalance()));
        assertEquals(750, SipProfile.getInstance().getCoin());
        assertTrue(updates.get() > 0);
    }

    /** The call screen SIPService opens for an incoming call. */
    private ActivityController<CallActivity> incomingCallScreen() throws InterruptedException {
        AtomicReference<Intent> shown = new AtomicReference<>();
        waitFor(() -> shown.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(shown.get().getBooleanExtra(CallActivity.EXTRA_INCOMING, false));
        return callScreen(shown.get());
    }

    private ActivityController<CallActivity> callScreen(Intent intent) {
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, intent).setup();
    }

    private String state(CallActivity activity) {
        return ((TextView) activity.findViewById(R.id.call_state)).getText().toString();
    }

    @Test
    public void outgoingCallIsAnsweredAndLogged() throws Exception {
        TestServer.startSip(200);
        Activity dialer = Robolectric.buildActivity(Activity.class).setup().get();
        SipProfile.getInstance().setCallingNumber("447911123456");
        SipProfile.getInstance().makeCall("sip:447911123456@" + new ZemSettings(app).get_SipIp(), dialer);
        CallActivity screen = callScreen(shadowOf(dialer).getNextStartedActivity()).get();

        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(CallService.class.getName(), service.getComponent().getClassName());
        CallService callService = Robolectric.buildService(CallService.class, service).create().get();
        Notification ongoing = shadowOf(callService).getLastForegroundNotification();
        assertEquals("447911123456", ongoing.extras.getString(Notification.EXTRA_TITLE));

        waitFor(() -> state(screen).equals("CONFIRMED"));
        Thread.sleep(1100);
        screen.findViewById(R.id.btn_hangup).performClick();
        waitFor(screen::isFinishing);
        StoreCallLog log = StoreCallLog.loadAll(app).get(0);
        assertEquals("Dialed call", log.getCallType());
        assertEquals("447911123456", log.getNumber());
        assertTrue(log.getDuration().matches("00:0[1-9]"));
        assertNull(SipProfile.getInstance().getCall());
    }

    @Test
    public void incomingCallsAreAnsweredRefusedWhenBusyAndMissed() throws Exception {
        TestServer.startSip(200);
        String first = http("/ring?to=" + USER + "&from=8801711000002");
        waitFor(() -> server.sip().ringStatus(first) == 180);
        CallActivity screen = incomingCallScreen().get();
        assertEquals("8801711000002", ((TextView) screen.findViewById(R.id.call_number)).getText().toString());
        screen.findViewById(R.id.btn_answer).performClick();
        waitFor(() -> server.sip().ringStatus(first) == 200 && state(screen).equals("CONFIRMED"));

        String second = http("/ring?to=" + USER + "&from=8801711000003");
        waitFor(() -> server.sip().ringStatus(second) == 486);

        screen.findViewById(R.id.btn_hangup).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Incoming call", StoreCallLog.loadAll(app).get(0).getCallType());

        String third = http("/ring?to=" + USER + "&from=8801711000002");
        waitFor(() -> server.sip().ringStatus(third) == 180);
        CallActivity missed = incomingCallScreen().get();
        http("/hangup?to=" + USER);
        waitFor(missed::isFinishing);
        assertEquals("Missed call", StoreCallLog.loadAll(app).get(0).getCallType());
        assertEquals(2, StoreCallLog.loadAll(app).size());
    }

    @Test
    public void dialPadKeysPlayTheirTones() {
        DialingFeedback feedback = new DialingFeedback(Robolectric.buildActivity(Activity.class).setup().get(), false);
        feedback.resume();
        feedback.giveFeedback(5);
        feedback.giveFeedback(10);
        feedback.giveFeedback(11);
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        assertEquals(ToneGenerator.TONE_DTMF_5, tones.get(0).type());
        assertEquals(ToneGenerator.TONE_DTMF_P, tones.get(1).type());
        assertEquals(ToneGenerator.TONE_DTMF_S, tones.get(2).type());
    }
}
