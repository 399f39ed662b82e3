/*
 * Tests the ad gates in SevenUtils. isload compares the current time with CommonData.endTime plus
 * the channel's day count, and isBaiduAdShow counts days of use from a time stored in SPUtils.
 * Times are built relative to now, so the results do not depend on the date the tests run.
 */
package com.sybelia.metronome.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sybelia.metronome.SPUtils;
import com.yyes.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SevenUtilsTest {

    /**
     * A negative count gives a future time; the long constant makes the product a long, so large
     * counts do not overflow an int.
     */
    private static String hoursAgo(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                .format(new Date(System.currentTimeMillis() - hours * 3600_000L));
    }

    @Test
    public void isloadShowsAdsOnlyAfterEndTimePlusTheChannelsDays() {
        Application app = RuntimeEnvironment.getApplication();
        // MyApp ran SevenUtils.init: the manifest's channel (xiaomi) waits one day past endTime.
        assertEquals(1, CommonData.day_xiaomi);
        // Twelve hours past endTime is under the one-day wait, so ads stay hidden; 36 hours is
        // past it.
        CommonData.endTime = hoursAgo(12);
        assertEquals(SevenUtils.hindAd, SevenUtils.isload(app));
        CommonData.endTime = hoursAgo(36);
        assertEquals(SevenUtils.showAd, SevenUtils.isload(app));
    }

    @Test
    public void isBaiduAdShowCountsOneDayOfUseEvery24Hours() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(SevenUtils.isBaiduAdShow(app));
        // Repeat calls on the same day leave the count at 1 and return false.
        assertFalse(SevenUtils.isBaiduAdShow(app));
        assertEquals(1, SPUtils.getHuaweiNum(app));
        // Sets the stored time, in seconds, to one day and one second ago, so the next call counts
        // a new day.
        SPUtils.setHuaweiTime(app, (System.currentTimeMillis() / 1000 - 86401) + "");
        assertTrue(SevenUtils.isBaiduAdShow(app));
        // From the second day on, the date rule is skipped.
        CommonData.endTime = hoursAgo(-48);
        // Even with endTime two days ahead, isload now returns showAd.
        assertEquals(SevenUtils.showAd, SevenUtils.isload(app));
    }
}
