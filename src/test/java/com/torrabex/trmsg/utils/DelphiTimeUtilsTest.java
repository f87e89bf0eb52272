/*
 * Checks that JTime2DTime counts days since the Delphi epoch of 30 December 1899 in UTC. It also
 * checks that DTime2JTime gives the same millisecond back, within 1 ms, and where isHiddenTime
 * draws its line.
 */
package com.torrabex.trmsg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DelphiTimeUtilsTest {

    @Test
    public void delphiTimeCountsDaysFrom1899InUtcAndConvertsBack() {
        Date date = new Date(1700000000123L);
        long day = 86400000L;
        double delphi = DelphiTimeUtils.JTime2DTime(date);
        // For example, 1700000000123 ms / 86400000 = 19675.9259 days after 1970, plus 25569 epoch
        // days gives about 45244.9259.
        assertEquals(25569 + date.getTime() / (double) day, delphi, 1e-9);
        assertEquals(date.getTime(), DelphiTimeUtils.DTime2JTime(delphi).getTime(), 1);
        // the time between two chat messages shows only when they are at least five minutes apart
        assertTrue(DelphiTimeUtils.isHiddenTime(delphi + 4.0 / 1440, delphi));
        assertFalse(DelphiTimeUtils.isHiddenTime(delphi + 6.0 / 1440, delphi));
    }
}
