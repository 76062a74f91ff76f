package com.valrobex.voippro.main.activity;

import static com.valrobex.voippro.TestServer.nextStartedActivity;
import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.main.adapter.CountryCodesAdapter;
import com.valrobex.voippro.main.utils.ZemSettings;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String NEW_NUMBER = "8801711000009";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Picks Bangladesh, types the number and presses sign up; returns the confirmation dialog. */
    private AlertDialog confirmBangladeshNumber(OTPActivity otp) {
        Spinner countries = otp.findViewById(R.id.phone_cc);
        CountryCodesAdapter.CountryCode bangladesh = new CountryCodesAdapter.CountryCode();
        bangladesh.regionCode = "BD";
        countries.setSelection(((CountryCodesAdapter) countries.getAdapter()).getPositionForId(bangladesh));
        idle();
        type(otp, R.id.et_phone_number, "01711000009");
        click(otp.findViewById(R.id.btn_signup));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText)
                return (EditText) child;
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null)
                return findEditText((ViewGroup) child);
        }
        return null;
    }

    private static String sentCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String last = sms.get(sms.size() - 1).msg;
        return last.substring(last.length() - 6);
    }

    @Test
    public void signUpVerifiesTheNumberAndCreatesTheAccount() throws Exception {
        ZemSettings settings = new ZemSettings(app);
        settings.setPushToken("push-abc");
        settings.save();
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        CountryCodesAdapter countries = (CountryCodesAdapter) ((Spinner) otp.findViewById(R.id.phone_cc)).getAdapter();
        for (int i = 1; i < countries.getCount(); i++)
            assertTrue(countries.getItem(i - 1).regionName.compareTo(countries.getItem(i).regionName) <= 0);

        AlertDialog confirm = confirmBangladeshNumber(otp);
        assertEquals(R.drawable.flag_bangladesh,
                shadowOf(((ImageView) otp.findViewById(R.id.country_flag)).getDrawable()).getCreatedFromResId());
        assertEquals("+8801711000009", findEditText((ViewGroup) confirm.getWindow().getDecorView()).getText().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.verification_block).getVisibility());

        type(otp, R.id.et_code, sentCode());
        click(otp.findViewById(R.id.btn_send));
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("shouldReconnect"));
        settings = new ZemSettings(app);
        assertEquals(NEW_NUMBER, settings.getSipUser());
        assertEquals(server.account(NEW_NUMBER).password, settings.getSipPass());
        assertEquals(server.account(NEW_NUMBER).invite_code, settings.getInvitationCode());
        assertEquals("push-abc", server.account(NEW_NUMBER).push_token);
    }

    @Test
    public void badNumbersAndCodesAreRefused() {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        AlertDialog confirm = confirmBangladeshNumber(otp);
        EditText number = findEditText((ViewGroup) confirm.getWindow().getDecorView());
        click(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(number.isEnabled());
        number.setText("12ab");
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("invalid phone number", number.getError().toString());

        number.setText("+8801711000009");
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        View send = otp.findViewById(R.id.btn_send);
        View resend = otp.findViewById(R.id.btn_resend);
        type(otp, R.id.et_code, "12345");
        assertFalse(send.isEnabled());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());

        type(otp, R.id.et_code, sentCode().equals("000000") ? "111111" : "000000");
        click(send);
        assertEquals("The SMS verification code is invalid.", ((TextView) otp.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", new ZemSettings(app).getSipUser());
    }

    @Test
    public void logInStoresTheAccountOrShowsWhy() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_login));
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_opcode, "9999");
        type(login, R.id.et_username, "8801711000001");
        type(login, R.id.et_password, "pw-1001");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "Invalid operator code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", new ZemSettings(app).get_SipIp());

        type(login, R.id.et_opcode, "1001");
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("8801711000001", new ZemSettings(app).getSipUser());
        assertEquals("127.0.0.1:5062", new ZemSettings(app).get_SipIp());

        click(login.findViewById(R.id.tv_signup));
        assertEquals(OTPActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        click(otp.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeOffersSignUpAndLogIn() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome.findViewById(R.id.btn_signup));
        assertEquals(OTPActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        click(welcome.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
