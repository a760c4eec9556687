/*
 * Native-ad implementation of ISdk for vivo. init stores the activity and splits the configured
 * vivo native ids into a banner list and an interstitial list. showBanner and showSpot pass the
 * stored activity and those lists to the BannerNUtils and InterstNativeUtils singletons, so init
 * must run first. Splash, loadSpot and onDestroy do nothing.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.manager.vivo.BannerNUtils;
import com.callevex.manager.vivo.InterstNativeUtils;
import com.callevex.sdk.Configure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VivoNativeSdk implements ISdk {
    private static VivoNativeSdk vivoNativeSdk;
    private Activity activity;

    private List<String> bannerlist = new ArrayList<>();
    private List<String> spotlist = new ArrayList<>();

    /**
     * Lazily creates one shared instance on the first call and returns it on every later call.
     */
    public static VivoNativeSdk getInstance() {
        if (vivoNativeSdk == null) {
            vivoNativeSdk = new VivoNativeSdk();
        }
        return vivoNativeSdk;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        splitIds();
    }

    // Splits the configured native ids between banner and interstitial
    private void splitIds() {
        List<String> nativeidList = Configure.getIdModel("vivo").getNativeidList();
        if (nativeidList != null && nativeidList.size() != 0) {
            if (nativeidList.size() < 1) {
                bannerlist.addAll(nativeidList);
                spotlist.addAll(nativeidList);
            } else {
                // Shuffles the ids, then moves the id at index i into spotlist while
                // spotlist.size()/bannerlist.size() is 0 under integer division. Each removal
                // shifts later ids down, so every other id moves. With 4 ids spot gets 2 and
                // banner 2; with 5, spot 3 and banner 2; with 1, spot takes it and bannerlist
                // stays empty.
                bannerlist.addAll(nativeidList);
                Collections.shuffle(bannerlist);
                for (int i = 0; i < bannerlist.size(); i++) {
                    if (spotlist.size()/bannerlist.size()<1){
                        spotlist.add(bannerlist.get(i));
                        bannerlist.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void showBanner(ViewGroup viewGroup) {
        BannerNUtils.getInstance(activity).setBannerView(viewGroup,bannerlist);
    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {
        BannerNUtils.getInstance(activity).destroy(viewGroup);
    }

    @Override
    public void showSpot(ViewGroup viewGroup) {
        InterstNativeUtils.getInstance(activity).setInterstNativeAdShow(spotlist);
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
