package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.sdk.Configure;
import com.callevex.sdk.IdModel;

// The game's entry to the ads: picks the back-end from the settings and passes the calls on.
public class SdkManager {
    private static SdkManager sdkManager;
    private ISdk sdk;
    // The banners' own container, laid over the activity content.
    private FrameLayout bannerView;

    public static SdkManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    // Native ads when the vivo settings hold native ids, else vivo's classic ads.
    public void init(Activity activity) {
        IdModel idModel = Configure.getIdModel("vivo");
        boolean hasNative = !idModel.getNativeidList().isEmpty() || !idModel.getNativeid().isEmpty();
        sdk = hasNative ? VivoNativeSdk.getInstance() : VivoNewSdk.getInstance();
        sdk.init(activity);
        bannerView = new FrameLayout(activity);
        activity.addContentView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showBanner() {
        sdk.showBanner(bannerView);
    }

    public void showSpot() {
        sdk.showSpot(bannerView);
    }
}
