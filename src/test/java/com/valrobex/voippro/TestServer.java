package com.valrobex.voippro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valrobex.voippro.main.utils.OppCodeClass;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.SIPService;
import com.valrobex.voippro.stub.StubServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.pjsip.pjsua2.pjsip_status_code;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts StubServer on the ports the app's settings name, and waits for asynchronous work. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() throws Exception {
        StubServer server = new StubServer("127.0.0.1", 8091, 5062);
        server.start();
        return server;
    }

    /** Stops the SIP engine the app started, if any, and the server. */
    public static void stop(StubServer server) {
        if (SIPService.app != null)
            SIPService.app.deinit();
        SIPService.app = null;
        SIPService.handler = null;
        SIPService.setRegisterListener(null);
        SIPService.setBalanceListener(null);
        SIPService.removeCallListener();
        SipProfile.getInstance().setAccount(null);
        SipProfile.getInstance().setCall(null);
        SipProfile.getInstance().setBalance("");
        server.stop();
    }

    /** Stores an account and loads operator 1001's configuration, as logging in does. */
    public static void storeAccount(String user, String password) {
        ZemSettings settings = new ZemSettings(RuntimeEnvironment.getApplication());
        settings.setOppCode("1001");
        settings.setSipUser(user);
        settings.setSipPass(password);
        settings.save();
        OppCodeClass.loadData(RuntimeEnvironment.getApplication()).blockingFirst();
    }

    /**
     * Starts SIPService and waits for its registration to end with the given status; returns the
     * statuses its register listener heard.
     */
    public static List<Integer> startSip(int status) throws InterruptedException {
        List<Integer> heard = new CopyOnWriteArrayList<>();
        SIPService.setRegisterListener((pjsip_status_code code, String reason, int expiration, String more) -> heard.add(code.swigValue()));
        Robolectric.buildService(SIPService.class).create();
        waitFor(() -> heard.contains(status));
        return heard;
    }

    /** Starts SIPService as the Android host would and waits until its account is registered. */
    public static void runSip() throws InterruptedException {
        Robolectric.buildService(SIPService.class).create();
        waitFor(() -> SipProfile.getInstance().getAccount() != null
                && SipProfile.getInstance().getAccount().getInfo().getRegStatus() == pjsip_status_code.PJSIP_SC_OK);
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextStartedActivity() throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> started.updateAndGet(i -> i != null ? i
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started.get();
    }

    /** The title of the last dialog shown, if it is an AwesomeDialogue; "" otherwise. */
    public static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.dialog_title);
        return title == null ? "" : title.getText().toString();
    }

    /** Presses the positive button of the last AwesomeDialogue shown. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
