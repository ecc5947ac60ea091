/*
 * Shows one web address in a WebView under a title bar. Arguments read at creation give the
 * address and the title; the view gets JavaScript and DOM storage, a client is attached, and the
 * address loads once the activity exists. Back presses step back through the page history before
 * the host handles them.
 */
package com.rennolix.tjp.fragment.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;

/**
 * 网页: 参数 "1" 为 TargetType1 (地址), "2" 为标题栏的标题; 每个页面加载完成时通知 ConnectCallback
 */
public class WebFragment extends BaseFragment {

    /**
     * 网页加载完成的回调
     */
    public interface ConnectCallback {
        void finishCallback();
    }

    private WebView webView;
    private TargetType1 targetType1;
    private String title;
    /**
     * Stays null when the host never sets it.
     */
    private ConnectCallback finishCallback;

    public void setFinishCallback(ConnectCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public void onFragmentCreate() {
        targetType1 = (TargetType1) getArguments().getSerializable("1");
        title = getArguments().getString("2");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.web_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView);
        // Settings are applied before any load, so the first page already runs with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void setFragmentListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for every page that finishes, not only the first, so the callback can run
                // several times.
                super.onPageFinished(view, url);
                // A fragment recreated by the system has lost the callback set by its host.
                if (finishCallback != null) {
                    finishCallback.finishCallback();
                }
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        setTitleView(title);
        webView.loadUrl(targetType1.getUrl());
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    /**
     * 返回键: 网页能后退时后退一页并返回 true
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the caller fall through to its own back handling once the history
        // is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
