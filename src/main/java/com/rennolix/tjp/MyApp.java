/*
 * Prepares process-wide state when the application starts: it publishes itself as a static
 * singleton, creates one Gson and two preference stores, then issues three settings requests whose
 * success callbacks parse the response with Gson and write the results into those stores. The
 * singleton, Gson and stores are assigned before any request, so callbacks and initSdk find them
 * set. Downloader, live and IM setup run from onCreate only while spImp.isFirstLogin() is true;
 * otherwise they depend on some caller invoking the public initSdk.
 */
package com.rennolix.tjp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.rennolix.tjp.decoration.model.DecorationData;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.app.AppPageModel;
import com.rennolix.tjp.yunzhong.model.app.AppVersionModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.decoration.YzDecorationUtils;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.rtmp.TXLiveBase;

import java.io.File;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class MyApp extends Application {

    /**
     * Null until onCreate assigns it, so getInstance returns null if called before onCreate.
     */
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    private SpImp spImp;
    private YzSpImp yzSpImp;
    /**
     * One parser shared by every callback below to turn the response's data JSON into models.
     */
    private Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);
        // Must be set before initSdk, because initLive passes this static field as the licence
        // context.
        instance = this;
        gson = new Gson();
        spImp = SpImp.getInstance(this);
        yzSpImp = YzSpImp.getInstance(this);

        // Downloader, live and IM SDKs start here only when the first-login flag is set.
        if (spImp.isFirstLogin()) {
            initSdk();
        }

        // These calls only hand callbacks to the utilities; onCreate reads none of the results,
        // which reach preferences only through each onSuccessCallback.
        initAppVersion();
        initAppPage();
        ARouter.init(this);

        initDecorate();

        initVideoManager();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Application.getProcessName exists from API 28, and from then on WebView data directories
        // cannot be shared between processes, so each process gets a suffix derived from its own
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            // attachBaseContext runs before onCreate, which lets the suffix be applied ahead of
            // any WebView use in the process.
            WebView.setDataDirectorySuffix(processName + "_cps");
        }
    }


    public void initSdk() {
        // Both connect and read timeouts are given in milliseconds, so each is 15 seconds.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) //15s
                        .readTimeout(15_000) // 15s
                )).commit();

        initLive();
        initIM();
    }

    private void initAppVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Declared final so the anonymous callback can compare against it.
            final int versionCode = packageInfo.versionCode;

            YzSettingUtils.getInstance(this).getCpsAppVersion(getPackageName(), versionCode, new YzHttpCallback() {
                @Override
                public void onSuccessCallback(String msg) {

                }

                @Override
                public void onSuccessCallback(String data, YzBaseModel yzBaseModel) {
                    AppVersionModel appVersionModel = gson.fromJson(yzBaseModel.data, AppVersionModel.class);
                    int code = appVersionModel.getVersion_code();
                    // Only a strictly newer server code sets the flags: installed 143 and server
                    // 144 stores true plus the raw JSON, while 143 or lower leaves any earlier
                    // stored values unchanged.
                    if (code > versionCode) {
                        spImp.setUpdateApp(true);
                        spImp.setUpdateAppJson(yzBaseModel.data);
                    }
                }

                @Override
                public void onFailureCallback(int code, String msg) {
                }

                @Override
                public void onAuthorizationFailureCallback() {
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAppPage() {
        YzSettingUtils.getInstance(this, true).getCpsPageSetting(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String data, YzBaseModel yzBaseModel) {
                System.out.println("initAppPage="+data);
                AppPageModel appPageModel = gson.fromJson(yzBaseModel.data, AppPageModel.class);
                Log.d("MyApp initAppPage ==>>", yzBaseModel.toString());
                Log.d("MyApp initAppPage =>", appPageModel.toString());
                //消息通知是否开启
                yzSpImp.setMessageOpenState(appPageModel.getMessage_open_state());
                yzSpImp.setMemberCancelStatus(appPageModel.getMember_cancel_status());
                // The whole raw data JSON is stored for the menu, not the parsed model.
                yzSpImp.setCpsMenu(yzBaseModel.data);
                yzSpImp.setDecorateState(appPageModel.getIs_decorate());
                // Only the integer 1 maps to true; any other value stores false.
                yzSpImp.setSearchCoupon(appPageModel.getIs_search_coupon() == 1);
                yzSpImp.setWithdraw(appPageModel.getIs_withdraw() == 1);
                yzSpImp.setSearchDivType(appPageModel.getSearch_div_type());
                yzSpImp.setIsAdvertise(appPageModel.getIs_advertise());
                yzSpImp.setDecorateBottomMenu(appPageModel.getDecorate_bottom_menu());
                yzSpImp.setDecorateBottomDefaultColor(appPageModel.getDecorate_bottom_default_color());
                yzSpImp.setDecorateBottomSelectColor(appPageModel.getDecorate_bottom_select_color());
                yzSpImp.setDecorateIconShow(appPageModel.getDecorate_icon_show());
                yzSpImp.setDecorateIconLocation(appPageModel.getDecorate_icon_location());
                // Login and register types are written only when login_type is present; otherwise
                // previously stored values stay.
                if (appPageModel.getLogin_type() != null) {
                    yzSpImp.setLoginTypeWechat(appPageModel.getLogin_type().getWechat());
                    yzSpImp.setLoginTypeMobile(appPageModel.getLogin_type().getMobile());
                    yzSpImp.setLoginTypeSms(appPageModel.getLogin_type().getSms());
                    yzSpImp.setRegisterType(appPageModel.getRegister_type());
                }
                // The captcha flag is updated only for a non-empty status, where exactly "1" means
                // true.
                if (appPageModel.getSms() != null && !TextUtils.isEmpty(appPageModel.getSms().getStatus()))
                    yzSpImp.setCaptchaLogin(appPageModel.getSms().getStatus().equals("1"));
                yzSpImp.setHideH5Close(appPageModel.getHide_h5_close());
                yzSpImp.setAreaCode(appPageModel.getCountry_code());

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                System.out.println(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initDecorate() {
        YzDecorationUtils.getInstance(this).getDecorate(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String data, YzBaseModel yzBaseModel) {
                // The parsed object is used only for the log line; the raw data string is what
                // gets stored.
                DecorationData decorationData = gson.fromJson(yzBaseModel.data, DecorationData.class);
                Log.d("MyApp initDecorate => ", decorationData.toString());
                yzSpImp.setDecorateInfo(yzBaseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Makes sure tjp/img exists as a directory under external storage, then returns the storage
     * root path itself.
     */
    private String imgFilePath() {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(sdPath + "/tjp/img");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return sdPath;
    }

    // 初始化播放器
    private void initVideoManager() {
        // Applies one global configuration to every video view created through VideoViewManager.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                //关闭日志
                .setLogEnabled(false)
                //使用系统MediaPlayer
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                //移动网络播放
                .setPlayOnMobileNetwork(true)
                .build());

        // Turns off logging in the video cache library.
        Logger.setDebug(false);
    }

    //***************************** 直播 *****************************************

    private void initLive() {
        // Licence URL and key are both read from string resources.
        TXLiveBase.getInstance().setLicence(instance, getResources()
                .getString(R.string.licenceUrl), getResources().getString(R.string.licenseKey));
    }

    //***************************** IM *****************************************

    private void initIM() {
        // An empty app ID skips IM setup; a non-empty value must be numeric, since parseInt throws
        // NumberFormatException on anything else.
        if (TextUtils.isEmpty(getResources().getString(R.string.imSDKAppID))) {
            return;
        }
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        V2TIMManager.getInstance().initSDK(getApplicationContext(), Integer.parseInt(getResources().getString(R.string.imSDKAppID)), config, new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
            }
        });
    }

}
