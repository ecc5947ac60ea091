/*
 * Shows the page at extra "0" in a WebView with JavaScript and DOM storage on, placed in the title
 * layout's content area under the title from extra "1". The back button finishes the activity,
 * while the back key first steps back through the WebView's history.
 */
package com.rennolix.tjp.activity.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.R;

/**
 * 网页: extra "0" 地址, "1" 标题
 */
public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_fragment);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("1"));
        ImageView back = findViewById(R.id.left1Btn);
        back.setImageResource(R.drawable.icon_back_black);
        back.setOnClickListener(v -> finish());
        back.setVisibility(View.VISIBLE);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.baseContent)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("0"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when there is history; otherwise the key falls through and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
