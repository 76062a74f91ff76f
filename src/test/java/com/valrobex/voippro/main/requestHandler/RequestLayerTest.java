package com.valrobex.voippro.main.requestHandler;

import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.main.utils.Encryption;
import com.valrobex.voippro.main.utils.JsonParser;
import com.valrobex.voippro.main.utils.OppCodeClass;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.stub.StubServer;

import cz.msebera.android.httpclient.extras.Base64;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setOpcode(String opcode) {
        ZemSettings settings = new ZemSettings(context);
        settings.setOppCode(opcode);
        settings.save();
    }

    @Test
    public void configurationIsLoadedAndStored() {
        setOpcode("2002");
        assertEquals("Success", OppCodeClass.loadData(context).blockingFirst());
        ZemSettings settings = new ZemSettings(context);
        assertEquals("127.0.0.1:5062", settings.get_SipIp());
        assertEquals("http://127.0.0.1:8091/", settings.get_api_ip());
        assertEquals("vp-9f3k", settings.getApiEncKey());
        assertEquals("http://127.0.0.1:8091/balance?user=##user##", settings.getBalanceLink());
        assertEquals("0", settings.getUDPProxy());
        assertTrue(settings.get_sip_turn_ip().contains("~"));
    }

    @Test
    public void unknownOperatorStoresNothing() {
        setOpcode("9999");
        assertEquals("Invalid operator code", OppCodeClass.loadData(context).blockingFirst());
        assertEquals("", new ZemSettings(context).get_SipIp());
    }

    @Test
    public void serverDownIsAnError() {
        server.stop();
        setOpcode("1001");
        AtomicReference<Throwable> error = new AtomicReference<>();
        OppCodeClass.loadData(context).subscribe(value -> { }, error::set);
        assertNotNull(error.get());
    }

    @Test
    public void encryptedOperationsReachTheServer() throws Exception {
        setOpcode("1001");
        OppCodeClass.loadData(context).blockingFirst();
        ZemSettings settings = new ZemSettings(context);

        String json = "{\"OperationName\":\"rate_chart\",\"data\":{\"prefix\":\"447911123456\"}}";
        String enc = Encryption.EncryptOrDecrypt(json, settings.getApiEncKey());
        String answer = ApiUtils.getAPIService(settings.get_api_ip())
                .operation(new String(Base64.encode(enc.getBytes(), Base64.DEFAULT))).blockingFirst();
        RateChartResponse rate = JsonParser.getParser().fromJson(answer, RateChartResponse.class);
        assertEquals("3", rate.response_code);
        assertEquals("0.05", rate.voice_rate);

        String signup = "{\"OperationName\":\"signup\",\"data\":{\"phone\":\"15551234567\"}}";
        String first = signUp(signup);
        assertEquals(first, signUp(signup));
        assertEquals(server.account("15551234567").password, first);
    }

    private String signUp(String json) throws InterruptedException {
        AtomicReference<String> password = new AtomicReference<>();
        new APIManager(context).postData(json, new APIManager.ResponseListner() {
            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess(String response) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                SignUpResponse signUp = JsonParser.getParser().fromJson(response, SignUpResponse.class);
                assertEquals("3", signUp.getResponse_code());
                password.set(signUp.getPassword());
            }
        });
        waitFor(() -> password.get() != null);
        return password.get();
    }
}
