package com.valrobex.voippro.main.activity;

import static com.valrobex.voippro.TestServer.dialogTitle;
import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.stub.StubServer;
import com.valrobex.voippro.util.IabResult;
import com.valrobex.voippro.util.Purchase;

import java.lang.reflect.Constructor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCreditTest {

    private static final String USER = "8801711000001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.storeAccount(USER, "pw-1001");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private BuyCreditActivity open() {
        BuyCreditActivity screen = Robolectric.buildActivity(BuyCreditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void chooseAmount(BuyCreditActivity screen, int button, int item) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inAppPurchaseIsUnpaidUnlessATestPaid() throws Exception {
        TestServer.startSip(200);
        BuyCreditActivity screen = open();
        chooseAmount(screen, R.id.btn_in_app_purchase, 0);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: Error purchasing: IabResult: Billing is not available for get_5_doller_credit (response: 3)",
                shadowOf(error).getMessage().toString());
        assertEquals(4.25, server.account(USER).balance, 0.001);

        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.valrobex.voippro\","
                + "\"productId\":\"get_5_doller_credit\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t1\"}", "sig");
        screen.purchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "paid"), paid);
        waitFor(() -> dialogTitle().equals("Recharge Successful!!!"));
        assertEquals(9.24, server.account(USER).balance, 0.001);
    }

    @Test
    public void payPalGetsTheChosenAmount() throws Exception {
        TestServer.startSip(200);
        BuyCreditActivity screen = open();
        assertEquals(PayPalService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        chooseAmount(screen, R.id.btn_pay_pal, 1);
        Intent payment = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        PayPalPayment chosen = payment.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("9.99", chosen.toJSONObject().getString("amount"));
        assertEquals(USER, chosen.toJSONObject().getString("short_description"));

        shadowOf(screen).receiveResult(payment, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", dialogTitle());

        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class
                .getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        Intent paid = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation.newInstance("mock", chosen, null));
        shadowOf(screen).receiveResult(payment, Activity.RESULT_OK, paid);
        assertEquals("Recharge Successful!!!", dialogTitle());
    }

    @Test
    public void unregisteredAccountCannotBuy() {
        BuyCreditActivity screen = open();
        screen.findViewById(R.id.btn_in_app_purchase).performClick();
        assertEquals("Re register and try again", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.findViewById(R.id.btn_pay_pal).performClick();
        assertEquals("Re register and try again", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
