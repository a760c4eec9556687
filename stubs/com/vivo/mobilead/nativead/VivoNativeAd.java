// Stand-in for vivo's ad SDK, an ad service: loads a native ad from AdInventory.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.AdInventory;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdInventory.serve(params.posId,
                ad -> listener.onADLoaded(Collections.singletonList(new NativeResponse(ad, listener))),
                listener::onNoAD);
    }
}
