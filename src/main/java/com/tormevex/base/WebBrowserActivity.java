/*
 * Shows a web page inside the app: the static open method launches this activity with a "url"
 * extra, and onCreate loads that URL into a WebView with JavaScript on and zoom off. An optional
 * "title" extra fills the layout's title label, while the chrome client sets the activity title to
 * "Loading..." on each progress update and to the page URL once progress reaches 100. Each
 * resource request the page makes is printed to standard output. loginBack, the back control, just
 * finishes the activity.
 */
package com.tormevex.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebBrowserActivity extends ETActivity {
    /**
     * Both start empty but are replaced in onCreate by the intent extras, which are null when
     * absent; open supplies only "url", so title is null unless a caller adds it.
     */
    private String url = "";
    private String title = "";

    @Override
    public void loginBack(View target) {
        finish();
    }

    private WebView mWebView;

    /**
     * The result comes back under request code 0, and because onCreate calls setResult(RESULT_OK),
     * the caller sees RESULT_OK.
     */
    public static void open(String url, Activity fromActivity) {
        Intent intent = new Intent(fromActivity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        fromActivity.startActivityForResult(intent, 0);
        fromActivity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set at creation, so it is already in place before any later finish() call.
        setResult(RESULT_OK);
        setContentView(R.layout.base_webbrowser);

        // Callers must supply the "url" extra, as open does, because this value goes straight to
        // loadUrl.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        WebSettings h5Setting = mWebView.getSettings();
        h5Setting.setJavaScriptEnabled(true);
        h5Setting.setSupportZoom(false);
        h5Setting.setBuiltInZoomControls(false);
        h5Setting.setUseWideViewPort(false);
        TextView titleText = (TextView)findViewById(R.id.titleText);
        // The layout may lack a titleText view, so the check skips it; a null title shows as an
        // empty label.
        if(titleText!=null){
            titleText.setText(title);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets link taps inside the page load in this view.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("shouldInterceptRequest:" + url);
                url.endsWith("cj_all_picture.png");
                // Returning null lets the WebView fetch the resource itself.
                return null;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                WebBrowserActivity.this.setTitle("Loading...");
                // progress runs from 0 to 100, and multiplying by 100 maps it onto the 0–10000
                // scale Activity.setProgress uses, e.g. 45 becomes 4500.
                WebBrowserActivity.this.setProgress(progress * 100);
                if (progress == 100) {
                    WebBrowserActivity.this.setTitle(view.getUrl());
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });
        WebSettings settings = mWebView.getSettings();
        // LOAD_DEFAULT uses cached resources while they are valid and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        enableCookies();
        mWebView.loadUrl(url);
    }

    private void enableCookies() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
