// Stand-in for vivo's ad SDK, an ad service: a classic banner from AdInventory,
// drawn as a plain view with the ad's title.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.AdInventory;
import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final String posId;
    private final IAdListener listener;
    private final TextView adView;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        adView = new TextView(activity);
        adView.setOnClickListener(v -> listener.onAdClick());
    }

    public void loadAd() {
        AdInventory.serve(posId, ad -> {
            adView.setText(ad.getTitle());
            listener.onAdReady();
        }, listener::onAdFailed);
    }

    public View getAdView() {
        return adView;
    }
}
