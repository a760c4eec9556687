/*
 * Checks that SdkManager picks its back-end from the vivo settings. With the shipped native ids,
 * the game screen shows native banner and interstitial views. With settings holding only bid and
 * spoid, the classic back-end reports exactly four AdReqUtils events, in order.
 */
package com.callevex;

import static com.callevex.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.callevex.manager.SdkManager;
import com.callevex.sdk.Configure;
import com.game.main.GameMain;
import com.xy.httpreq.AdReqUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void theBackEndIsPickedFromTheSettings() throws Exception {
        // Native ids: native ads.
        stock(0, null, Configure.getIdModel("vivo").getNativeidList().toArray(new String[0]));
        Activity game = Robolectric.buildActivity(GameMain.class).setup().get();
        assertTrue(text(game.getWindow().getDecorView(), "native_banner_details").startsWith("Details of vivo-native-"));
        SdkManager.getInstance().showSpot();
        idle(0);
        assertTrue(text(game.getWindow().getDecorView(), "native_title").startsWith("Ad vivo-native-"));

        // No native ids: vivo's classic ads.
        reset();
        // No nativeidList and no nativeid, so init chooses VivoNewSdk.
        Configure.load("{\"vivo\":{\"bid\":\"b1\",\"spoid\":\"s1\"}}");
        stock(0, null, "b1", "s1");
        Robolectric.buildActivity(GameMain.class).setup();
        SdkManager.getInstance().showSpot();
        idle(0);
        // The banner's request and show come from the game launch, and the spot's pair comes from
        // showSpot, in that order.
        assertEquals(Arrays.asList("banner/request/unknown", "banner/show/unknown", "spot/request/unknown", "spot/show/unknown"),
                AdReqUtils.getInstance().events);
    }
}
