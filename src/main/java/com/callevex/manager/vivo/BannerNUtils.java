/*
 * Shows vivo native ads as a rotating bottom banner in a container the caller supplies.
 * setBannerView stores the container and id list, then calls setBannerNative. That method clears
 * the old banner, picks the next id round-robin, schedules its own rerun and loads an ad. A load
 * fills the container through setBanner; a failure retries with the next id or falls back to
 * SdkManager. One singleton holds the container, list, rotation counter and failure counter for
 * all these calls.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.common.utils.ScreenUtils;
import com.ly.http.HttpUtils;
import com.callevex.manager.DpUtils;
import com.callevex.manager.RecordAd;
import com.callevex.manager.SdkManager;
import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.ArrayList;
import java.util.List;

public class BannerNUtils {
    public static String TAG = "Vivo_BannerUtils";
    public static BannerNUtils bannerNUtils;
    private Activity activity;

    private ViewGroup mviewGroup;
    private VivoNativeAd vivoNativeAd;
    private String nativeid;
    private int bannernum;
    /**
     * Consecutive load failures; reset to 0 on any successful load and compared with the id count
     * to bound retries.
     */
    private int errornum;
    private List<String> bannerlist = new ArrayList<>();
    //banner轮播时间
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // setBannerNative reposts this runnable on every run, so the banner keeps refreshing
            // until destroy or the no-id failure path removes it.
            setBannerNative();
        }
    };
    /**
     * The no-argument constructor binds it to the looper of the thread that builds the singleton.
     */
    Handler handler = new Handler();



    public BannerNUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the activity from the first call; activities passed later are ignored.
     */
    public static BannerNUtils getInstance(Activity activity) {
        if (bannerNUtils == null) {
            bannerNUtils = new BannerNUtils(activity);
        }
        return bannerNUtils;
    }

    /**
     * Stores the list by reference and starts the rotation at once.
     */
    public void setBannerView(ViewGroup viewGroup, List<String> bannerlist) {
        mviewGroup = viewGroup;
        this.bannerlist = bannerlist;
        setBannerNative();
    }

    public void setBannerNative() {
        // Cancels any pending refresh before a new one is posted below, so only one rotation timer
        // is queued.
        destroy(mviewGroup);
        if (bannerlist.size() > 0) {
            // Round-robin: with ids [a, b], bannernum 0, 1, 2 picks a, b, a. The counter is never
            // reset. With an empty list, the single native id from the vivo config is used.
            nativeid = bannerlist.get(bannernum % bannerlist.size());
            bannernum++;
        } else {
            nativeid = Configure.getIdModel("vivo").getNativeid();
        }

        // The "refTime" setting in seconds, or 15 when it is below 1. It is posted before the
        // load, so the next rotation is scheduled whether or not this load succeeds.
        int refTime = Configure.getInt(activity, "refTime") < 1 ? 15 : Configure.getInt(activity, "refTime");
        handler.postDelayed(runnable, refTime * 1000);
        vivoNativeAd = new VivoNativeAd(activity, new NativeAdParams.Builder(nativeid).build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.ready);
                errornum = 0;
                if (!list.isEmpty()) {
                    NativeResponse response = list.get(0);
                    if (response != null) {
                        setBanner(response, mviewGroup);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.fail);
                Log.e(TAG, "原生广告获取失败" + adError.toString());
                errornum++;
                // With ids, a failure retries at once with the next id until errornum reaches the
                // list size, so 3 ids allow 2 immediate retries. The refresh posted by the last
                // attempt stays queued. Without ids, failures 1 to 4 call SdkManager.showBanner
                // and the refresh is cancelled.
                if (bannerlist.size() > 0) {
                    if (errornum < bannerlist.size()) {
                        setBannerNative();
                    }
                } else {
                    if (errornum < 5) {
                        SdkManager.getInstance().showBanner();
                    }
                    handler.removeCallbacks(runnable);
                }

            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                AdReqUtils.getInstance().setRecord(AdType.nativebanner, AdType.onclick, AdType.unknown);
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.click);
            }

        });
        vivoNativeAd.loadAd();
        AdReqUtils.getInstance().setRecord(AdType.nativebanner, AdType.request, AdType.unknown);
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.req);
    }

    private void setBanner(final NativeResponse response, final ViewGroup viewGroup) {
        // Height is the "bannerh" setting, or 72 when it is below 1, converted by DpUtils.dpAdapt
        // with 360 and pinned to the bottom at full width.
        int bannerh = Configure.getInt(activity, "bannerh") < 1 ? 72 : Configure.getInt(activity, "bannerh");
        FrameLayout.LayoutParams banparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DpUtils.dpAdapt(activity, bannerh, 360.0F));
        banparams.gravity = Gravity.BOTTOM;

        // Layout and view ids are resolved by name at runtime, so the native_banner layout must
        // define each id looked up here.
        View nativebannerView = activity.getLayoutInflater().inflate(Utils.getId(activity, "layout", "native_banner"), null);
        ImageView native_banner_close = nativebannerView.findViewById(Utils.getfindId(activity, "native_banner_close"));
        ImageView native_banner_img = nativebannerView.findViewById(Utils.getfindId(activity, "native_banner_img"));
        TextView native_banner_title = nativebannerView.findViewById(Utils.getfindId(activity, "native_banner_title"));
        TextView native_banner_details = nativebannerView.findViewById(Utils.getfindId(activity, "native_banner_details"));
        TextView native_banner_comeon = nativebannerView.findViewById(Utils.getfindId(activity, "native_banner_comeon"));
        if (response.getImgUrl() != null && response.getImgUrl().size() > 0) {
            int visibleFrameWidth = ScreenUtils.getVisibleFrameWidth(activity);
            // Only the first image URL is fetched, asynchronously; it is set when it arrives and a
            // failure is ignored.
            HttpUtils.getInstance().get(response.getImgUrl().get(0)).enqueue(new BitmapCacheCallbackImpl(activity, response.getImgUrl().get(0), visibleFrameWidth, visibleFrameWidth) {
                @Override
                public void onSuccess(Bitmap iconBitmap) {
                    native_banner_img.setImageBitmap(iconBitmap);
                }

                @Override
                public void onFail(String fileCachePath) {

                }

                @Override
                public void onLoading(long total, long current) {
                }
            });
        }
        native_banner_title.setText(response.getTitle() != null ? response.getTitle() : "");
        native_banner_details.setText(response.getDesc() != null ? response.getDesc() : "");
        // Close only empties the container; the queued refresh still runs, so a new banner appears
        // after the interval.
        native_banner_close.setOnClickListener(v -> {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        });
        // The action text follows the app status: 0 and 1 each get their own string, and any other
        // value gets a third.
        switch (response.getAPPStatus()) {
            case 0:
                native_banner_comeon.setText(Utils.getStringId(activity, "banner_typ1"));
                break;
            case 1:
                native_banner_comeon.setText(Utils.getStringId(activity, "banner_typ2"));
                break;
            default:
                native_banner_comeon.setText(Utils.getStringId(activity, "banner_typ3"));
                break;
        }
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.show);
        AdReqUtils.getInstance().setRecord(AdType.nativebanner, AdType.show, AdType.unknown);
        response.registerView(nativebannerView, native_banner_comeon);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(nativebannerView, banparams);
        }
    }

    public void destroy(ViewGroup viewGroup) {
        // A null container only stops the timer.
        handler.removeCallbacks(runnable);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }
}
