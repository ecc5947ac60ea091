/*
 * Shows the captcha image from the URL in extra "0". On confirm it returns RESULT_OK with the
 * trimmed typed text and with the key taken from the image's file name.
 */
package com.rennolix.tjp.activity.cancellation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;

/**
 * 图形验证码: extra "0" 为验证码图片地址 (…/captcha/<key>.png); 返回 "0" 输入的验证码, "1" 验证码的 key
 */
public class ImageCaptchaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_captcha_activity);
        String captcha = getIntent().getStringExtra("0");
        SimpleDraweeView captchaIv = findViewById(R.id.captchaIv);
        captchaIv.setImageURI(captcha);
        EditText captchaEd = findViewById(R.id.captchaEd);
        findViewById(R.id.sureBtn).setOnClickListener(v -> {
            String name = Uri.parse(captcha).getLastPathSegment();
            Intent data = new Intent();
            data.putExtra("0", captchaEd.getText().toString().trim());
            // The key is the last path segment without its final extension: "ab12.png" gives
            // "ab12", and "a.b.png" gives "a.b".
            data.putExtra("1", name.substring(0, name.lastIndexOf('.')));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
