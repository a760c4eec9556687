/*
 * Sets the calls that each ad back-end answers. SdkManager calls init with the activity before it
 * forwards any show call, and the show and close calls get the container to draw into.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad back-end, driven by SdkManager.
 */
public interface ISdk {
    void init(Activity activity);

    void showBanner(ViewGroup viewGroup);

    void closeBanner(ViewGroup viewGroup);

    void showSpot(ViewGroup viewGroup);

    void showSplash(ViewGroup viewGroup);

    void loadSpot();

    void onDestroy();
}
