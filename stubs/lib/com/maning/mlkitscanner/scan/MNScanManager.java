// Stand-in for MNMLKitScanner's MNScanManager (com.maning.mlkitscanner, not served here): starts and drives the camera-less scan page.
package com.maning.mlkitscanner.scan;

import android.app.Activity;
import android.content.Intent;

import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;

/** One scan at a time: the current config, callback, page and torch state are held here. */
public final class MNScanManager {
    static MNScanConfig config;
    static MNScanCallback callback;
    static MNScanPageActivity page;
    private static boolean lightOn;

    private MNScanManager() {
    }

    public static void startScan(Activity activity, MNScanConfig scanConfig, MNScanCallback scanCallback) {
        config = scanConfig;
        callback = scanCallback;
        lightOn = false;
        activity.startActivity(new Intent(activity, MNScanPageActivity.class));
    }

    /** Closes the page; the callback gets 2. */
    public static void closeScanPage() {
        if (page != null) page.finish();
    }

    /** The torch state; there is no torch here, so only the state is kept. */
    public static boolean isLightOn() {
        return lightOn;
    }

    public static void openScanLight() {
        lightOn = true;
    }

    public static void closeScanLight() {
        lightOn = false;
    }

    /** From the open page: picks a picture and decodes the code in it. */
    public static void openAlbumPage() {
        if (page != null) page.openAlbum();
    }
}
