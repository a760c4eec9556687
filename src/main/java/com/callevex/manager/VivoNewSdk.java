/*
 * Standard-ad implementation of ISdk for vivo. After init stores the activity, showBanner passes
 * the single banner id from the vivo id model to the BannerUtils singleton, and showSpot passes
 * the single interstitial id to the InterstUtils singleton. closeBanner tears the banner down; the
 * other methods do nothing.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.manager.vivo.BannerUtils;
import com.callevex.manager.vivo.InterstUtils;
import com.callevex.sdk.Configure;

public class VivoNewSdk implements ISdk {
    private static VivoNewSdk vivoNewSdk;

    private Activity activity;

    /**
     * Lazily created on the first call and shared afterwards.
     */
    public static VivoNewSdk getInstance() {
        if (vivoNewSdk == null) {
            vivoNewSdk = new VivoNewSdk();
        }
        return vivoNewSdk;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showBanner(ViewGroup viewGroup) {
        BannerUtils.getInstance(activity).setBannerView(Configure.getIdModel("vivo").getBid(),viewGroup);

    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {

        BannerUtils.getInstance(activity).destroy(viewGroup);
    }

    @Override
    public void showSpot(ViewGroup viewGroup) {

        InterstUtils.getInstance(activity).setInterst(Configure.getIdModel("vivo").getSpoid());
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {

    }

    @Override
    public void loadSpot() {

    }

    @Override
    public void onDestroy() {

    }
}
