// Stand-in for Alibaba Baichuan trade's AlibcTrade (com.alibaba.baichuan, not served here): opens a URL in the Taobao client, else as a web page.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {
    private AlibcTrade() {
    }

    /**
     * The URL with the client's scheme ("taobao://...") opens the client when an activity resolves
     * it; otherwise, in jump-H5 mode, an http(s) URL loads in the given WebView or in whatever
     * resolves ACTION_VIEW on it; otherwise onFailure(-1, message). Taoke and track params are
     * not used, as no trade is rebuilt.
     */
    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (activity != null && url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url.startsWith("//") ? "https:" + url : url);
            String client = showParams != null && showParams.getClientType() != null ? showParams.getClientType() : "taobao";
            if (start(activity, new Intent(Intent.ACTION_VIEW, uri.buildUpon().scheme(client).build()))) return;
            boolean web = "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
            if (web && showParams != null && showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeJumpH5) {
                if (webView != null) {
                    if (webViewClient != null) webView.setWebViewClient(webViewClient);
                    if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
                    webView.loadUrl(uri.toString());
                    return;
                }
                if (start(activity, new Intent(Intent.ACTION_VIEW, uri))) return;
            }
        }
        if (callback != null) callback.onFailure(-1, "未安装淘宝客户端，也无法打开网页");
    }

    private static boolean start(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) return false;
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
