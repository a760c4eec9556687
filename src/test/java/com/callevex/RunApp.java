/*
 * Runs the app from launch under Robolectric and prints what the screen shows at each step. It
 * stocks an ad for every native and classic vivo id, backed by a served image, and grants the two
 * permissions. It then starts the splash activity, advances the main looper 5 s, and starts the
 * activity the splash launched as GameMain. Finally it prints the game screen with its banner and
 * again after an interstitial request. Real sleeps let image fetches finish on their own threads
 * before the looper runs the posted callbacks.
 */
package com.callevex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.manager.SdkManager;
import com.callevex.manager.vivo.VivoSplash;
import com.game.main.GameMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/**
 * The start: does the host's part (the ad network, Android), then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() throws Exception {
        // The ad network: an image server, and an ad for each id in the shipped settings.
        String img = TestSupport.imageServer(new ByteArrayOutputStream()) + "/ad.png";
        // App status 0 for every stocked ad. A null image URL is never used here.
        TestSupport.stock(0, img, TestSupport.NATIVE_IDS);
        TestSupport.stock(0, img, "vivo-banner-1", "vivo-interstitial-1", "vivo-splash-1");

        // Android: launches the app with both permissions granted, then the activity it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup takes the splash through its start callbacks, so its own timing begins from here.
        VivoSplash splash = Robolectric.buildActivity(VivoSplash.class).setup().get();
        print("splash", splash);
        // Advances Robolectric's main-looper clock by 5000 ms so the splash's scheduled work runs.
        TestSupport.idle(5000);
        // This is the intent the splash passed to startActivity. If it started nothing, next is
        // null and the run fails at getComponent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", started: " + next.getComponent().getClassName());
        // The activity is launched with the splash's own intent so it sees any extras it was
        // given.
        GameMain game = Robolectric.buildActivity(GameMain.class, next).setup().get();
        // A real sleep for the HTTP threads, then idle to run what they posted to the main thread.
        Thread.sleep(1000);
        TestSupport.idle(1000);
        print("game with banner", game);
        SdkManager.getInstance().showSpot();
        Thread.sleep(1000);
        TestSupport.idle(1000);
        print("game with interstitial", game);
    }

    private static void print(String what, Activity activity) {
        System.out.println("== " + what);
        dump(activity.findViewById(android.R.id.content));
    }

    private static void dump(View view) {
        // Prints only text views with text and image views holding a bitmap, recursing through
        // groups and ignoring everything else. Newlines become " | " so each view takes one output
        // line.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText().toString().replace("\n", " | "));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
            System.out.println("  image: " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
