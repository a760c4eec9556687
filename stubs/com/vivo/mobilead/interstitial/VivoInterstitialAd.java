// Stand-in for vivo's ad SDK, an ad service: a classic interstitial from
// AdInventory, shown as a plain full-screen view with the ad's title and a close button.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.AdInventory;
import com.vivo.mobilead.listener.IAdListener;

public class VivoInterstitialAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;
    private NativeResponse ad;

    public VivoInterstitialAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdInventory.serve(posId, ad -> {
            this.ad = ad;
            listener.onAdReady();
        }, listener::onAdFailed);
    }

    // Shows the loaded ad over the activity content, until its close button is clicked.
    public void showAd() {
        if (ad == null) {
            return;
        }
        LinearLayout adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setOnClickListener(v -> listener.onAdClick());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> ((ViewGroup) adView.getParent()).removeView(adView));
        adView.addView(title);
        adView.addView(close);
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
