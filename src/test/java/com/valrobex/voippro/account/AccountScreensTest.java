package com.valrobex.voippro.account;

import static com.valrobex.voippro.TestServer.confirmDialog;
import static com.valrobex.voippro.TestServer.dialogTitle;
import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.main.activity.AccountActivity;
import com.valrobex.voippro.main.activity.PaymentHistoryActivity;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.settings.InsertInvitationActivity;
import com.valrobex.voippro.settings.InvitationActivity;
import com.valrobex.voippro.settings.NotificationActivity;
import com.valrobex.voippro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String USER = "8801711000001";
    private static final String FRIEND = "8801711000002";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        TestServer.storeAccount(USER, "pw-1001");
        TestServer.startSip(200);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private void press(Activity screen, int button) {
        screen.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_description)).getText().toString();
    }

    @Test
    public void voucherRechargeCreditsMovesAndRefuses() throws Exception {
        VoucherRecharge screen = open(VoucherRecharge.class);
        press(screen, R.id.btn_yes);
        assertEquals("Incorrect Data", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_pin_num, "111122223333");
        press(screen, R.id.btn_yes);
        waitFor(() -> dialogTitle().equals("Recharge Successful!!!"));
        assertEquals(9.25, server.account(USER).balance, 0.001);
        confirmDialog();
        assertTrue(screen.isFinishing());

        screen = open(VoucherRecharge.class);
        type(screen, R.id.et_pin_num, "444455556666");
        press(screen, R.id.btn_yes);
        waitFor(() -> dialogTitle().equals("Important Notice"));
        confirmDialog();
        waitFor(() -> dialogTitle().equals("Recharge Successful!!!"));
        assertEquals(10.0, server.account(USER).balance, 0.001);

        type(screen, R.id.et_pin_num, "777788889999");
        press(screen, R.id.btn_yes);
        waitFor(() -> dialogTitle().equals("Oops!! Something Wrong!!!"));
        assertEquals("This PIN is already used", dialogText());

        PaymentHistoryActivity history = open(PaymentHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void balanceTransferMovesTheAmount() throws Exception {
        BalanceTransfer screen = open(BalanceTransfer.class);
        type(screen, R.id.et_receiver, FRIEND);
        type(screen, R.id.et_amount, "1.00");
        press(screen, R.id.btn_transfer);
        waitFor(() -> dialogTitle().equals("Transfer Successful!!!"));
        assertEquals(3.25, server.account(USER).balance, 0.001);
        assertEquals(2.50, server.account(FRIEND).balance, 0.001);

        type(screen, R.id.et_amount, "100");
        press(screen, R.id.btn_transfer);
        waitFor(() -> dialogTitle().equals("Oops!! Something Wrong!!!"));
        assertEquals("Insufficient balance", dialogText());
        assertEquals(3.25, server.account(USER).balance, 0.001);
    }

    @Test
    public void invitationCodeIsSharedAndRedeemed() throws Exception {
        ZemSettings settings = new ZemSettings(app);
        settings.setInvitationCode("VP1001");
        settings.save();
        InvitationActivity invite = open(InvitationActivity.class);
        assertEquals("VP1001", ((TextView) invite.findViewById(R.id.tv_invitation_code)).getText().toString());
        press(invite, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VP1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        press(invite, R.id.btn_invite);
        confirmDialog();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("VP1001"));
        press(invite, R.id.btn_code_insert);
        assertEquals(InsertInvitationActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        InsertInvitationActivity insert = open(InsertInvitationActivity.class);
        int shown = ShadowDialog.getShownDialogs().size();
        type(insert, R.id.et_invitation_code, "   ");
        press(insert, R.id.btn_apply);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        type(insert, R.id.et_invitation_code, "VP1002");
        press(insert, R.id.btn_apply);
        waitFor(() -> dialogTitle().equals("Congratulations!! Coin Awarded"));
        assertTrue(dialogText().contains("5coins"));
        assertEquals(4.30, server.account(USER).balance, 0.001);
        assertEquals(1.55, server.account(FRIEND).balance, 0.001);

        type(insert, R.id.et_invitation_code, "NOSUCH");
        press(insert, R.id.btn_apply);
        waitFor(() -> dialogTitle().equals("Oops!! Invalid Code"));

        // leaving while the code is checked closes the wait dialog, and the answer shows nothing
        ActivityController<InsertInvitationActivity> left = Robolectric.buildActivity(InsertInvitationActivity.class).setup();
        type(left.get(), R.id.et_invitation_code, "NOSUCH");
        left.get().findViewById(R.id.btn_apply).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        left.get().finish();
        left.pause().stop().destroy();
        assertFalse(wait.isShowing());
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(wait, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationSwitchesShowAndSaveTheChoice() {
        ZemSettings settings = new ZemSettings(app);
        settings.setIsVibrationOn(true);
        settings.save();
        NotificationActivity screen = open(NotificationActivity.class);
        assertTrue(((Switch) screen.findViewById(R.id.sound)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.vibration)).isChecked());
        press(screen, R.id.sound);
        assertFalse(new ZemSettings(app).getIsSoundOn());
        assertFalse(((Switch) open(NotificationActivity.class).findViewById(R.id.sound)).isChecked());
    }

    @Test
    public void callerIdChoiceIsSavedAndShown() {
        AccountActivity screen = open(AccountActivity.class);
        assertEquals(USER, ((RadioButton) screen.findViewById(R.id.btn_number)).getText().toString());
        press(screen, R.id.btn_default);
        assertEquals("Default", new ZemSettings(app).getCallerID());
        screen = open(AccountActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.btn_default)).isChecked());
        press(screen, R.id.btn_number);
        assertEquals(USER, new ZemSettings(app).getCallerID());
        assertTrue(((RadioButton) open(AccountActivity.class).findViewById(R.id.btn_number)).isChecked());
    }
}
