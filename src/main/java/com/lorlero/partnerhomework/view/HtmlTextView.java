/*
 * Shows HTML in a single MyWebView hosted inside a FrameLayout, loading every document from a
 * string. The constructor creates and configures the web view. setHtmlText wraps a body fragment
 * in a fixed page whose inline stylesheet lays out exercise markup such as blanks, fill-in boxes
 * and marks. loadHtml instead loads a caller-built document as is and keeps it in htmlSource,
 * which setTextColor reloads. Both paths load with a null base URL and UTF-8 and make the web view
 * background transparent. copyAssetToCache copies an asset into the app cache directory once and
 * returns the copy's path.
 */
package com.lorlero.partnerhomework.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.lorlero.partnerhomework.view.web.WebViewConfigurer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HtmlTextView extends FrameLayout {

    /**
     * Created in the constructor and kept as the only child of this layout; every load goes
     * through it.
     */
    private MyWebView webView;
    /**
     * Last document passed to loadHtml. setHtmlText does not write it, so setTextColor reloads the
     * loadHtml content, or null if loadHtml was never called.
     */
    private String htmlSource;

    /**
     * Used by layout inflation; passes 0 as the default style attribute.
     */
    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        webView = new MyWebView(context);
        // Clears any existing children first, so the web view ends up as the frame's only child.
        removeAllViews();
        addView(webView);

        //初始化webview
        WebViewConfigurer.configure(webView);

        // These two settings are written after WebViewConfigurer.configure, so they take
        // precedence over any value it set for them.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // TEXT_AUTOSIZING exists only from API 19; older releases fall back to the NORMAL layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }


    /**
     * Copies the asset name, which may contain folders as in css/test.css, to the same relative
     * path under the cache directory. Returns the copy's path, or null if the file cannot be
     * created or an IOException occurs. A file already longer than 10 bytes counts as a finished
     * copy and is returned without reading the asset again. An empty or shorter file is rewritten
     * from the start in 1024-byte chunks, each write using the count actually read.
     */
    private String copyAssetToCache(String name) {
        try {
            File cacheDir = getContext().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File out = new File(cacheDir,name);
            // The name can include folders, so the target's parent directories must exist before
            // createNewFile.
            out.getParentFile().mkdirs();
            if (!out.exists()) {
                // If createNewFile reports false, nothing is copied and no path is returned.
                boolean res=out.createNewFile();
                if(!res){
                    return null;
                }
            }else{
                if(out.length()>10){//表示已经写入一次
                    return out.getPath();
                }
            }
            InputStream is = getContext().getAssets().open(name);
            // FileOutputStream truncates the file, so a short leftover copy is replaced rather
            // than appended to.
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int byteCount=0;
            while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            is.close();
            fos.close();
            return out.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTextSize(int size) {
    }


    /**
     * Loads html as a complete document, without the stylesheet that setHtmlText adds, and stores
     * it so setTextColor can load it again.
     */
    public void loadHtml(String html, String color) {
        if (webView != null) {
            htmlSource = html;

            // Passes a null base URL and a null history URL; UTF-8 matches the default encoding
            // set in the constructor.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // Color 0 is fully transparent ARGB, so whatever lies behind this view shows through
            // the page.
            webView.setBackgroundColor(0);
        }
    }

    /**
     * Builds a full page around text and loads it. text goes into the body unescaped, so its tags
     * render as markup styled by the rules below. Both the input and the final page are logged at
     * debug level.
     */
    public void setHtmlText(String text) {
        if (webView != null) {
            Log.d("xbug","原资源: "+ text);
            // Makes sure css/test.css is in the cache directory before the page is built; the page
            // itself carries its styles inline.
            copyAssetToCache("css/test.css");
            // Several rules name both a tag and a class, such as fill and .fill, so either form in
            // text is styled. center and right use !important, so they beat other alignment rules,
            // inline ones included. cloze, fill and longFill are inline boxes at least 2.5em wide
            // with a bottom rule; longFill widens to 15em, and fill draws a full border 1.5em
            // tall. The cp-ensign classes add a 20px image through ::after, 12px from the top,
            // where left 50% plus margin-left -10px centers it. circlefill is a 35px box rounded
            // by an 18px radius.
            String htmls = "<html><head><style type=\"text/css\">.center{\n" +
                    "    text-align: center !important;\n" +
                    "}\n" +
                    ".right {\n" +
                    "    text-align: right !important;\n" +
                    "}\n" +
                    ".text-indent {\n" +
                    "    text-indent: 28px;\n" +
                    "}\n" +
                    "blank,.blank{\n" +
                    "\tdisplay:inline-block;\n" +
                    "\twidth: 0.5em;\n" +
                    "}\n" +
                    "cloze,fill,longFill,.cloze,.fill,.longFill{\n" +
                    "\tdisplay:inline-block;\n" +
                    "\tmin-width:2.5em;\n" +
                    "\theight:1em;\n" +
                    "\ttext-align:center;\n" +
                    "\tline-height: 1em;\n" +
                    "\tpadding:0 0.5em;\n" +
                    "\tborder-bottom:1px solid #333;\n" +
                    "\tvertical-align: bottom;\n" +
                    "}\n" +
                    "longFill,.longFill{\n" +
                    "\tmin-width:15em;\n" +
                    "}\n" +
                    "fill,.fill{\n" +
                    "\tborder: 1px solid #333;\n" +
                    "    height: 1.5em;\n" +
                    "    line-height: 1.5em;\n" +
                    "    /*margin: 0 0.5em;*/\n" +
                    "    vertical-align: middle;\n" +
                    "}\n" +
                    "brack,tab,.brack,.tab{\n" +
                    "\tdisplay:inline-block;\n" +
                    "\tmin-width:2em;\n" +
                    "\ttext-align:center;\n" +
                    "}\n" +
                    ".underline{\n" +
                    "    text-decoration:underline\n" +
                    "}\n" +
                    "\n" +
                    ".wave{\n" +
                    "\t/*display: inline-block;*/\n" +
                    "\tpadding-bottom: 8px;\n" +
                    "\tbackground: url(./edit/wave.png) repeat-x center bottom;\n" +
                    "\tword-break:break-word;\n" +
                    "}\n" +
                    ".point2,point2{\n" +
                    "\t/*display: inline-block;*/\n" +
                    "\tpadding-bottom: 4px;\n" +
                    "\tbackground: url(https://static-file-01-cdn.canpoint.cn/tiku/img/edit/point.png) repeat-x center bottom;\n" +
                    "\tword-break:break-word;\n" +
                    "}\n" +
                    "/* \n" +
                    ".cp-ensigna{\n" +
                    "    padding-bottom: 16px;\n" +
                    "    background: url('./edit/cp-ensigna.png') no-repeat center bottom;\n" +
                    "    word-break:break-word;\n" +
                    "}\n" +
                    ".cp-ensignb{\n" +
                    "    padding-bottom: 16px;\n" +
                    "    background: url('./edit/cp-ensignb.png') no-repeat center bottom;\n" +
                    "    word-break:break-word;\n" +
                    "}\n" +
                    ".cp-ensignc{\n" +
                    "    padding-bottom: 16px;\n" +
                    "    background: url('./edit/cp-ensignc.png') no-repeat center bottom;\n" +
                    "    word-break:break-word;\n" +
                    "}\n" +
                    ".cp-ensignd{\n" +
                    "    padding-bottom: 16px;\n" +
                    "    background: url('./edit/cp-ensignd.png') no-repeat center bottom;\n" +
                    "    word-break:break-word;\n" +
                    "} */\n" +
                    "\n" +
                    ".cp-ensigna {\n" +
                    "    padding-bottom: 16px;\n" +
                    "    position: relative;\n" +
                    "    word-break: break-word;\n" +
                    "}\n" +
                    ".cp-ensignb {\n" +
                    "    padding-bottom: 16px;\n" +
                    "    position: relative;\n" +
                    "    word-break: break-word;\n" +
                    "}\n" +
                    "\n" +
                    ".cp-ensignc {\n" +
                    "    padding-bottom: 16px;\n" +
                    "    position: relative;\n" +
                    "    word-break: break-word;\n" +
                    "}\n" +
                    "\n" +
                    ".cp-ensignd {\n" +
                    "    padding-bottom: 16px;\n" +
                    "    position: relative;\n" +
                    "    word-break: break-word;\n" +
                    "}\n" +
                    "\n" +
                    ".cp-ensigna::after,\n" +
                    ".cp-ensignb::after,\n" +
                    ".cp-ensignc::after,\n" +
                    ".cp-ensignd::after\n" +
                    "{\n" +
                    "    content: ' ';\n" +
                    "    width: 20px;\n" +
                    "    height: 20px;\n" +
                    "    position: absolute;\n" +
                    "    top: 12px;\n" +
                    "    left: 50%;\n" +
                    "    margin-left: -10px;\n" +
                    "}\n" +
                    ".cp-ensigna::after{\n" +
                    "    background: url('./edit/cp-ensigna.png') no-repeat center bottom;\n" +
                    "}\n" +
                    ".cp-ensignb::after{\n" +
                    "    background: url('./edit/cp-ensignb.png') no-repeat center bottom;\n" +
                    "}\n" +
                    "\n" +
                    ".cp-ensignc::after{\n" +
                    "    background: url('./edit/cp-ensignc.png') no-repeat center bottom;\n" +
                    "}\n" +
                    "\n" +
                    ".cp-ensignd::after{\n" +
                    "    background: url('./edit/cp-ensignd.png') no-repeat center bottom;\n" +
                    "}\n" +
                    ".cpk-circlefill{\n" +
                    "    display:inline-block;\n" +
                    "    min-width:35px;\n" +
                    "    text-align:center;\n" +
                    "    vertical-align: bottom;\n" +
                    "    border: 1px solid #333;\n" +
                    "    height: 35px;\n" +
                    "    line-height: 35px;\n" +
                    "    vertical-align: middle;\n" +
                    "    border-radius: 18px;\n" +
                    "}\n" +
                    ".cpk-squarefill{\n" +
                    "    display:inline-block;\n" +
                    "    min-width:35px;\n" +
                    "    text-align:center;\n" +
                    "    vertical-align: bottom;\n" +
                    "    border: 1px solid #333;\n" +
                    "    height: 35px;\n" +
                    "    line-height: 35px;\n" +
                    "    vertical-align: middle;\n" +
                    "} }" +
                    "</style>" +
                    "</head>" +
                    "<body>" +
                            text +
                    "</body>" +
                    "</html>";

            // Logs the complete page, stylesheet included, on every call.
            Log.d("xbug","测试资源: "+ htmls);

            // Uses the same load settings as loadHtml: no base URL, UTF-8 data.
            webView.loadDataWithBaseURL(null, htmls, "text/html", "UTF-8", null);
            webView.setBackgroundColor(0);
        }
    }

    /**
     * Reloads htmlSource through loadHtml and passes color along; htmlSource reflects only
     * loadHtml calls.
     */
    public void setTextColor(String color) {
        loadHtml(htmlSource, color);
    }
}
