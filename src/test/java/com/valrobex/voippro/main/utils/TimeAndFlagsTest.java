package com.valrobex.voippro.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAndFlagsTest {

    @Test
    public void remainingTimeAndNextLottery() {
        String ninetyMinutesAhead = String.valueOf(System.currentTimeMillis() + 90 * 60 * 1000L);
        String[] parts = ZuniroTime.getRemainingTime(ninetyMinutesAhead).split(":");
        assertEquals("1", parts[0]);
        assertTrue(parts[1].equals("29") || parts[1].equals("30"));

        long delta = ZuniroTime.getNextLotteryTime() - ZuniroTime.getCurrentTime();
        assertTrue(Math.abs(delta - 30 * 60 * 1000L) < 5000);
    }

    @Test
    public void flagsByDiallingCodeAndRegion() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(context.getDrawable(CountryUtils.getFlagImage("880")));
        assertNotNull(context.getDrawable(CountryUtils.getFlagImage("vg")));
        assertEquals(0, CountryUtils.getFlagImage("sx"));
        assertEquals(0, CountryUtils.getFlagImage("zz"));
    }
}
