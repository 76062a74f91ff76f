package com.valrobex.voippro.sipcore;

import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.calllog.utils.StoreCallLog;
import com.valrobex.voippro.dialpad.CallActivity;
import com.valrobex.voippro.sipcore.engine.MyApp;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.AlarmReceiver;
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
    public void wrongPasswordFails() throws Exception {
        TestServer.storeAccount(USER, "wrong");
        List<Integer> heard = TestServer.startSip(403);
        assertTrue(!heard.contains(200));
        assertEquals(color(R.color.reg_failed), SipProfile.getInstance().getStatusColor(app));
    }

    @Test
    public void registersAgainOnRequest() throws Exception {
        List<Integer> heard = TestServer.startSip(200);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(new ComponentName(app, AlarmReceiver.class),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent());

        send(SIPService.MSG_TYPE.REREGISTER);
        waitFor(() -> Collections.frequency(heard, 200) == 2);
        new AlarmReceiver().onReceive(app, new Intent());
        waitFor(() -> Collections.frequency(heard, 200) == 3);

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SIPService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new NetworkChangeReceiver().onReceive(app, new Intent().putExtra("networkType", 1));
        waitFor(() -> Collections.frequency(heard, 200) == 4);

        new RestartServiceReceiver().onReceive(app, new Intent());
        assertEquals(SIPService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        send(SIPService.MSG_TYPE.DEINIT_SIP);
        waitFor(() -> !server.sip().isRegistered(USER));
        assertNull(SipProfile.getInstance().getAccount());
        // the service started after a log-out gets the engine's events
        SIPService again = Robolectric.buildService(SIPService.class).create().get();
        assertSame(again, MyApp.observer);
        waitFor(() -> server.sip().isRegistered(USER));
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
        assertTrue(updates.get() > 0);
    }

    /** The call screen SIPService opens for an incoming call. */
    private ActivityController<CallActivity> incomingCallScreen() throws InterruptedException {
        AtomicReference<Intent> shown = new AtomicReference<>();
        waitFor(() -> shown.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(CallActivity.class.getName(), shown.get().getComponent().getClassName());
        assertTrue(shown.get().getBooleanExtra(CallActivity.EXTRA_INCOMING, false));
        return Robolectric.buildActivity(CallActivity.class, shown.get()).setup();
    }

    private String state(CallActivity activity) {
        return ((TextView) activity.findViewById(R.id.call_state)).getText().toString();
    }

    @Test
    public void incomingCallsAreAnsweredRefusedWhenBusyAndMissed() throws Exception {
        TestServer.startSip(200);
        http("/ring?to=" + USER + "&from=8801711000002");
        CallActivity screen = incomingCallScreen().get();
        assertEquals("8801711000002", ((TextView) screen.findViewById(R.id.call_number)).getText().toString());
        screen.findViewById(R.id.btn_answer).performClick();
        waitFor(() -> state(screen).equals("CONFIRMED"));

        String second = http("/ring?to=" + USER + "&from=8801711000003");
        waitFor(() -> server.sip().ringStatus(second) == 486);

        screen.findViewById(R.id.btn_hangup).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Incoming call", StoreCallLog.loadAll(app).get(0).getCallType());

        http("/ring?to=" + USER + "&from=8801711000002");
        CallActivity missed = incomingCallScreen().get();
        http("/hangup?to=" + USER);
        waitFor(missed::isFinishing);
        assertEquals("Missed call", StoreCallLog.loadAll(app).get(0).getCallType());
        assertEquals(2, StoreCallLog.loadAll(app).size());
    }
}
