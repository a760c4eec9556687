// Stand-in for vivo's ad SDK, an ad service: one ad, as stocked in AdInventory
// and as served to a request.
package com.vivo.ad.nativead;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final int appStatus;
    private NativeAdListener listener;

    // imgUrl may be null; appStatus: 0 not installed, 1 installed, else unknown.
    public NativeResponse(String title, String desc, String imgUrl, int appStatus) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.appStatus = appStatus;
    }

    // The stocked ad as served to the request that listener belongs to.
    public NativeResponse(NativeResponse ad, NativeAdListener listener) {
        this(ad.title, ad.desc, ad.imgUrl, ad.appStatus);
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImgUrl() {
        return imgUrl == null ? Collections.emptyList() : Collections.singletonList(imgUrl);
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public void registerView(View adView, View clickView) {
        clickView.setOnClickListener(v -> listener.onClick(this));
    }
}
