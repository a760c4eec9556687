/*
 * Shows a vivo native ad as a full-screen overlay on the activity's content.
 * setInterstNativeAdShow stores the id list and calls setInterstNativeAd. That method removes any
 * current overlay, picks the next id round-robin and loads an ad. A load builds the overlay in
 * setNatives; a failure retries with the next id or falls back to SdkManager.showSpot. One
 * singleton holds the overlay view and the counters, and destroy removes the overlay when the
 * close area is tapped or the ad is clicked.
 */
package com.callevex.manager.vivo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InterstNativeUtils {
    public static String TAG = "Vivo_InterstUtils";

    private static InterstNativeUtils interstNativeUtils;
    private Activity activity;

    private VivoNativeAd mVivoNativeAd;
    private View nativeview;
    private String posID;

    private int spotnum;
    private int errornum;
    private List<String> spotlist=new ArrayList<>();

    public InterstNativeUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazily created; it keeps the activity from the first call, and addContentView attaches every
     * overlay to that activity.
     */
    public static InterstNativeUtils getInstance(Activity activity) {
        if (interstNativeUtils == null) {
            interstNativeUtils = new InterstNativeUtils(activity);
        }
        return interstNativeUtils;
    }

    /**
     * Each call requests and shows one ad. There is no refresh timer, so ads are only requested
     * per call or retry.
     */
    public void setInterstNativeAdShow(List<String> spotlist) {
        this.spotlist=spotlist;
        setInterstNativeAd();
    }

    private void setInterstNativeAd() {
        destroy();
        if (spotlist.size()>0) {
            // spotnum keeps rising across calls, so successive shows cycle the ids: [a, b] yields
            // a, b, a. With no ids, the vivo config's single native id is used.
            posID = spotlist.get(spotnum%spotlist.size());
            spotnum++;
        }else {
            posID = Configure.getIdModel("vivo").getNativeid();
        }
        mVivoNativeAd = new VivoNativeAd(activity, new NativeAdParams.Builder(posID).build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.ready);
                // A success resets the failure count, and only the first response is shown.
                errornum=0;
                if (!list.isEmpty()) {
                    NativeResponse response = list.get(0);
                    if (response != null) {
                        setNatives(response);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.fail);
                Log.e(TAG, "原生广告获取失败" + adError.toString());
                errornum++;
                // With ids, retries run immediately until errornum reaches the list size, so 2 ids
                // allow one retry. Without ids, failures 1 to 4 hand over to SdkManager.showSpot
                // and the fifth stops.
                if (spotlist.size()>0){
                    if (errornum<spotlist.size()){
                        setInterstNativeAd();
                    }
                }
                else {
                    if (errornum<5){
                        SdkManager.getInstance().showSpot();
                    }
                }
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                AdReqUtils.getInstance().setRecord(AdType.nativespot, AdType.onclick, AdType.unknown);
                RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.click);
                // Clicking the ad also removes the overlay.
                destroy();
            }

        });
        mVivoNativeAd.loadAd();
        AdReqUtils.getInstance().setRecord(AdType.nativespot, AdType.request, AdType.unknown);
        RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.req);
    }

    private void setNatives(NativeResponse response) {
        LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        overlayParams.gravity = Gravity.CENTER;

        // A load that lands while an overlay is still up replaces it instead of stacking on it.
        destroy();
        nativeview = activity.getLayoutInflater().inflate(Utils.getLayoutId(activity, "native_lay"), null);
        View native_lay= nativeview.findViewById(Utils.getfindId(activity, "native_lay"));
        TextView native_close_touch = nativeview.findViewById(Utils.getfindId(activity, "native_close_touch"));
        // The close tap area is a square sized by the "touchSide" setting, or 24 when it is below
        // 1. It is converted by DpUtils.dpAdapt with 360 and centred in its parent.
        int touchSide = Configure.getInt(activity, "touchSide") < 1 ? 24 : Configure.getInt(activity, "touchSide");
        int touchSidePx = DpUtils.dpAdapt(activity, touchSide, 360.0F);
        RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(touchSidePx, touchSidePx);
        touchParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        native_close_touch.setLayoutParams(touchParams);

        ImageView native_close = nativeview.findViewById(Utils.getfindId(activity, "native_close"));
        int btnAlpha = Configure.getInt(activity, "btnAlpha");
        // Close icon alpha is btnAlpha/255 rounded half-up to two decimals, so 128 gives 0.50 and
        // 255 gives 1.00. Values of 1 or less leave the icon fully opaque.
        float alpha = btnAlpha > 1 ? new BigDecimal(btnAlpha).divide(new BigDecimal(255), 2, BigDecimal.ROUND_HALF_UP).floatValue() : 1;
        native_close.setAlpha(alpha);
        // The close icon side is the "btnSide" setting, or 24 when it is below 1.
        int btnSide = Configure.getInt(activity, "btnSide") >= 1 ? Configure.getInt(activity, "btnSide")  : 24;
        int btnSidePx = DpUtils.dpAdapt(activity, btnSide, 360.0F);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(btnSidePx, btnSidePx);
        native_close.setLayoutParams(closeParams);
        ImageView native_img = nativeview.findViewById(Utils.getfindId(activity, "native_img"));
        TextView native_title = nativeview.findViewById(Utils.getfindId(activity, "native_title"));
        TextView native_details = nativeview.findViewById(Utils.getfindId(activity, "native_details"));
        TextView native_comeon = nativeview.findViewById(Utils.getfindId(activity, "native_comeon"));
        // Only the first image URL is fetched, asynchronously, into native_img; a failed fetch is
        // ignored.
        if (response.getImgUrl() != null && response.getImgUrl().size() > 0) {
            int visibleFrameWidth = ScreenUtils.getVisibleFrameWidth(activity);
            HttpUtils.getInstance().get(response.getImgUrl().get(0)).tag(android.R.attr.tag).enqueue(new BitmapCacheCallbackImpl(activity, response.getImgUrl().get(0), visibleFrameWidth, visibleFrameWidth) {
                @Override
                public void onSuccess(Bitmap iconBitmap) {
                    native_img.setImageBitmap(iconBitmap);
                }

                @Override
                public void onFail(String fileCachePath) {

                }

                @Override
                public void onLoading(long total, long current) {
                }
            });
        }

        native_title.setText(response.getTitle() != null ? response.getTitle() : "");
        native_details.setText(response.getDesc() != null ? response.getDesc() : "");
        // Only the touch area closes the overlay; the close icon itself gets no listener here.
        native_close_touch.setOnClickListener(v -> destroy());
        // The button text follows the app status: 0, 1 and any other value each get a fixed
        // string.
        switch (response.getAPPStatus()) {
            case 0:
                native_comeon.setText("点击安装");
                break;
            case 1:
                native_comeon.setText("立即打开");
                break;
            default:
                native_comeon.setText("查看详细");
                break;
        }
        response.registerView(native_lay,native_comeon);
        AdReqUtils.getInstance().setRecord(AdType.nativespot, AdType.show, AdType.unknown);
        RecordAd.record(activity, RecordAd.Type.SpotNat, RecordAd.Action.show);
        // Added at full size over the activity's content. nativeview keeps the overlay so destroy
        // can detach it from its parent.
        activity.addContentView(nativeview, overlayParams);
    }



    /**
     * Detaches the current overlay if one exists and drops the ad reference. With nothing shown,
     * it only clears the reference.
     */
    public void destroy() {
        if (nativeview != null) {
            ViewGroup parentView = (ViewGroup) nativeview.getParent();
            parentView.removeView(nativeview);
            nativeview = null;
        }
        mVivoNativeAd = null;
    }

}
