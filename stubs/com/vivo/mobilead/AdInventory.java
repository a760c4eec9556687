// Stand-in for vivo's ad service (not rebuilt here): the ads it has, kept in memory by position id.
// A test or the start stocks it; each request is answered from it on the main looper.
package com.vivo.mobilead;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AdInventory {
    private static final Map<String, NativeResponse> ADS = new HashMap<>();

    public static void stock(String posId, NativeResponse ad) {
        ADS.put(posId, ad);
    }

    public static void clear() {
        ADS.clear();
    }

    public static void serve(String posId, Consumer<NativeResponse> onAd, Consumer<AdError> onNoAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeResponse ad = ADS.get(posId);
            if (ad == null) {
                onNoAd.accept(new AdError("no ad for position " + posId));
            } else {
                onAd.accept(ad);
            }
        });
    }
}
