/*
 * Checks how AppUtils formats money and time intervals.
 */
package com.branevel.liwushuo.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppUtilsTest {

    @Test
    public void moneyShowsTwoDecimalsAndNothingForWhatIsNoNumber() {
        assertEquals("2.00", AppUtils.getStringAfterTwo("2"));
        // Half a cent rounds up: 2.005 gives 2.01.
        assertEquals("2.01", AppUtils.getStringAfterTwo("2.005"));
        assertEquals("0.00", AppUtils.getStringAfterTwo("null")); // WithdrawActivity passes "" + a missing balance
        assertEquals("0.00", AppUtils.getStringAfterTwo(null));
        assertEquals(6.8f, AppUtils.parseFloat(" 6.8 "), 0);
        assertEquals(0f, AppUtils.parseFloat(""), 0);
    }

    @Test
    public void timeLeftReadsInDaysHoursMinutesAndSeconds() {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, that is one day, hour, minute and
        // second.
        assertEquals("1天01:01:01", AppUtils.readableTimeInterval(90061000));
        assertEquals("23:59:59", AppUtils.readableTimeInterval(86399999));
        // A negative interval shows as zero.
        assertEquals("00:00:00", AppUtils.readableTimeInterval(-5000));
    }
}
