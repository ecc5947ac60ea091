/*
 * Gives fragments that extend it shared helpers: status bar coloring, a choice of main screen,
 * login screen and user store by login mode, QR scanning, storage permissions and paths, saving
 * downloaded images to the gallery, and a chained login. A Gson instance and four preference
 * stores are created in onCreate and used by the helpers below. The mode choice repeats in four
 * methods: TjpUtils.bynLogin is checked first, then the numeric login_channel string, where 0
 * picks the Yz classes. Scanning runs mlKitQrCode, a permission request, the scan page, then
 * either a web page or a copy dialog. Login runs bynOutLoginV3, getUserInfoV3 and setXgPushToken,
 * each starting the next from its success callback.
 */
package com.rennolix.tjp.base;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.login.v3.BynLoginUtilsV3;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;
import com.maning.mlkitscanner.scan.MNScanManager;
import com.maning.mlkitscanner.scan.callback.MNCustomViewBindCallback;
import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment的Base基类
 */
public abstract class BaseProjectFragment extends BaseFragment{
    /**
     * Identifies the request made by checkPublishPermission in onRequestPermissionsResult; results
     * for any other code are passed on to super.
     */
    private static final int REQ_PERMISSION_CODE = 0x100;
    protected Gson gson;
    protected SpImp spImp;
    protected BynSpImp bynSpImp;
    protected BynSpImpV3 bynSpImpV3;
    protected YzSpImp yzSpImp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields are assigned before super.onCreate, so they are already set for any code the
        // base class's creation reaches and for every helper below.
        gson = new Gson();
        spImp = SpImp.getInstance(getContext());
        bynSpImp = BynSpImp.getInstance(getContext());
        bynSpImpV3 = BynSpImpV3.getInstance(getContext());
        yzSpImp = YzSpImp.getInstance(getContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置系统透明状态栏，titleView跟随状态栏下移
     */
    public void setSysTranslucentTitleColor(int statusBarAlpha, @Nullable View titleView) {
        //设置系统透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), statusBarAlpha, titleView);
    }

    /**
     * 设置系统透明状态栏及状态栏字体颜色
     * isDarkFont是否为深色字体（一般为true字体黑色 反之字体白色）
     */
    public void setSysTranslucentTitleColor(int statusBarAlpha, @Nullable View titleView, boolean isDarkFont){
        // isDarkFont true gives dark status bar text through setLightMode below, false gives light
        // text.
        setSysTranslucentTitleColor(statusBarAlpha,titleView);
        setLightMode(isDarkFont);
    }

    /**
     * 设置系统透明状态栏,可自定义状态栏颜色和字体颜色
     * sysModeColor状态栏颜色值
     * isDarkFont是否为深色字体（一般为true字体黑色 反之字体白色）
     */
    public void setSysTranslucentTitleColor(int sysModeColor, int statusBarAlpha, @Nullable View titleView, boolean isDarkFont) {
        //设置状态栏颜色
        StatusBarUtil.setColorNoTranslucent(getActivity(), sysModeColor);
        //设置系统透明状态栏
        setSysTranslucentTitleColor(statusBarAlpha, titleView);
        // The color is set first and translucency after it, then the text color, the same order as
        // the String overload.
        setLightMode(isDarkFont);
    }

    /**
     * 设置系统透明状态栏,可自定义状态栏颜色和字体颜色
     * sysModeColor状态栏颜色值
     * isDarkFont是否为深色字体（一般为true字体黑色 反之字体白色）
     */
    public void setSysTranslucentTitleColor(String sysModeColor, int statusBarAlpha, @Nullable View titleView, boolean isDarkFont) {
        //设置状态栏颜色
        StatusBarUtil.setColorNoTranslucent(getActivity(), Color.parseColor(sysModeColor));
        //设置系统透明状态栏
        setSysTranslucentTitleColor(statusBarAlpha, titleView);
        // Color.parseColor above throws IllegalArgumentException for a string it cannot parse, so
        // a bad color stops before translucency or text color is applied.
        setLightMode(isDarkFont);
    }

    /**
     * true selects StatusBarUtil.setLightMode (dark text on a light bar), false selects
     * setDarkMode; requireActivity throws IllegalStateException when the fragment is not attached.
     */
    public void setLightMode(boolean isDarkFont) {
        if (isDarkFont) {
            StatusBarUtil.setLightMode(requireActivity());
        } else {
            StatusBarUtil.setDarkMode(requireActivity());
        }
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such platform dimension exists, and
        // getDimensionPixelSize(0) then throws Resources.NotFoundException rather than returning a
        // default.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);

    }

    public void setSysTitleColor(int sysModeColor, boolean isDarkFont) {
        // sysModeColor is a color resource id resolved through getResources().getColor, not an
        // ARGB value; a negative number leaves the bar unchanged, and that includes a raw ARGB int
        // with its alpha bits set, such as opaque white.
        if (sysModeColor < 0) {
            return;
        }
        //设置状态栏颜色
        StatusBarUtil.setColorNoTranslucent(getActivity(), getResources().getColor(sysModeColor));
        //设置状态栏字体颜色》黑》深色主题
        if (isDarkFont) {
            StatusBarUtil.setLightMode(requireActivity());
        } else {
            StatusBarUtil.setDarkMode(requireActivity());
        }
    }

    public void setSysTitleColor(String sysModeColor, boolean isDarkFont) {
        // Null or empty returns early; any other string must parse with Color.parseColor, for
        // example "#D53F35".
        if (TextUtils.isEmpty(sysModeColor)) {
            return;
        }
        //设置状态栏颜色
        StatusBarUtil.setColorNoTranslucent(getActivity(), Color.parseColor(sysModeColor));
        //设置状态栏字体颜色》黑》深色主题
        if (isDarkFont) {
            StatusBarUtil.setLightMode(requireActivity());
        } else {
            StatusBarUtil.setDarkMode(requireActivity());
        }
    }

    protected Class<?> getMainActivity(){
        // bynLogin wins over the channel setting; only when it is false does login_channel decide
        // between the Yz screen (0) and the default one.
        if (TjpUtils.bynLogin(requireContext())) {
            return MainActivity.class;
        } else {
            // login_channel is a string resource parsed as an int, so a non-numeric value throws
            // NumberFormatException; with bynLogin false and login_channel "1" the result is
            // MainActivity.
            if (Integer.parseInt(getString(R.string.login_channel)) == 0) {
                return YzMainActivity.class;
            } else {
                return MainActivity.class;
            }
        }
    }

    protected Class<?> getLoginActivity(){
        // Follows the same branches as getMainActivity, so the login and main screens always come
        // from the same mode.
        if (TjpUtils.bynLogin(requireContext())) {
            return LoginActivity.class;
        } else {
            if (Integer.parseInt(getString(R.string.login_channel)) == 0) {
                return YzLoginActivity.class;
            } else {
                return LoginActivity.class;
            }
        }
    }

    protected boolean isUserInfo() {
        // Each mode reads its own store: BynSpImpV3 for byn login, YzSpImp for channel 0, SpImp
        // otherwise.
        if (TjpUtils.bynLogin(requireContext())) {
            return BynSpImpV3.getInstance(getContext()).getUserModel() != null;
        } else {
            if (Integer.parseInt(getString(R.string.login_channel)) == 0) {
                return YzSpImp.getInstance(getContext()).getUserModel() != null;
            } else {
                return SpImp.getInstance(getContext()).getUserModel() != null;
            }
        }

    }

    protected int getLoginUserId() {
        // Returns 0 whenever the chosen store holds no user model; the model is read twice, once
        // for the null check and once for the id.
        if (TjpUtils.bynLogin(requireContext())) {
            return BynSpImpV3.getInstance(getContext()).getUserModel() != null
                    ? BynSpImpV3.getInstance(getContext()).getUserModel().getId() : 0;
        } else {
            if (Integer.parseInt(getString(R.string.login_channel)) == 0) {
                return YzSpImp.getInstance(getContext()).getUserModel() != null
                        ? YzSpImp.getInstance(getContext()).getUserModel().getId() : 0;
            } else {
                return SpImp.getInstance(getContext()).getUserModel() != null
                        ? SpImp.getInstance(getContext()).getUserModel().getId() : 0;
            }
        }
    }

    /**
     * 引入谷歌解析二维码图片
     */
    protected void mlKitQrCode() {
        // Posts YzQRCode to the UI thread, so scanning may be started from a background callback.
        ViewUtils.runOnUiThread(this::YzQRCode);
    }

    private void YzQRCode() {
        List<String> permissionsLists = new ArrayList<>();
        permissionsLists.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsLists.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsLists.add(Manifest.permission.CAMERA);
        // All three permissions must be granted; PermissionX shows the reason dialog before the
        // system prompt, and any denial ends in a toast instead of the scanner.
        PermissionX.init(getActivity())
                .permissions(permissionsLists)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> scope.showRequestReasonDialog(deniedList, getString(R.string.app_name) + "需要您同意以下权限才能正常使用", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        QRCodeManger();
                    } else {
                        ToastUtils.showLong("权限未获得通过！");
                    }
                });

    }

    private void QRCodeManger() {
        // The library's own album button is hidden; the custom shade layout wired in
        // initCustomShade supplies back, album and flashlight buttons instead.
        MNScanConfig scanConfig = new MNScanConfig.Builder()
                .isShowVibrate(true)
                .isShowBeep(false)
                .isShowPhotoAlbum(false)

                .isShowLightController(true)
                .setScanHintText("识别二维码、条形码")
                .setScanHintTextColor("#FFFFFF")
                .setScanHintTextSize(14)
                .setScanColor("#D53F35")

                .setSupportZoom(true)
                .setLaserStyle(MNScanConfig.LaserStyle.Line)
                .setBgColor("")
                .setGridScanLineColumn(30)
                .setGridScanLineHeight(300)
                .setFullScreenScan(true)
                .setScanFrameSizeScale(0.7f)

                .setCustomShadeViewLayoutID(R.layout.layout_custom_view_rq, new MNCustomViewBindCallback() {
                    @Override
                    public void onBindView(View inflatedView) {
                        initCustomShade(inflatedView);
                    }
                })

                .builder();

        // Result codes other than 0, 1 or 2 are ignored.
        MNScanManager.startScan(requireActivity(), scanConfig, new MNScanCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // 0: 扫码成功, 1: 扫码失败, 2: 取消扫码
                if (resultCode == 0) {
                    // Only the first decoded value is used; a null or empty list does nothing.
                    ArrayList<String> scanSuccessList = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS");
                    if (scanSuccessList != null && !scanSuccessList.isEmpty()) {
                        scanQRCodeSuccess(scanSuccessList.get(0));
                    }
                } else if (resultCode == 1) {
                    // On failure the error text comes from the result intent and is shown as a
                    // toast.
                    String error = data.getStringExtra("INTENT_KEY_RESULT_ERROR");
                    showToast(error);
                } else if (resultCode == 2) {
                    showToast("取消扫码");
                }
            }
        });
    }

    private void scanQRCodeSuccess(String result) {
        if (TextUtils.isEmpty(result)) return;
        // startsWith("http") already matches lowercase https; the uppercase checks add HTTP and
        // HTTPS, while a mixed-case scheme such as Http goes to the dialog. A result beginning
        // with lowercase https opens WebActivity.
        if (result.startsWith("http") || result.startsWith("https") || result.startsWith("HTTP") || result.startsWith("HTTPS")) {
            Map<String, Object> map = new HashMap<>();
            // WebActivity receives the scanned text under key "0" and an empty string under key
            // "1".
            map.put("0", result);
            map.put("1", "");
            jumpActivity(WebActivity.class, false, map);
        } else {
            // Non-link text is shown in a dialog whose second button copies it.
            showSweetDialog("成功", result, "取消", "复制", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissInitSweetAlertDialog(true);
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The success toast appears only when copyRecommend returns true; the dialog
                    // is dismissed either way.
                    if (BynUtils.copyRecommend(getContext(), result)) {
                        showToast("复制成功");
                    }
                    dismissInitSweetAlertDialog(false);
                }
            });
        }

    }

    private void initCustomShade(View customShadeView) {
        // Returns early on a null view, so no button gets a listener.
        if (customShadeView == null) return;
        ImageView imageBack = customShadeView.findViewById(R.id.imageBack);
        LinearLayout btnPhoto = customShadeView.findViewById(R.id.btnPhoto);
        LinearLayout btnLight = customShadeView.findViewById(R.id.btnLight);
        ImageView iv_scan_light = customShadeView.findViewById(R.id.iv_scan_light);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭扫码页面
                MNScanManager.closeScanPage();
            }
        });
        btnLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The light state is read from MNScanManager on each tap rather than kept here,
                // and the icon is set to match the new state.
                if (MNScanManager.isLightOn()) {
                    //关闭手电筒
                    MNScanManager.closeScanLight();
                    iv_scan_light.setImageResource(R.drawable.icon_custom_light_close);
                } else {
                    //打开手电筒
                    MNScanManager.openScanLight();
                    iv_scan_light.setImageResource(R.drawable.icon_custom_light_open);
                }
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNScanManager.openAlbumPage();
            }
        });
    }


    /**
     * 检查并申请存储、相机、电话状态权限
     */
    protected boolean checkPublishPermission() {
        // Collects only the permissions not yet granted; when all four are granted it returns true
        // without prompting.
        List<String> permissionList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[0]);
            requestPermissions(permissions, REQ_PERMISSION_CODE);
            // A false result means a system request is now pending. The answer arrives later in
            // this fragment's onRequestPermissionsResult, not in this call.
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry of grantResults decides the outcome, which is the first
        // still-missing permission in request order; if only CAMERA and READ_PHONE_STATE were
        // requested, a granted camera with a denied phone state counts as granted.
        boolean permission = grantResults[0] != PackageManager.PERMISSION_GRANTED;
        // The flag is saved to yzSpImp before requestCode is checked, so it is also written for
        // requests this fragment did not start; true means denied.
        yzSpImp.setPermission(permission);
        if (requestCode == REQ_PERMISSION_CODE) {
            if (permission) {
                showToast("未全部授权，部分功能可能无法使用！");
            } else {
                // Once granted, imgFilePath creates the tjp/img folder.
                imgFilePath();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected String getStoragePath() {
        // An empty string means permissions were missing and a request is now pending; callers
        // must handle it.
        if(!checkPublishPermission()) return "";
        String storagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above the path is the app's own DCIM folder from getExternalFilesDir;
            // requireNonNull throws NullPointerException when that storage is not available.
            File externalFilesDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
            storagePath = Objects.requireNonNull(externalFilesDir).getPath();
        } else {
            // imgFilePath is called to create tjp/img; its return value, the storage root, is
            // discarded and the folder path is built again here.
            imgFilePath();
            storagePath = Environment.getExternalStorageDirectory() + "/tjp/img";
        }
        return storagePath;
    }

    /**
     * Gives the same path as getStoragePath but never checks or requests permissions, so it never
     * returns an empty string.
     */
    protected String getStoragePathDir() {
        String storagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
            storagePath = Objects.requireNonNull(externalFilesDir).getPath();
        } else {
            imgFilePath();
            storagePath = Environment.getExternalStorageDirectory() + "/tjp/img";
        }
        return storagePath;
    }

    protected String imgFilePath() {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
        File imgDir = new File(externalStorageDirectory + "/tjp/img");
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if (!imgDir.exists() || !imgDir.isDirectory()) {
            //循环创建
            imgDir.mkdirs();
        }
        // Returns the storage root, not the tjp/img folder it ensured.
        return externalStorageDirectory;
    }

    protected String getFileName(String url) {
        String lastFileSuffix;
        // Any query after the last "?" is dropped first; a URL without "/" keeps the whole string,
        // because lastIndexOf gives -1 and the substring then starts at 0.
        if (url.contains("?")) {
            String lastNewUrl = url.substring(0, url.lastIndexOf("?"));
            lastFileSuffix = lastNewUrl.substring(lastNewUrl.lastIndexOf("/") + 1);
        } else {
            lastFileSuffix = url.substring(url.lastIndexOf("/") + 1);
        }
        String fileName = lastFileSuffix.contains(".") ? lastFileSuffix.substring(0, lastFileSuffix.lastIndexOf(".")) : lastFileSuffix;
        // Only the part before the last dot is kept, then a millisecond timestamp is added:
        // ".../a/photo.jpg?x=1" gives "photo.jpg", then "photo_" plus the current time.
        return fileName + "_" + System.currentTimeMillis();
    }

    protected String getFileSuffix(String url) {
        String fileSuffix = "";
        try {
            // Takes the text after the last dot: ".../img.png?x=1" gives "png", and
            // ".../dir.v2/file" gives "v2/file", which the check below replaces.
            if (url.contains("?")) {
                String lastNewUrl = url.substring(0, url.lastIndexOf("?"));
                fileSuffix = lastNewUrl.substring(lastNewUrl.lastIndexOf(".") + 1);
            } else {
                fileSuffix = url.substring(url.lastIndexOf(".") + 1);
            }
            // An empty suffix, as when the URL ends with a dot or its last segment has none (the
            // dot found was then an earlier one's), falls back to "png".
            if (TextUtils.isEmpty(fileSuffix) || fileSuffix.contains("/")) {
                fileSuffix = "png";
            }
        } catch (Exception e) {
            // If url is null, contains throws NullPointerException, the suffix stays empty and the
            // method returns just ".".
            e.printStackTrace();
        }
        return "." + fileSuffix;
    }

    protected void fileDownloadCompleted(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The display name is the file's base name plus a timestamp with no extension:
            // "/x/photo.png" becomes "photo_" plus the time.
            String fileName = getFileName(filePath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // The MIME type is always image/jpeg, whatever the file's real suffix.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = requireContext().getContentResolver();
            // The DCIM entry is created first and the file's bytes are written into it afterwards.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Both streams are closed automatically, even when the copy fails, and a failed copy's
            // entry is removed. The file is copied in 1024-byte chunks until read returns -1.
            try ( OutputStream outputStream = resolver.openOutputStream(uri);  FileInputStream inputStream = new FileInputStream(new File(filePath))) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                resolver.delete(uri, null, null);
            }
        } else {
            // 通知激活系统相册
            Uri uri = Uri.fromFile(new File(filePath));
            // Below Q the file is already in shared storage, so a media scanner broadcast is
            // enough to make it visible in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            requireContext().sendBroadcast(intent);
        }
    }


    /**
     * Login runs as a chain: exchange the token, store it, load the Yz user, register the push
     * token, and only then open the main screen. A failure at the first two network steps stops
     * the chain with a toast and closes the dialog.
     */
    public void bynOutLoginV3(String accessToken) {
        // The loading dialog stays open through the whole chain; the shown code closes it only in
        // the two failure callbacks.
        showSweetDialogLoading("登陆中...");
        BynLoginUtilsV3.getInstance(getContext()).outLogin(accessToken, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String msg, BynBaseModel bynBaseModel) {
                // The response data holds the token JSON; the token is stored in bynSpImpV3 before
                // the user request starts.
                BynTokenModelV3 tokenModel = gson.fromJson(bynBaseModel.data, BynTokenModelV3.class);
                bynSpImpV3.setToken(tokenModel.getToken());
                getUserInfoV3();
            }

            @Override
            public void onFailureCallback(int statusCode, String errorMsg) {
                // A failed token exchange closes the dialog and shows the server's message, so the
                // rest of the chain never runs.
                dismissSweetAlertLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getUserInfoV3() {
        YzUserUtils.getInstance(getContext()).getUserInfo(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {
            }

            @Override
            public void onSuccessCallback(String msg, YzBaseModel yzBaseModel) {
                YzUserModel userModel = gson.fromJson(yzBaseModel.data, YzUserModel.class);
                // The user goes into yzSpImp, the store that isUserInfo and getLoginUserId read
                // when login_channel is 0.
                yzSpImp.setUserModel(userModel);
                setXgPushToken();
            }

            @Override
            public void onFailureCallback(int statusCode, String errorMsg) {
                dismissSweetAlertLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void setXgPushToken() {
        // Sends the push token held in spImp; both result callbacks are empty, so this step has no
        // success or failure handling of its own.
        YzUserUtils.getInstance(getContext()).setXgPushToken(spImp.getXgPushToken(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String msg, YzBaseModel yzBaseModel) {

            }

            @Override
            public void onFailureCallback(int statusCode, String errorMsg) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                // Navigation is placed in onComplete; the target comes from getMainActivity's mode
                // choice, and this screen is finished.
                showToast("登录成功");
                jumpActivityAndFinish(getMainActivity());
            }
        });
    }

}
