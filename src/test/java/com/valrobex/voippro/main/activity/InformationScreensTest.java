package com.valrobex.voippro.main.activity;

import static com.valrobex.voippro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.TestServer;
import com.valrobex.voippro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.storeAccount("8801711000001", "pw-1001");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void rateChartListsFiltersAndOpensCountryRates() throws Exception {
        RateActivity rates = Robolectric.buildActivity(RateActivity.class).setup().get();
        RecyclerView list = rates.findViewById(R.id.recyclerView);
        long letters = java.util.Arrays.stream(CountryData.countryNames).map(n -> n.charAt(0)).distinct().count();
        assertEquals(CountryData.countryNames.length + letters, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("A", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        ((EditText) rates.findViewById(R.id.search_edit_text)).setText("Ban");
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(rates).getNextStartedActivity();
        assertEquals("880", details.getStringExtra("Prefix"));

        RateDetailsActivity bangladesh = Robolectric.buildActivity(RateDetailsActivity.class, details).setup().get();
        RecyclerView detail = bangladesh.findViewById(R.id.list_view_rate_details);
        waitFor(() -> detail.getAdapter() != null && detail.getAdapter().getItemCount() == 2);

        Intent none = new Intent().putExtra("Prefix", "93");
        Robolectric.buildActivity(RateDetailsActivity.class, none).setup();
        waitFor(() -> "No Rates Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supportSendsTheCommentByMail() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.btn_yes).performClick();
        assertNull(shadowOf(support).getNextStartedActivity());

        ((EditText) support.findViewById(R.id.tf_support_1)).setText("me@mail.example");
        ((EditText) support.findViewById(R.id.tf_support_comment)).setText("No audio on calls");
        support.findViewById(R.id.btn_yes).performClick();
        Intent mail = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("No audio on calls\n\nme@mail.example", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void registrationScreenOpens() {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
