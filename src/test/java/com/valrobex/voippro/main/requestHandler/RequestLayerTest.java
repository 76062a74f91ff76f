package com.valrobex.voippro.main.requestHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.main.utils.OppCodeClass;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.stub.StubServer;

import java.util.concurrent.atomic.AtomicReference;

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
    public void serverDownIsAnError() {
        server.stop();
        setOpcode("1001");
        AtomicReference<Throwable> error = new AtomicReference<>();
        OppCodeClass.loadData(context).subscribe(value -> { }, error::set);
        assertNotNull(error.get());
    }

}
