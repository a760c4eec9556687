// Stand-in for vivo's ad SDK, an ad service: a splash ad from AdInventory, shown as
// a plain full-screen view over the activity and dismissed after a few seconds.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.AdInventory;

public class VivoSplashAd {
    public static final int SHOW_TIME = 3000;
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView adView;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            close();
            listener.onADDismissed();
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdInventory.serve(params.posId, ad -> {
            adView = new TextView(activity);
            adView.setText(params.appTitle + "\n" + params.appDesc + "\n" + ad.getTitle());
            adView.setOnClickListener(v -> listener.onADClicked());
            activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            handler.postDelayed(dismiss, SHOW_TIME);
        }, listener::onNoAD);
    }

    public void close() {
        handler.removeCallbacks(dismiss);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
