/*
 * Requests a vivo interstitial for an id and shows it from the ready callback, with no separate
 * show step. Each request, ready, show, failure and click is counted in RecordAd under the Spot
 * type and through AdReqUtils.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.util.Log;

import com.callevex.manager.RecordAd;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

/**
 * Loads vivo's classic interstitial and shows it once it is ready.
 */
public class InterstUtils {
    public static String TAG = "Vivo_InterstUtils";

    private static InterstUtils interstUtils;
    private Activity activity;

    private VivoInterstitialAd vivoInterstitialAd;

    public InterstUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the instance on the first call only. Later calls keep the first activity and ignore
     * the one passed.
     */
    public static InterstUtils getInstance(Activity activity) {
        if (interstUtils == null) {
            interstUtils = new InterstUtils(activity);
        }
        return interstUtils;
    }

    /**
     * Each call builds a new ad and replaces the stored one before loading it.
     */
    public void setInterst(String spoid) {
        vivoInterstitialAd = new VivoInterstitialAd(activity, spoid, new IAdListener() {
            @Override
            public void onAdReady() {
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.ready);
                // Showing happens as soon as loading finishes, so callers only ever call
                // setInterst.
                vivoInterstitialAd.showAd();
                AdReqUtils.getInstance().setRecord(AdType.spot, AdType.show, AdType.unknown);
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.show);
            }

            @Override
            public void onAdFailed(AdError adError) {
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.fail);
                // A failure is counted and logged with the AdError text. Nothing is retried here.
                Log.e(TAG, "插屏广告获取失败" + adError.toString());
            }

            @Override
            public void onAdClick() {
                AdReqUtils.getInstance().setRecord(AdType.spot, AdType.onclick, AdType.unknown);
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.click);
            }
        });
        vivoInterstitialAd.loadAd();
        AdReqUtils.getInstance().setRecord(AdType.spot, AdType.request, AdType.unknown);
        RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.req);
    }
}
