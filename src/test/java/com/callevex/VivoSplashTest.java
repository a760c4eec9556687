/*
 * Robolectric tests for the VivoSplash launch screen: each test resets shared state and stocks a
 * splash ad, then builds the activity with or without the two runtime permissions. Each test
 * checks what the screen shows, when it starts GameMain and finishes, and which report events
 * reach AdReqUtils. The timing rests on VivoSplashAd, which removes its view and reports dismissal
 * SHOW_TIME ms after it presents.
 */
package com.callevex;

import static com.callevex.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.manager.vivo.VivoSplash;
import com.game.main.GameMain;
import com.vivo.mobilead.AdInventory;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.xy.httpreq.AdReqUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VivoSplashTest {
    /**
     * Both permissions must be granted for the splash ad to be requested. The refusal test
     * compares the requested array against this one in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.stock(0, null, "vivo-splash-1");
    }

    /**
     * Grants come before setup() because VivoSplash checks permissions while it is created, and
     * setup() drives it through create, start and resume.
     */
    private static ActivityController<VivoSplash> launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(VivoSplash.class).setup();
    }

    /**
     * Going to the game means both launching GameMain and finishing the splash, so back cannot
     * return to it.
     */
    private static void assertGameStarted(Activity splash) {
        assertEquals(GameMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdIsShownThenTheGameStarts() {
        VivoSplash splash = launch(true).get();
        // VivoSplashAd adds its view with addContentView, which appends it to the content frame,
        // so index 0 holds the ad only if VivoSplash sets no content view of its own.
        TextView ad = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The ad text is built as appTitle, appDesc and the ad title joined by newlines, so this
        // prefix shows that VivoSplash passed the app name as the splash title.
        assertTrue(ad.getText().toString().startsWith(splash.getString(R.string.app_name) + "\n"));
        ad.performClick();
        // Dismissal is posted SHOW_TIME (3000) ms after the ad presents, so at 2500 ms the game
        // must not have started yet.
        idle(VivoSplashAd.SHOW_TIME - 500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(500);
        assertGameStarted(splash);
        // Entries read "where/what" for setEventsOther and "type/event/position" for setRecord, in
        // the order they were reported; the click must add exactly one onclick entry.
        assertEquals(Arrays.asList("activity/splash", "splash/request/first", "splash/show/first", "splash/onclick/first"),
                AdReqUtils.getInstance().events);
        assertEquals(1, TestSupport.count("Splash_click"));
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() {
        // The activity is paused before the 3000 ms dismissal fires, so VivoSplash is expected to
        // hold the game start until it resumes.
        ActivityController<VivoSplash> controller = launch(true).pause();
        idle(VivoSplashAd.SHOW_TIME);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertGameStarted(controller.resume().get());
    }

    @Test
    public void noAdStartsTheGameAtOnce() {
        // With nothing stocked, the ad request answers onNoAD. No idle call follows, so the game
        // must start as part of launch itself.
        AdInventory.clear();
        assertGameStarted(launch(true).get());
    }

    @Test
    public void refusedPermissionsOpenTheAppSettingsAndAreCheckedAgainOnReturn() {
        VivoSplash splash = launch(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // A grant result of -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so one refusal is
        // enough to show a toast and open the app details settings.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{-1, 0});
        assertNotNull(ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.callevex", settings.intent.getDataString());

        // Granting before the result arrives, and passing RESULT_CANCELED, checks that VivoSplash
        // re-checks the actual permission state on return rather than trusting the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AdReqUtils.getInstance().events.contains("splash/request/first"));
    }

    @Test
    public void backAndHomeAreConsumed() {
        VivoSplash splash = launch(true).get();
        // Back and home return true so they cannot leave the splash. Other keys fall through to
        // the default handling, which returns false for volume up.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, null));
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
