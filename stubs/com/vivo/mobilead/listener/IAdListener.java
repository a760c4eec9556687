// Stand-in for vivo's ad SDK, an ad service: what a classic banner or
// interstitial request reports.
package com.vivo.mobilead.listener;

import com.vivo.ad.model.AdError;

public interface IAdListener {
    void onAdReady();

    void onAdFailed(AdError error);

    void onAdClick();
}
