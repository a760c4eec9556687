/*
 * Tests the classic back-end. With nothing stocked, a banner or interstitial request fails and is
 * counted. A stocked id is shown: the banner as a text view at the bottom of the banners
 * container, and the interstitial as an overlay on the content view whose second child closes it.
 */
package com.callevex;

import static com.callevex.TestSupport.*;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.manager.DpUtils;
import com.callevex.manager.VivoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoNewSdkTest extends AdScreen {
    private VivoNewSdk sdk;

    @Before
    public void setUp() {
        // AdScreen's @Before runs first and clears the singletons, so this binds a new instance to
        // this test's activity.
        sdk = VivoNewSdk.getInstance();
        sdk.init(activity);
    }

    @Test
    public void bannerIsShownAtTheBottomUntilClosed() {
        // Nothing stocked: no banner, and the failure is reported.
        sdk.showBanner(banners);
        idle(0);
        // The failed load leaves the container empty and counts one Banner_fail.
        assertEquals(0, banners.getChildCount());
        assertEquals(1, count("Banner_fail"));

        stock(0, null, "vivo-banner-1");
        sdk.showBanner(banners);
        idle(0);
        TextView banner = (TextView) banners.getChildAt(0);
        assertEquals("Ad vivo-banner-1", banner.getText().toString());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // 64 design units scaled on a 360-unit width.
        assertEquals(DpUtils.dpAdapt(activity, 64, 360), params.height);
        sdk.closeBanner(banners);
        assertEquals(0, banners.getChildCount());
    }

    @Test
    public void interstitialIsLoadedThenShownUntilClosed() {
        sdk.showSpot(null);
        idle(0);
        // Only the banners container is in the content view, so no overlay was added.
        assertEquals(1, content.getChildCount());
        assertEquals(1, count("Spot_fail"));

        stock(0, null, "vivo-interstitial-1");
        sdk.showSpot(null);
        idle(0);
        ViewGroup spot = (ViewGroup) content.getChildAt(1);
        assertEquals("Ad vivo-interstitial-1", ((TextView) spot.getChildAt(0)).getText().toString());
        // The overlay's second child is its close control. Clicking it removes the overlay.
        spot.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
    }
}
