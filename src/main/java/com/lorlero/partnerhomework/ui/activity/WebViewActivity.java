/*
 * Shows a web page in a WebView, loading the "url" intent extra with the request headers taken
 * from the serializable "headers" extra. The title bar is hidden in initView and shown again only
 * when the page finishes loading. Titles the page reports replace the bar text unless they look
 * like a web address.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.view.web.BaseWebActivity;

import java.util.HashMap;

/**
 * @Description: 网页webview
 */
public class WebViewActivity extends BaseWebActivity {

    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.mWebView)
    WebView mWebView;
    //加载的网页地址
    private String url;
    /**
     * The initial empty map is replaced in initData by the intent extra, so this is null when the
     * starting intent carries no "headers".
     */
    private HashMap<String, String> headers = new HashMap<>();

    @Override
    public void onPageFinished() {
        super.onPageFinished();
        if (tvNavigationTitle != null) {
            // Reveals the title bar that initView hid, so it appears only after a page has loaded.
            tvNavigationTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean openUmengRecode() {
        return false;
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        headers = (HashMap<String, String>) getIntent().getSerializableExtra("headers");
        loadUrlWithHeaders(url,headers);
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setVisibility(View.GONE);
        // Runs after the title bar is hidden; the base class is handed the bound WebView here,
        // before initData loads the URL.
        initWebView(mWebView);
    }


    @Override
    public void onReceivedTitle(String title) {
        if (tvNavigationTitle != null) {
            if (!title.startsWith("http://") && !title.startsWith("https://") && !title.contains("app-host.example")) {
                tvNavigationTitle.setText(title);
            }
        }
    }
}
