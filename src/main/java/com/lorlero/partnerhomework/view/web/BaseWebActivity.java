package com.lorlero.partnerhomework.view.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlero.partnerhomework.base.BaseActivity;
import com.tormevex.base.http.SuperDataMan;

import java.util.HashMap;

/**
 * Screens that show a web page. initWebView configures the view and keeps links inside it;
 * subclasses hear of each finished page and of the page title.
 */
public abstract class BaseWebActivity extends BaseActivity {
    private WebView webView;

    protected void initWebView(WebView webView) {
        this.webView = webView;
        WebViewConfigurer.configure(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseWebActivity.this.onPageFinished();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) BaseWebActivity.this.onReceivedTitle(title);
            }
        });
    }

    /** Loads url (through SuperDataMan.serverUrl, as every request) with the extra request headers; null headers send none. */
    protected void loadUrlWithHeaders(String url, HashMap<String, String> headers) {
        if (webView == null || url == null) return;
        webView.loadUrl(SuperDataMan.serverUrl(url), headers == null ? new HashMap<>() : headers);
    }

    /** A page has finished loading. */
    public void onPageFinished() {
    }

    /** The page reported its title. */
    public void onReceivedTitle(String title) {
    }
}
