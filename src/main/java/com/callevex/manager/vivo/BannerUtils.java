/*
 * Loads a vivo banner for one id and, once it is ready, puts its view at the bottom of the given
 * container at a height scaled from the bannerh setting. setBannerView first calls destroy, so
 * each new load empties the container and drops the previous ad reference. Each request, ready,
 * show, failure and click is counted both in RecordAd under the Banner type and through
 * AdReqUtils.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.manager.DpUtils;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

/**
 * Shows vivo's classic banner at the bottom of a container.
 */
public class BannerUtils {
    public static String TAG = "Vivo_BannerUtils";
    /**
     * The single shared instance, built by getInstance.
     */
    public static BannerUtils bannerUtils;
    private Activity activity;

    private VivoBannerAd vivoBannerAd;

    public BannerUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the instance on the first call only. Later calls return it still bound to the first
     * activity and ignore the one passed.
     */
    public static BannerUtils getInstance(Activity activity) {
        if (bannerUtils == null) {
            bannerUtils = new BannerUtils(activity);
        }
        return bannerUtils;
    }

    public void setBannerView(String bid, final ViewGroup viewGroup) {
        destroy(viewGroup);
        vivoBannerAd = new VivoBannerAd(activity, bid, new IAdListener() {
            @Override
            public void onAdReady() {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.ready);
                // An unset or non-positive bannerh falls back to 72 design units. For example,
                // bannerh 64 on a 1080 px wide screen gives 64 * 1080 / 360 = 192 px.
                int bannerh = Configure.getInt(activity, "bannerh") < 1 ? 72 : Configure.getInt(activity, "bannerh");
                FrameLayout.LayoutParams banparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DpUtils.dpAdapt(activity, bannerh, 360.0F));
                banparams.gravity = Gravity.BOTTOM;
                // After destroy the ad is dropped and its answer is not shown.
                if (vivoBannerAd != null && viewGroup != null) {
                    // Empties the container before adding, so only the newest banner view is in
                    // it.
                    viewGroup.removeAllViews();
                    viewGroup.addView(vivoBannerAd.getAdView(), banparams);
                }
                // The show is counted even when the check above skipped adding the view.
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.show);
                AdReqUtils.getInstance().setRecord(AdType.banner, AdType.show, AdType.unknown);
            }

            @Override
            public void onAdFailed(AdError adError) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.fail);
                Log.e(TAG, "banner广告获取失败" + adError.toString());
            }

            @Override
            public void onAdClick() {
                AdReqUtils.getInstance().setRecord(AdType.banner, AdType.onclick, AdType.unknown);
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.click);
            }
        });
        // The request is counted right after loadAd starts, in both counters.
        vivoBannerAd.loadAd();
        AdReqUtils.getInstance().setRecord(AdType.banner, AdType.request, AdType.unknown);
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.req);
    }

    /**
     * Forgets the current ad and empties the container. With a null container, only the field is
     * cleared.
     */
    public void destroy(ViewGroup viewGroup) {
        vivoBannerAd = null;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }
}
