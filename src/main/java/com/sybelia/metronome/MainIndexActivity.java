/*
 * Hosts the app's four pages in a CustomScrollViewPager and keeps the pager in step with a bottom
 * RadioGroup. A checked tab moves the pager, and a settling swipe checks the matching tab. The
 * item at index 0, cast to MetronomeFragment, also gets back presses and a flush when its tab is
 * checked. A wake lock made in onCreate is held between onResume and onPause. onResume counts
 * resumes in adNum and, when SevenUtils.isload gives "1", alternates an interstitial ad and a
 * full-screen video ad on later resumes; the interstitial is built once and reused, while the
 * video ad is loaded anew each time.
 */
package com.sybelia.metronome;

import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.sybelia.metronome.core.custom.CustomScrollViewPager;
import com.sybelia.metronome.core.custom.MyFragmentPagerAdapter;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.yyes.csj.YYUtils;
import com.yyes.utils.CommonUtils;
import com.yyes.utils.SPUtils;

import org.litepal.LitePal;

/**
 * @性质:页面容器
 */
public class MainIndexActivity extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Pager indices; each one matches one tab in onCheckedChanged and in onPageScrollStateChanged.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;

    private CustomScrollViewPager vpager;

    private RadioGroup menu_table;
    private RadioButton menu_metronome, menu_drill, menu_knowledge, menu_setting;
    private MyFragmentPagerAdapter mAdapter;
    private MetronomeFragment mf;
    /**
     * Created in onCreate only if PowerManager is available. It is acquired in onResume and
     * released in onPause, so the screen is kept on only while this activity is in front.
     */
    PowerManager.WakeLock mWakeLock;
    private  String TAG = "MainIndexActivity";
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Built on the first interstitial turn and kept; later interstitial turns call show on the
     * same object.
     */
    UnifiedInterstitialAD ad;
    /**
     * Resume counter that picks which ad onResume shows; see the trace in onResume.
     */
    int adNum;
    AdSlot adSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_index);
        // Created before init, which attaches it to the pager; mf is read from it afterwards.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        init();

        // Item at index 0, cast to MetronomeFragment; onBackPressed and the metronome tab both
        // call into it, so the adapter must keep that type at PAGE_ONE.
        mf = (MetronomeFragment) mAdapter.getItem(PAGE_ONE);
        PowerManager manager = ((PowerManager) getSystemService(POWER_SERVICE));
        if (manager != null) {
            mWakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        SevenUtils.showBannerByHome(this, findViewById(R.id.adView));
        CommonUtils.rate(this);
        // Needs SevenUtils.isload to equal "1", ignoring case, plus at least one of the three
        // checks that follow.
        if (SevenUtils.isload(this).equalsIgnoreCase("1") && (SPUtils.getXieyi(this) ||
                SevenUtils.isEndDay(this)||SevenUtils.isBaiduAdShow(this))
        ) {

            // mTTAdNative and adSlot stay null unless this condition holds. The full-screen branch
            // in onResume reads both, and is skipped while they are null.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

            // Slot for the full-screen video request: the code id from
            // YYUtils.InterteristalPosID2, a 500 by 500 dp express size and vertical orientation.
            adSlot = new AdSlot.Builder()
                    .setCodeId(YYUtils.InterteristalPosID2)
                    .setExpressViewAcceptedSize(500, 500)//必传参数，表示请求的模板广告的大小，单位dp
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)//必传参数，表示请求的模板广告是水平还是垂直
                    .build();
        }

        // LitePal is set up only when SPUtils.getXieyi returns true; otherwise this activity
        // leaves it uninitialized.
        if (SPUtils.getXieyi(this)){
            LitePal.initialize(this);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        SevenUtils.onResume(this);
        // Trace from adNum 0: the first resume makes it 1, fails adNum>1, and ends at 2. The
        // second makes 3, and 3%4==3 picks the video ad; it ends at 4. The third makes 5, and
        // 5%4==1 picks the interstitial; it ends at 6. The fourth makes 7, which picks the video
        // again. So the first resume shows no ad, and later resumes alternate the two kinds.
        adNum++;
       if (SevenUtils.isload(this).equalsIgnoreCase("1")&&adNum>1){
           // Reads the UMENG_CHANNEL manifest metadata. For one channel value, unless
           // SevenUtils.isBaiduAdShow is true, no ad is shown. The return also skips the trailing
           // increment, so adNum then grows by one per resume.
           if (CommonUtils.getMetaDataFromAppication(this, "UMENG_CHANNEL").equalsIgnoreCase("huawei")&&!SevenUtils.isBaiduAdShow(this)){
               return;
           }
            if (adNum%4==1){
                // app自身使用
                if (ad!=null){
                    // Reuses the interstitial that onADClosed reloaded after its last showing.
                    ad.show();
                }else {
                    // SevenUtils.showInerstitialByHome builds the ad with this listener. Only
                    // onADClosed acts: it reloads so the next interstitial turn has a fresh ad.
                    ad = SevenUtils.showInerstitialByHome(this, new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {

                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onNoAD(AdError adError) {

                        }

                        @Override
                        public void onADOpened() {

                        }

                        @Override
                        public void onADExposure() {

                        }

                        @Override
                        public void onADClicked() {

                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADClosed() {
                            ad.loadAD();
                        }

                        @Override
                        public void onRenderSuccess() {

                        }

                        @Override
                        public void onRenderFail() {

                        }
                    });
                }
            }else if (adNum%4==3 && mTTAdNative != null){
                // 获取广告信息
                mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {

                    }

                    // Keeps the loaded ad and attaches a listener that only logs; showing happens
                    // later, in onFullScreenVideoCached.
                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        mttFullVideoAd = ad;

                        mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                Log.d(TAG, "Callback --> FullVideoAd show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d(TAG, "Callback --> FullVideoAd bar click");
                            }

                            @Override
                            public void onAdClose() {
                                Log.d(TAG, "Callback --> FullVideoAd close");
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d(TAG, "Callback --> FullVideoAd complete");
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.d(TAG, "Callback --> FullVideoAd skipped");
                            }
                        });
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    // Shows the ad once its video is cached, with the GAME_GIFT_BONUS scene; the
                    // no-argument onFullScreenVideoCached above does nothing.
                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        Log.e(TAG, "Callback --> onFullScreenVideoCached");
                        //在合适的时机展示，比如视频下载完成，比如某一关卡开始
                        ad.showFullScreenVideoAd(MainIndexActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    }
                });
            }
        }
        adNum++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            // Releases the lock taken in onResume; this is skipped when onCreate could not create
            // one.
            mWakeLock.release();
        }
        SevenUtils.onPause(this);
    }

    /**
     * Binds the views, wires both listeners and sets the adapter; it must run after setContentView
     * and after mAdapter exists.
     */
    void init() {
        vpager = findViewById(R.id.vpager);
        menu_table = findViewById(R.id.menu_table);
        menu_metronome = findViewById(R.id.menu_metronome);
        menu_drill = findViewById(R.id.menu_drill);
        menu_knowledge = findViewById(R.id.menu_knowledge);
        menu_setting = findViewById(R.id.menu_setting);
        menu_table.setOnCheckedChangeListener(this);
        vpager.setAdapter(mAdapter);
        // The first page is set before the page listener is added, so this start never reaches
        // onPageScrollStateChanged.
        vpager.setCurrentItem(PAGE_ONE);
        vpager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Only the SETTLING state acts: it checks the tab for the pager's current item. Checking a
     * button fires onCheckedChanged, which sets the same page again and, for the metronome tab,
     * calls mf.flush. If that button is already checked, the group reports no change.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                //No operation

                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                //start Sliding


                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                //End sliding
                switch (vpager.getCurrentItem()) {
                    case PAGE_ONE:
                        menu_metronome.setChecked(true);
                        break;
                    case PAGE_TWO:
                        menu_drill.setChecked(true);
                        break;
                    case PAGE_THREE:
                        menu_knowledge.setChecked(true);
                        break;
                    case PAGE_FOUR:
                        menu_setting.setChecked(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each tab id maps to one page index; only the metronome tab also calls mf.flush.
        if (checkedId == R.id.menu_metronome) {
            vpager.setCurrentItem(PAGE_ONE);
            mf.flush();
        }
        else if (checkedId == R.id.menu_drill) {
            vpager.setCurrentItem(PAGE_TWO);
        }
        else if (checkedId == R.id.menu_knowledge) {
            vpager.setCurrentItem(PAGE_THREE);
        }
        else if (checkedId == R.id.menu_setting) {
            vpager.setCurrentItem(PAGE_FOUR);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; default handling runs only when it returns false.
        if(!mf.onBackPressed()){
            super.onBackPressed();
        }
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Uses SkinAppCompatDelegateImpl in place of the default AppCompat delegate.
        return SkinAppCompatDelegateImpl.get(this,this);
    }


}
