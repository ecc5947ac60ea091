// Stand-in for MNMLKitScanner's scan page (com.maning.mlkitscanner, not served here): no camera, so it shows only the config's custom shade and reads codes from picked pictures with ZXing.
package com.maning.mlkitscanner.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.maning.mlkitscanner.scan.callback.act.MNScanCallback;
import com.maning.mlkitscanner.scan.model.MNScanConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Every way out (a result, closeScanPage, back) goes through finish(), which reports to the callback once. */
public class MNScanPageActivity extends Activity {
    static final int REQUEST_ALBUM = 0x4d4e;
    private static final int MAX_SIDE = 2048; // pictures are scaled down to this longest side before decoding

    private int resultCode = 2;
    private Intent resultData = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MNScanManager.page = this;
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        MNScanConfig config = MNScanManager.config;
        if (config != null && config.getCustomShadeViewLayoutID() != 0) {
            ViewGroup root = findViewById(android.R.id.content);
            View shade = getLayoutInflater().inflate(config.getCustomShadeViewLayoutID(), root, false);
            setContentView(shade);
            if (config.getCustomViewBindCallback() != null) config.getCustomViewBindCallback().onBindView(shade);
        }
    }

    void openAlbum() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            finishWithError("没有可选择图片的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Picking cancelled: stay on the scan page.
        if (requestCode != REQUEST_ALBUM || result != RESULT_OK || data == null || data.getData() == null) return;
        String text;
        try {
            text = decode(data.getData());
        } catch (ReaderException e) {
            finishWithError("未识别到二维码或条形码");
            return;
        } catch (IOException | RuntimeException e) {
            finishWithError("图片读取失败");
            return;
        }
        resultCode = 0;
        resultData = new Intent().putStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS", new ArrayList<>(Collections.singletonList(text)));
        finish();
    }

    private void finishWithError(String message) {
        resultCode = 1;
        resultData = new Intent().putExtra("INTENT_KEY_RESULT_ERROR", message);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (MNScanManager.page == this) MNScanManager.page = null;
        MNScanCallback callback = MNScanManager.callback;
        MNScanManager.callback = null;
        if (callback != null) callback.onActivityResult(resultCode, resultData);
    }

    /** Back closes the page (result 2) whatever the system would do with a task root. */
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (MNScanManager.page == this) MNScanManager.page = null;
        super.onDestroy();
    }

    private String decode(Uri uri) throws IOException, ReaderException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) sample *= 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) throw new IOException("not a picture: " + uri);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new MultiFormatReader().decode(binary, hints).getText();
    }
}
