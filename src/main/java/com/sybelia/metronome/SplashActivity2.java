/*
 * Runs the launch screen: it checks whether the user has accepted the agreement, then either shows
 * a full-screen splash ad or goes straight to MainIndexActivity. When acceptance is not yet
 * stored, a dialog collects it; OK saves it and calls startMyActivity, while Cancel closes the
 * screen. startMyActivity routes on SevenUtils.isload to fetchSplashAD. That method either loads a
 * SplashAD, whose callbacks this activity receives as its SplashADListener, or a TTAdNative splash
 * that falls back to SplashAD when loading fails. The ad callbacks decide when to leave, and
 * canJump is shared with onPause and onResume so the jump happens only while the screen is in the
 * foreground.
 */
package com.sybelia.metronome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.yyes.MyXieyiDialog;
import com.yyes.csj.UIUtils;
import com.yyes.gdt.DemoUtil;
import com.yyes.gdt.YYUtils;
import com.yyes.utils.CommonUtils;
import com.yyes.utils.SPUtils;

import org.litepal.LitePal;

public class SplashActivity2 extends Activity implements SplashADListener {
    private SplashAD splashAD;
    private TextView skipView;
    private ImageView splashHolder;
    private ViewGroup container;
    /**
     * onPause sets this false and onResume sets it true; next() navigates only when it is true,
     * otherwise it just sets it, so a dismissal that arrives while paused is completed by the
     * following onResume.
     */
    public boolean canJump = false;
    /**
     * Read from the "need_start_demo_list" extra, default true; when false, next() and onNoAD only
     * finish this activity without opening MainIndexActivity.
     */
    private boolean needStartDemoList = true;
    /**
     * The single %d is filled with the remaining seconds in onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Stamped right before every SplashAD fetch, including the fallback after a TTAdNative load
     * failure, so onNoAD measures only the load that actually failed.
     */
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper so the delayed finish posted in onNoAD runs on the UI thread;
     * onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long firstTime;
    /**
     * Minimum time in milliseconds the screen stays up when SplashAD reports no ad.
     */
    private int minSplashTimeWhenNoAD = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);
        firstTime = System.currentTimeMillis();
        container = findViewById(R.id.splash_container);

        container = this.findViewById(R.id.splash_container);

        getIntent().getBooleanExtra("custom_skip_btn", false);
        skipView = findViewById(R.id.skip_view);
        skipView.setVisibility(View.VISIBLE);
        splashHolder = findViewById(R.id.splash_holder);

        // Both extras default to true, so a plain launch keeps the logo and opens
        // MainIndexActivity on exit.
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
        if (!needLogo) {
            View logo = findViewById(R.id.app_logo);
            logo.setVisibility(View.GONE);
        }

        MyXieyiDialog myBackDialog = CommonUtils.getMyXieyiDialog(this, "291", false);
        // SPUtils.getXieyi holds the stored acceptance; only a first run, or a run after Cancel,
        // shows the dialog.
        if (!SPUtils.getXieyi(SplashActivity2.this)) {
            // 协议弹出框
            if (myBackDialog != null && myBackDialog.mTvOK != null) {
                myBackDialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Acceptance is saved before startMyActivity runs, because startMyActivity
                        // fetches an ad only when this flag or one of two other SevenUtils checks
                        // is true.
                        SPUtils.saveXieyi(SplashActivity2.this, true);
                        // The isInit2 guard keeps init2 to a single run; fetchSplashAD repeats the
                        // same guard.
                        if (!SevenUtils.isInit2) {
                            SevenUtils.init2(SplashActivity2.this);
                        }
                        startMyActivity();
                        myBackDialog.dismiss();
                    }
                });
            }

            if (myBackDialog != null && myBackDialog.mTvCancel != null) {
                myBackDialog.mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Cancel finishes without saving acceptance, so the dialog appears again
                        // on the next launch.
                        myBackDialog.dismiss();
                        SplashActivity2.this.finish();

                    }
                });
            }

            // Non-cancelable, so back or an outside tap cannot dismiss the dialog without a
            // choice.
            myBackDialog.setCancelable(false);
        } else {
            startMyActivity();
        }
    }

    /**
     * The ad path runs only when SevenUtils.isload returns "1" or "3", compared
     * case-insensitively; any other value opens MainIndexActivity and closes this screen.
     */
    public void startMyActivity() {
        // 拉取开屏页
        if (SevenUtils.isload(SplashActivity2.this).equalsIgnoreCase("1") ||
                SevenUtils.isload(SplashActivity2.this).equalsIgnoreCase("3")
        ) {

            skipView.setVisibility(View.VISIBLE);

            // Any one of the three checks is enough; LitePal is initialized before the ad is
            // fetched.
            if (SPUtils.getXieyi(SplashActivity2.this) || SevenUtils.isEndDay(SplashActivity2.this) || SevenUtils.isBaiduAdShow(SplashActivity2.this)) {
                LitePal.initialize(MyApp.instance);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fetchSplashAD(SplashActivity2.this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, SplashActivity2.this, 0);
                } else {
                    fetchSplashAD(SplashActivity2.this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, SplashActivity2.this, 0);
                }
            } else {
                // 跳转到主页
                Intent intent = new Intent(this, MainIndexActivity.class);
                startActivity(intent);
                // 关闭启动页
                finish();
            }
        } else {
            Intent intent = new Intent(this, MainIndexActivity.class);
            startActivity(intent);
            // 关闭启动页
            finish();
        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only an isload value of "1" fetches an ad here, unlike startMyActivity, which also
        // accepts "3".
        if (requestCode == 0x400 && hasAllPermissionsGranted(grantResults)) {
            if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
                fetchSplashAD(this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, this, 0);
            } else {
                // 跳转到主页
                Intent intent = new Intent(this, MainIndexActivity.class);
                startActivity(intent);
                // 关闭启动页
                finish();
            }
        } else {
            if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
                fetchSplashAD(this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, this, 0);
            } else {
                // 跳转到主页
                Intent intent = new Intent(this, MainIndexActivity.class);
                startActivity(intent);
                // 关闭启动页
                finish();
            }
        }
    }

    /**
     * Set when the TTAdNative splash finishes loading; the render callback receives its own ad
     * reference.
     */
    CSJSplashAd mCsjSplashAd;

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(final Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        if (!SevenUtils.isInit2) {
            SevenUtils.init2(this);
        }

        // The analytics channel is checked first: the two named channels always use SplashAD,
        // whatever ad type SevenUtils selects.
        String market = AnalyticsConfig.getChannel(activity);

        if (market.equalsIgnoreCase("vivo") || market.equalsIgnoreCase("oppo")) {
            fetchSplashADTime = System.currentTimeMillis();
            splashAD = getSplashAd(activity, posId, adListener, fetchDelay);

            setSystemUi();
            // This only loads the ad; display happens later in onADLoaded, which shows it in
            // container.
            splashAD.fetchFullScreenAdOnly();
        } else {
            // Outside those channels, the ad type from SevenUtils decides: TYPE_GDT uses SplashAD,
            // and any other value uses TTAdNative.
            if (SevenUtils.isShowAdType(this,SevenUtils.isShowAdType) == SevenUtils.TYPE_GDT) {
                fetchSplashADTime = System.currentTimeMillis();
                splashAD = getSplashAd(activity, posId, adListener, fetchDelay);

                setSystemUi();
                splashAD.fetchFullScreenAdOnly();
            } else {

                // ad_view stays visible while the TTAdNative ad loads and is hidden again only on
                // load failure.
                findViewById(R.id.ad_view).setVisibility(View.VISIBLE);

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
                // The slot uses the code ID from com.yyes.csj.YYUtils, not the posId argument, and
                // asks for a 1080×1920 image.
                AdSlot adSlot = new AdSlot.Builder().setCodeId(com.yyes.csj.YYUtils.SplashPosID).setImageAcceptedSize(1080, 1920).build();

                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        mCsjSplashAd = ad;
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {

                        // A load failure falls back to the SplashAD path with the original
                        // arguments, so the rest of the flow runs through this activity's
                        // SplashADListener callbacks.
                        fetchSplashADTime = System.currentTimeMillis();
                        splashAD = getSplashAd(activity, posId, adListener, fetchDelay);

                        setSystemUi();
                        splashAD.fetchFullScreenAdOnly();

                        findViewById(R.id.ad_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        //展示SplashView
                        showSplashAd(ad, adContainer);
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {

                    }

                }, 3500);
                // The custom skip view is hidden on the TTAdNative path; onADTick only changes its
                // text and never its visibility.
                skipContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Leaving happens through onSplashAdClose, which opens MainActivity rather than
     * MainIndexActivity and finishes without checking canJump.
     */
    public void showSplashAd(CSJSplashAd ad, final ViewGroup adContainer) {
        //设置SplashView的交互监听器
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                //开屏广告展示后的回调
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                //开屏广告点击后的回调
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                //开屏广告关闭后的回调
                startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                finish();
            }
        });
        //获取SplashView
        View view = ad.getSplashView();
        // A View that still has a parent cannot be added to another ViewGroup, so it is detached
        // first and the container is cleared before it is added.
        UIUtils.removeFromParent(view);
        adContainer.removeAllViews();
        adContainer.addView(view);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // The milliseconds are rounded to whole seconds, for example 4600 ms becomes 5 and
            // 1499 ms becomes 1.
            skipView.setText(String.format(SKIP_TEXT,
                    Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // Pairs with fetchFullScreenAdOnly: once the load completes, the ad is shown in the same
        // container.
        splashAD.showFullScreenAd(container);
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // next() applies the canJump rule, so a dismissal during onPause waits for onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // Example: a failure after 500 ms waits another 1500 ms, while a failure after 2500 ms
        // gives a delay of 0.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//广告加载耗时
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;//没有广告时开屏页至少停留minSplashTimeWhenNoAD毫秒
        // The runnable ignores canJump; onDestroy removes it if the activity is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemoList) {
                    startActivity(new Intent(SplashActivity2.this, MainIndexActivity.class));
                }
                SplashActivity2.this.finish();
            }
        }, shouldDelayMills);
    }

    /**
     * 用canJump控制当前开屏页面是否可以跳转：第一次调用只置位，再次调用时才跳转到主页。
     */
    private void next() {
        // After onResume the flag is true, so a dismissal in the foreground jumps at once; while
        // paused the flag is false, so the call only sets it and onResume completes the jump.
        if (canJump) {
            if (needStartDemoList) {
                this.startActivity(new Intent(this, MainIndexActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a dismissal in the background does not navigate right away.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag starts false, so the first resume only sets it; a later resume after a
        // dismissal while paused calls next() to finish the jump.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback, including the delayed finish from onNoAD.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not close the launch screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置系统UI标志，并在系统UI可见性变化时重新设置
     */
    private void setSystemUi() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Each visibility change calls setSystemUi again, which reapplies LAYOUT_STABLE and
        // registers a new listener in place of the old one.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        setSystemUi();
                    }
                });
    }

    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener adListener,
            Integer fetchDelay) {
        SplashAD splashAD =
                new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
        // Load parameters come from DemoUtil under the "splash" key before the fetch starts.
        splashAD.setLoadAdParams(DemoUtil.getLoadAdParams("splash"));

        return splashAD;
    }
}
