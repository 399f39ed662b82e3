/*
 * Shows a bundled HTML page from the app's assets in a WebView with JavaScript, DOM storage and an
 * app cache in the app's cache directory. The header title follows each loaded page. Link taps are
 * filtered by isLoadableUrl and loaded in the same WebView, which reveals the back button; a tap
 * on back goes one history entry back and hides the button again. A JavaScript bridge named
 * "android" exposes showAd. showAd returns the device brand and schedules a call to the page's
 * finishAd function on the UI thread.
 */
package com.sybelia.metronome;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class KnowledgeFragment extends Fragment {

    private LinearLayout layout;
    private RelativeLayout mHeader;
    private WebView mWebView;
    private TextView mTvTitle;
    private ImageView mBtnLeft;

    private boolean videoCached;
    private boolean videoIsNewLoad = false;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = (LinearLayout) inflater.inflate(R.layout.knowledge_layout, container, false);

        init();

        return layout;
    }

    void init() {
        context = getContext();
        mWebView = layout.findViewById(R.id.myWebView);
        mHeader = layout.findViewById(R.id.header);
        mTvTitle = mHeader.findViewById(R.id.tv_title);
        mBtnLeft = mHeader.findViewById(R.id.btn_toolbar_back);

        // The app name is shown only until the first onPageFinished replaces it with the page
        // title.
        mTvTitle.setText(getText(R.string.app_name));
        mWebView.getSettings().setJavaScriptEnabled(true);//启用支持Javascript
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false); //隐藏缩放按钮
        mWebView.getSettings().setUseWideViewPort(true); //调整到适合webview大小
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        mWebView.getSettings().setDomStorageEnabled(true);//DOM Storage
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap for the app cache.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachPath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachPath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for rejected URLs tells the WebView it has handled them itself,
                // so they are never loaded.
                if (!isLoadableUrl(url)) {
                    return true;
                }
                // Loading explicitly and then returning true makes each accepted link an entry in
                // this WebView's history, which the back button relies on.
                view.loadUrl(url);
                mBtnLeft.setVisibility(View.VISIBLE);
                return true; //true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 获取Web页面的标题
                String title = view.getTitle();
                mTvTitle.setText(title);
            }
        });

        mWebView.addJavascriptInterface(new WebViewJsInterface(context), "android");

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        // The start page is a local asset, so the back button starts hidden below.
        mWebView.loadUrl("file:///android_asset/wenjian/index.html");

        mBtnLeft.setVisibility(View.INVISIBLE);
        // 后退
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LOAD_NO_CACHE is set before going back and never reset, so every later load in
                // this WebView also bypasses the cache.
                if (mWebView.canGoBack()) {
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    mWebView.goBack();
                }
                // The button is hidden after every tap, however much history remains, and
                // reappears only on the next intercepted link.
                mBtnLeft.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static boolean isLoadableUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || !"file".equalsIgnoreCase(scheme)) {
            return true;
        }
        String path = uri.getPath();
        return path != null && path.startsWith("/android_asset/") && !path.contains("..");
    }

    /**
     * The instance is registered under the name "android", so page scripts reach its annotated
     * methods as android.showAd().
     */
    public class WebViewJsInterface {
        private static final String TAG = "WebViewJsInterface";
        private WeakReference<Context> weakReference;

        public WebViewJsInterface(Context context) {
            weakReference = new WeakReference<>(context);

        }

        @JavascriptInterface
        public String showAd() {
            String name = Build.BRAND;
            //WebView loadUrl方法必须在主线程中运行
            int sdk = Build.VERSION.SDK_INT;
            // Bridge methods are called off the UI thread, so the script call is posted to the
            // WebView's thread before it touches the view.
            mWebView.post(() -> {
                // Below API 19 (KITKAT) evaluateJavascript is not available, so the javascript:
                // URL form is used; its result is ignored in both cases.
                if (sdk < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:finishAd()");
                } else {
                    //evaluateJavascript方法必须在4.4之上才能使用
                    mWebView.evaluateJavascript("javascript:finishAd()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
            // The brand is returned to the page at once, before the posted finishAd call runs.
            return name;
        }

    }

}
