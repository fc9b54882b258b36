/*
 * Robolectric tests of AdMobHelper on a screen 400dp wide. The first test checks that an adaptive
 * banner replaces whatever its container held, takes the screen's width, and reports its load
 * through the callback. The second test checks that preloaded banners are stored per ad unit, each
 * handed out once after it loads, and dropped by clearPreloadedAds.
 */
package com.ixvobex.invitemore;

import static com.ixvobex.invitemore.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers fix the width at 400dp, which is the banner width expected below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class AdMobHelperTest {

    @Test
    public void adaptiveBannerFillsItsContainerAndReportsLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A placeholder child lets the test prove the banner replaces the container's contents
        // rather than being added to them.
        container.addView(new FrameLayout(activity));
        // A one-element array, so the anonymous callback can change the count.
        int[] loaded = {0};

        AdView banner = AdMobHelper.createAndLoadAdaptiveBanner(activity, container, "unit", false,
                new AdMobHelper.AdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        loaded[0]++;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                    }
                });

        assertEquals(1, container.getChildCount());
        assertSame(banner, container.getChildAt(0));
        assertEquals(400, banner.getAdSize().getWidth());
        // The load is reported later, so waitFor runs the main looper until the callback has fired
        // once.
        waitFor(() -> loaded[0] == 1);
    }

    @Test
    public void preloadedBannersAreHandedOutOnceAndClearedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobHelper.preloadBannerAd(activity, "first", false);
        AdMobHelper.preloadBannerAd(activity, "second", false);
        // Before the main looper runs, the load has not been reported, so nothing is available
        // yet.
        assertNull(AdMobHelper.getPreloadedAd("first"));

        // The stand-in reports each load on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdMobHelper.getPreloadedAd("first"));
        // The first get hands the ad out, and a second get for the same unit finds nothing.
        assertNull(AdMobHelper.getPreloadedAd("first"));

        // "second" has loaded but was never taken; clearing drops it.
        AdMobHelper.clearPreloadedAds();
        assertNull(AdMobHelper.getPreloadedAd("second"));
    }
}
