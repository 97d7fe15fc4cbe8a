/*
 * Initializes the ad SDK once per process at startup. It reads the app id, app name and debug flag
 * from the manifest meta-data, passes them to TTAdSdk.init, and then asks the ad manager for any
 * permissions it needs. Any failure is only logged, so the app still starts, just without ads.
 */
package com.beltetec.safe.landing;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.beltetec.game.common.ROFLUtils;

public class MyApplication extends Application {
    private static final String ROFL_TOUTIAO_APPID = "beltetec.app-id";
    private static final String ROFL_TOUTIAO_APPNAME = "beltetec.app-name";
    private static final String ROFL_DEBUG = "beltetec.debug";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Meta-data comes from the manifest through GET_META_DATA. If that bundle is absent,
            // the getString calls throw, control jumps to the catch block and SDK init is skipped.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String appId = ai.metaData.getString(ROFL_TOUTIAO_APPID);
            String appName = ai.metaData.getString(ROFL_TOUTIAO_APPNAME);
            // getBoolean yields false for a missing key, so SDK debug mode is off unless the
            // manifest turns it on.
            boolean debug = ai.metaData.getBoolean(ROFL_DEBUG);

            TTAdSdk.init(this,new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(debug) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 3, 5, 1) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .build());
            // Sits in the same try as init, so it is skipped whenever init throws.
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        } catch (Exception e) {
            ROFLUtils.errorLog("ad SDK init failed [" + e + "]");
        }
    }

}
