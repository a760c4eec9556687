/*
 * Launch activity that shows a vivo splash ad and then starts GameMain. On Android M and later,
 * onCreate first checks runtime permissions. Missing ones are requested, and a refusal sends the
 * user to the app's settings screen; once all are held, fetchSplashAD loads the ad. Dismissal, a
 * missing ad or a failed setup each lead to toNextActivity. The canJump flag, shared by next,
 * onPause and onResume, keeps the switch to GameMain from happening while the activity is hidden.
 */
package com.callevex.manager.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.main.GameMain;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;

import java.util.ArrayList;
import java.util.List;

public class VivoSplash extends Activity implements SplashAdListener {

    private VivoSplashAd vivoSplashAd;

    /**
     * True while the activity is resumed, or once a dismissal has arrived while it was paused.
     */
    public boolean canJump = false;

    private static String APP_TITLE = "Vivo广告联盟";
    private static String APP_DESC = "让天下没有难做的广告";
    private final static int FETCH_TIME_OUT = 3000;

    /**
     * Request code for the settings screen; onActivityResult matches it to run the permission
     * check again.
     */
    private int reqCode = 20317;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.splash);
        checkPermissionThenFetch();

    }

    private void checkPermissionThenFetch() {
        // 权限动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Phone-state and external-storage-write are checked; every missing one is requested
        // together under code 1024.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denial; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, shows the toast and opens this app's details
        // settings. Returning from there repeats the check, so repeated refusals loop between the
        // two.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG)
                    .show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, reqCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == reqCode) {
            checkPermissionThenFetch();//再次执行权限检测
        }
    }

    private void fetchSplashAD(Activity activity, SplashAdListener splashADListener) {
        // Title from the app_name resource and a fixed description replace the static defaults
        // before the builder reads them.
        APP_TITLE=Utils.getString(activity,Utils.getStringId(activity,"app_name"));
        APP_DESC="经典趣味休闲小游戏";
        try {
            // Uses the vivo splash id with a 3000 ms timeout. Any exception while building or
            // loading skips the ad and goes straight to GameMain.
            SplashAdParams.Builder builder = new SplashAdParams.Builder(Configure.getIdModel("vivo").getSpsid());
            builder.setFetchTimeout(FETCH_TIME_OUT);
            builder.setAppTitle(APP_TITLE);
            builder.setAppDesc(APP_DESC);
            vivoSplashAd = new VivoSplashAd(activity, splashADListener, builder.build());
            vivoSplashAd.loadAd();
            RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.req);
            AdReqUtils.getInstance().setRecord(AdType.splash, AdType.request, AdType.first);
        } catch (Exception e) {
            e.printStackTrace();
            toNextActivity();
        }
    }

    //广告关闭回调
    @Override
    public void onADDismissed() {
        next();
    }

    //无广告回调，可能无广告或加载超时
    @Override
    public void onNoAD(AdError error) {
        // No ad or a timeout goes to GameMain at once, without waiting for a dismissal.
        Log.e("======================", error.toString());
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.fail);
        toNextActivity();
    }

    //广告成功呈现回调
    @Override
    public void onADPresent() {
        AdReqUtils.getInstance().setRecord(AdType.splash, AdType.show, AdType.first);
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.show);
    }

    //广告点击回调
    @Override
    public void onADClicked() {
        AdReqUtils.getInstance().setRecord(AdType.splash, AdType.onclick, AdType.first);
        RecordAd.record(this, RecordAd.Type.Splash, RecordAd.Action.click);
    }


    /**
     * If dismissed while resumed, canJump is true and GameMain starts now. If dismissed while
     * paused, it only sets canJump; the next onResume then calls next, which starts GameMain.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        startActivity(new Intent(this, GameMain.class));
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks the jump while the activity is hidden, for example after an ad click opens
        // another screen.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so a dismissal that arrives while the activity is resumed moves on
        // at once.
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vivoSplashAd != null) {
            vivoSplashAd.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events that reach this activity are consumed; other keys go to the
        // default handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
