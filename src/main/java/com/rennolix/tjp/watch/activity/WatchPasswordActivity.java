/*
 * Password gate for a protected live room. The model from extra "0" supplies the title and the
 * room id. On confirm, a non-blank password is sent with the id to YzWatchUtils.getWatchInfo. The
 * data JSON of a successful reply becomes a new WatchInfoModel that is passed on to
 * WatchInfoActivity, after which this screen closes. A failure shows the server message and keeps
 * the screen open for another try.
 */
package com.rennolix.tjp.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rennolix.tjp.R;
import com.rennolix.tjp.watch.model.WatchInfoModel;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.watch.YzWatchUtils;

/**
 * 直播间密码: extra "0" WatchInfoModel (purview 3); 密码正确后打开直播间
 */
public class WatchPasswordActivity extends AppCompatActivity {

    /**
     * Kept from the intent so its id and title are available inside the network callback.
     */
    private WatchInfoModel model;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (WatchInfoModel) getIntent().getSerializableExtra("0");
        setContentView(R.layout.base_title_fragment);
        getLayoutInflater().inflate(R.layout.watch_password_activity, findViewById(R.id.baseContent));
        ((TextView) findViewById(R.id.titleTv)).setText(model.getTitle());
        ImageView back = findViewById(R.id.left1Btn);
        back.setImageResource(R.drawable.icon_back_black);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());

        passwordEt = findViewById(R.id.passwordEt);
        findViewById(R.id.confirmBtn).setOnClickListener(v -> checkPassword());
    }

    private void checkPassword() {
        // Blank or whitespace-only input is rejected locally, before any request is made.
        if (TextUtils.isEmpty(passwordEt.getText().toString().trim())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The check trims the text but the request sends it as typed, so " abc " keeps its spaces.
        YzWatchUtils.getInstance(this).getWatchInfo(model.getId(), passwordEt.getText().toString(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message, YzBaseModel baseModel) {
                WatchInfoModel watchInfoModel = new Gson().fromJson(baseModel.data, WatchInfoModel.class);
                // The queried id is copied onto the parsed model, so WatchInfoActivity receives
                // the same room id that was asked for.
                watchInfoModel.setId(model.getId());
                startActivity(new Intent(WatchPasswordActivity.this, WatchInfoActivity.class).putExtra("0", watchInfoModel));
                // Finishing after startActivity takes the password screen out of the back stack.
                finish();
            }

            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onFailureCallback(int code, String message) {
                // The screen stays open, so the user can correct the password and confirm again.
                Toast.makeText(WatchPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
