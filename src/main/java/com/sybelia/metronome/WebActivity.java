/*
 * Shows a page bundled in the app's assets in a WebView, with a header whose title follows the
 * loaded page. Link clicks are filtered through isLoadableUrl, and both the header back button and
 * the back key step through the WebView history before closing. The page can reach a Java bridge
 * named "android" whose showAd returns the device brand and then calls the page's finishAd
 * function.
 */
package com.sybelia.metronome;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.core.utils.SevenUtils;

import java.lang.ref.WeakReference;

public class WebActivity extends Activity {
    RelativeLayout mHeader;
    private ImageView mBtnLeft;
    private TextView tv_title;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mWebView = findViewById(R.id.myWebView);
        mHeader = findViewById(R.id.header);
        tv_title = mHeader.findViewById(R.id.tv_title);
        mBtnLeft = mHeader.findViewById(R.id.btn_toolbar_back);
        tv_title.setText(getText(R.string.app_name));
        // 声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 支持js
        webSettings.setSupportZoom(true);          // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 不使用内置缩放控件
        webSettings.setUseWideViewPort(true);   // 支持viewport
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);  //设置加载进来的页面自适应手机屏幕
        webSettings.setDomStorageEnabled(true);     // 支持LocalStorage
        // The application cache limit is 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置缓存路径
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        // 设置缓存路径
        mWebView.getSettings().setAppCachePath(appCachePath);
        // 开启本地文件读取
        mWebView.getSettings().setAllowFileAccess(true);
        // 开启缓存
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isLoadableUrl(url)) {
                    view.loadUrl(url);//表示在当前webView中显示网页
                }
                return true;//表示已处理该链接
            }

            //当WebView加载页面时，在加载结束系统会回调这个方法，易于处理各种事件
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title=view.getTitle();
                tv_title.setText(title);//获得当前网页的标题
            }
        });
        // Page scripts reach the bridge as window.android; only methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new WebViewJsInterface(this), "android");
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Start page inside the APK, under assets/wenjian.
        mWebView.loadUrl("file:///android_asset/wenjian/index.html");
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {  //是否可以返回
                    // Cache mode is switched to LOAD_NO_CACHE before going back, so the earlier
                    // page is fetched again rather than served from cache.
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    mWebView.goBack();//返回上一页面

                }else {
                    finish();
                }
            }
        });
        SevenUtils.showBannerByHome(this,findViewById(R.id.adView));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to; otherwise the default
        // handling closes the activity.
        if(keyCode== KeyEvent.KEYCODE_BACK&&mWebView.canGoBack())
        {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWebView.goBack();   //后退
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private static boolean isLoadableUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return true;
        }
        String path = uri.getPath();
        return "file".equalsIgnoreCase(scheme) && TextUtils.isEmpty(uri.getAuthority())
                && path != null && path.startsWith("/android_asset/") && !path.contains("..");
    }

    public class WebViewJsInterface {

        private WeakReference<Context> weakReference;
        private static final String  TAG = "WebViewJsInterface";

        public WebViewJsInterface(Context context){
            weakReference = new WeakReference<Context>(context);
        }

        @JavascriptInterface
        public String showAd(){
            String name = android.os.Build.BRAND;
            mWebView.post(() -> {
                // evaluateJavascript exists only from KitKat (API 19) on, so older versions run
                // the script by loading a javascript: URL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:finishAd()");
                } else {
                    mWebView.evaluateJavascript("javascript:finishAd()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                        }
                    });
                }
            });
            return name;
        }


    }
    private boolean videoCached;
    private boolean videoIsNewLoad = false;
}
