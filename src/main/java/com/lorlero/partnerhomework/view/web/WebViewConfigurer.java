package com.lorlero.partnerhomework.view.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every in-app web view uses: scripts and DOM storage on, pages fitted to the view
 * width, no zoom controls or scroll bars.
 */
public class WebViewConfigurer {

    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
