/*
 * Tests the native back-end on AdScreen's activity. It covers how the listed native ids are split
 * between banner and interstitial, the banner's placement, refresh and close, the interstitial
 * overlay and its close control, defaults for unset settings, and retry counts when loads fail.
 * The interstitial is looked up as the last child of the content view, above the banners'
 * FrameLayout.
 */
package com.callevex;

import static com.callevex.TestSupport.*;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.callevex.manager.DpUtils;
import com.callevex.manager.SdkManager;
import com.callevex.manager.VivoNativeSdk;
import com.callevex.sdk.Configure;
import com.game.main.GameMain;
import com.xy.httpreq.AdReqUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeSdkTest extends AdScreen {
    /**
     * Settings with a single nativeid and no nativeidList, so sizes and times are unset.
     */
    private static final String NO_LIST = "{\"vivo\":{\"nativeid\":\"vivo-native-0\"}}";
    private VivoNativeSdk sdk;

    /**
     * Stocks all six native ids with the given app status before init, so every load succeeds.
     */
    private void start(int appStatus) {
        stock(appStatus, null, NATIVE_IDS);
        sdk = VivoNativeSdk.getInstance();
        sdk.init(activity);
    }

    /**
     * The banners container is child 0, so any later child is the interstitial overlay. Returns
     * null when only the banners are left.
     */
    private View spot() {
        return content.getChildCount() > 1 ? content.getChildAt(content.getChildCount() - 1) : null;
    }

    /**
     * Converts a design size on a 360-unit width into this screen's pixels, the same way the
     * module scales.
     */
    private int px(int size) {
        return DpUtils.dpAdapt(activity, size, 360);
    }

    @Test
    public void idsAreSplitBetweenSpotAndBanner() throws Exception {
        start(0);
        sdk.showBanner(banners);
        Set<String> banner = new HashSet<>();
        Set<String> spot = new HashSet<>();
        // Four rounds. Each round reads the banner title, advances one 30 s refresh, then requests
        // a spot and reads its title.
        for (int i = 0; i < 4; i++) {
            idle(0);
            banner.add(text(banners, "native_banner_title"));
            idle(30_000);
            sdk.showSpot(null);
            idle(0);
            spot.add(text(spot(), "native_title"));
        }
        // The banner cycles through 2 ids and the spot through 3. Merging gives 5, so no id is
        // used by both.
        assertEquals(2, banner.size());
        assertEquals(3, spot.size());
        spot.addAll(banner);
        assertEquals(5, spot.size());

        // A single id goes to the spot; the banner falls back to nativeid.
        reset();
        // A one-entry list goes to the spot, so the banner loads nativeid instead.
        Configure.load("{\"vivo\":{\"nativeidList\":[\"vivo-native-1\"],\"nativeid\":\"vivo-native-0\"}}");
        start(0);
        sdk.showBanner(banners);
        sdk.showSpot(null);
        idle(0);
        assertEquals("Ad vivo-native-0", text(banners, "native_banner_title"));
        assertEquals("Ad vivo-native-1", text(spot(), "native_title"));
    }

    @Test
    public void bannerIsFilledAtTheBottomAndRefreshedWithTheNextId() {
        start(0);
        sdk.showBanner(banners);
        idle(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The shipped settings give a height of 64 design units. The unset default of 72 is
        // checked further down.
        assertEquals(px(64), params.height);
        String first = text(banners, "native_banner_title");
        // substring(3) strips the "Ad " prefix, so the details must name the same id as the title.
        assertEquals("Details of " + first.substring(3), text(banners, "native_banner_details"));
        // App status 0, 1 and 2 select the labels banner_typ1, banner_typ2 and banner_typ3.
        assertEquals(activity.getString(R.string.banner_typ1), text(banners, "native_banner_comeon"));

        // Restocking with status 1 changes only what the next load returns.
        stock(1, null, NATIVE_IDS);
        // At 29 s the first banner is still shown. One more second reaches the 30 s refresh, which
        // loads the next id.
        idle(29_000);
        assertEquals(first, text(banners, "native_banner_title"));
        idle(1_000);
        assertNotEquals(first, text(banners, "native_banner_title"));
        assertEquals(activity.getString(R.string.banner_typ2), text(banners, "native_banner_comeon"));
        stock(2, null, NATIVE_IDS);
        idle(30_000);
        // Another 30 s brings back the first title, since the banner alternates between its two
        // ids.
        assertEquals(first, text(banners, "native_banner_title"));
        assertEquals(activity.getString(R.string.banner_typ3), text(banners, "native_banner_comeon"));

        // A click is counted both as a nativebanner event in AdReqUtils and as Banner_click in
        // RecordAd.
        find(banners, "native_banner_comeon").performClick();
        assertTrue(AdReqUtils.getInstance().events.contains("nativebanner/onclick/unknown"));
        assertEquals(1, count("Banner_click"));
        find(banners, "native_banner_close").performClick();
        assertEquals(0, banners.getChildCount());
    }

    @Test
    public void closeBannerStopsTheRefresh() {
        start(0);
        sdk.showBanner(banners);
        idle(0);
        sdk.closeBanner(banners);
        idle(60_000);
        assertEquals(0, banners.getChildCount());
        // Only the first request is counted, so closing stopped every later refresh.
        assertEquals(1, count("Banner_req"));
    }

    @Test
    public void interstitialIsLaidOverTheContentUntilClosedOrClicked() {
        start(1);
        sdk.showSpot(null);
        idle(0);
        assertEquals(activity.getString(R.string.banner_typ2), text(spot(), "native_comeon"));
        View close = find(spot(), "native_close");
        // With the shipped settings, the touch area is 36 design units wide and the icon 28, at
        // half opacity.
        assertEquals(px(36), find(spot(), "native_close_touch").getLayoutParams().width);
        assertEquals(px(28), close.getLayoutParams().width);
        assertEquals(0.5f, close.getAlpha(), 0.001f);
        // Tapping the touch area removes the overlay.
        find(spot(), "native_close_touch").performClick();
        assertNull(spot());

        sdk.showSpot(null);
        idle(0);
        // Tapping the call-to-action also removes the overlay and reports a nativespot click.
        find(spot(), "native_comeon").performClick();
        assertNull(spot());
        assertTrue(AdReqUtils.getInstance().events.contains("nativespot/onclick/unknown"));

        // Two quick requests leave one overlay, which one tap closes.
        sdk.showSpot(null);
        sdk.showSpot(null);
        idle(0);
        find(spot(), "native_close_touch").performClick();
        assertNull(spot());
    }

    @Test
    public void unsetSizesAndTimesFallBackToDefaults() throws Exception {
        Configure.load(NO_LIST);
        start(0);
        sdk.showBanner(banners);
        sdk.showSpot(null);
        idle(0);
        assertEquals(px(72), banners.getChildAt(0).getLayoutParams().height);
        // Unset, both the touch area and the icon are 24 design units wide, and the icon is fully
        // opaque.
        assertEquals(px(24), find(spot(), "native_close_touch").getLayoutParams().width);
        assertEquals(px(24), find(spot(), "native_close").getLayoutParams().width);
        assertEquals(1f, find(spot(), "native_close").getAlpha(), 0f);
        // The default refresh is 15 s: one request at 14 s, a second one at 15 s.
        idle(14_000);
        assertEquals(1, count("Banner_req"));
        idle(1_000);
        assertEquals(2, count("Banner_req"));
    }

    @Test
    public void failuresTryEachListedIdOnceOrHandBackToSdkManager() throws Exception {
        // Nothing is stocked after AdScreen's reset, so every load fails.
        VivoNativeSdk.getInstance().init(activity);
        VivoNativeSdk.getInstance().showBanner(banners);
        VivoNativeSdk.getInstance().showSpot(null);
        idle(0);
        // After the failures, the banner has requested 2 times and the native spot 3 times.
        assertEquals(2, count("Banner_req"));
        assertEquals(3, count("SpotNat_req"));
        idle(30_000);
        // The 30 s refresh still runs after the failures and adds one banner request.
        assertEquals(3, count("Banner_req"));

        // Without a list, SdkManager is asked again four times, and the refresh stops.
        VivoNativeSdk.getInstance().closeBanner(banners);
        reset();
        Configure.load(NO_LIST);
        // Launching GameMain runs SdkManager.init, which picks the native back-end from nativeid
        // and shows a banner.
        Robolectric.buildActivity(GameMain.class).setup();
        SdkManager.getInstance().showSpot();
        idle(0);
        // The counters live in SharedPreferences and survive reset, so 3 are carried over. The
        // banner and the spot add 5 each: one load plus four repeats through SdkManager.
        assertEquals(3 + 5, count("Banner_req"));
        assertEquals(3 + 5, count("SpotNat_req"));
        // A minute later there are still no new banner requests, so the refresh has stopped.
        idle(60_000);
        assertEquals(3 + 5, count("Banner_req"));
    }
}
