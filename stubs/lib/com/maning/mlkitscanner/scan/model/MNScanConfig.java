// Stand-in for MNMLKitScanner's MNScanConfig (com.maning.mlkitscanner, not served here): keeps the custom shade layout; camera-view settings are accepted and dropped (no camera here).
package com.maning.mlkitscanner.scan.model;

import com.maning.mlkitscanner.scan.callback.MNCustomViewBindCallback;

public class MNScanConfig {
    public enum LaserStyle { Line }

    private int customShadeViewLayoutID;
    private MNCustomViewBindCallback customViewBindCallback;

    public int getCustomShadeViewLayoutID() {
        return customShadeViewLayoutID;
    }

    public MNCustomViewBindCallback getCustomViewBindCallback() {
        return customViewBindCallback;
    }

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder isShowVibrate(boolean b) { return this; }
        public Builder isShowBeep(boolean b) { return this; }
        public Builder isShowPhotoAlbum(boolean b) { return this; }
        public Builder isShowLightController(boolean b) { return this; }
        public Builder setScanHintText(String s) { return this; }
        public Builder setScanHintTextColor(String color) { return this; }
        public Builder setScanHintTextSize(int sp) { return this; }
        public Builder setScanColor(String color) { return this; }
        public Builder setSupportZoom(boolean b) { return this; }
        public Builder setLaserStyle(LaserStyle style) { return this; }
        public Builder setBgColor(String color) { return this; }
        public Builder setGridScanLineColumn(int n) { return this; }
        public Builder setGridScanLineHeight(int px) { return this; }
        public Builder setFullScreenScan(boolean b) { return this; }
        public Builder setScanFrameSizeScale(float scale) { return this; }

        public Builder setCustomShadeViewLayoutID(int layoutId, MNCustomViewBindCallback callback) {
            config.customShadeViewLayoutID = layoutId;
            config.customViewBindCallback = callback;
            return this;
        }

        public MNScanConfig builder() {
            return config;
        }
    }
}
