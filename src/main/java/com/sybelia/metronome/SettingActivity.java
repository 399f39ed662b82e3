/*
 * Settings screen that keeps a BeatModel as JSON under "key_beat_model" in SharedPreferencesUtil
 * and mirrors its flags into a switch and three checked text views. Each toggle updates the
 * in-memory model and then rewrites the whole JSON. initDefaultState must run before initCbtnState
 * so the model exists before listeners can change it. onRestart reloads the model only when the
 * stored copy differs. Rows open DataListActivity with a list code, or the store page. The
 * sound-effects row gets the chosen metronome style back through onActivityResult. Interstitial
 * and full-screen video ads are prepared in onCreate and may be shown in onResume.
 */
package com.sybelia.metronome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.Gson;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.sybelia.metronome.core.utils.StatusBarUtil;
import com.sybelia.metronome.databinding.ActivitySettingBinding;
import com.umeng.analytics.AnalyticsConfig;
import com.yyes.csj.YYUtils;

public class SettingActivity extends AppCompatActivity {

    private ActivitySettingBinding mBinding;
    /**
     * One Gson instance handles both parsing in initDefaultState and onRestart and serialising in
     * saveBeatModel.
     */
    private Gson gson;
    /**
     * The screen's working copy of the settings. Every handler mutates it and then saves all of
     * it, so it must hold current values before any toggle runs.
     */
    private BeatModel mBeatModel;
    // 全屏视频广告
    private TTAdNative mTTAdNative;
    /**
     * Built once in onCreate and reused for every full-screen video load in onResume.
     */
    AdSlot adSlot;
    private TTFullScreenVideoAd mttFullVideoAd;
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Set in onCreate; it is null-checked before each use in case the helper returned no ad.
     */
    UnifiedInterstitialAD mUnifiedInterstitialAD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // View binding inflates the layout and exposes its views as fields; the root must be set
        // as content before any binding field is used.
        mBinding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        gson = new Gson();
        initToolbar();
        // Assigns mBeatModel and sets initial checked states before initCbtnState attaches
        // listeners.
        initDefaultState();
        initCbtnState();
        // The listener leaves every callback empty except onADClosed, which reloads the ad for the
        // next show.
        mUnifiedInterstitialAD = SevenUtils.showInerstitialByHome2(this, new UnifiedInterstitialADListener() {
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
        // Reloading after close means the next show() in onResume has a fresh ad loaded.
        mUnifiedInterstitialAD.loadAD();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
});
        // The interstitial is preloaded only when SevenUtils.isload returns "1", ignoring case.
        if (SevenUtils.isload(this).equalsIgnoreCase("1") ){
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.loadAD();
            }
        }
        // The full-screen video slot uses YYUtils.InterteristalPosID2, a 500 by 500 express size
        // and vertical orientation. It is only built here; loading happens in onResume.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        adSlot = new AdSlot.Builder()
                .setCodeId(YYUtils.InterteristalPosID2)
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns from another screen such as DataListActivity, the stored model may
        // have changed. An empty string means nothing is stored, and the current model and views
        // are kept.
        String json = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("key_beat_model", "");
        if (!TextUtils.isEmpty(json)) {
            BeatModel beatModel = gson.fromJson(json, BeatModel.class);
            // mBeatModel is never null here because onCreate always assigns it. The views are
            // refreshed only when compare reports a difference.
            if (!mBeatModel.compare(beatModel)) {
                mBeatModel = beatModel;
                initDefaultState();
            }
        }
    }

    private void initDefaultState() {
        // A missing or empty preference falls back to a new BeatModel, so the screen starts from
        // the model's default flags.
        String json = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("key_beat_model", "");
        if (!TextUtils.isEmpty(json)) {
            mBeatModel = gson.fromJson(json, BeatModel.class);
        } else {
            mBeatModel = new BeatModel();
        }
        // From onCreate the checked states are restored before initCbtnState attaches listeners,
        // so restoring them never triggers a save. From onRestart the beat colour switch may save
        // the model just read.
        mBinding.sbtnBeatColor.setChecked(mBeatModel.isBeatColorOpen());
        mBinding.ctvStress.setChecked(mBeatModel.isStressColorOpen());
        // updateChecked reads isChecked, so it must come after setChecked or the label would show
        // the previous state.
        updateChecked(mBinding.ctvStress, R.string.stress_on, R.string.stress_off);
        mBinding.ctvSecondarySound.setChecked(mBeatModel.isSecondarySoundColorOpen());
        updateChecked(mBinding.ctvSecondarySound, R.string.secondary_sound_on, R.string.secondary_sound_off);
        mBinding.ctvLightTone.setChecked(mBeatModel.isLightToneColorOpen());
        updateChecked(mBinding.ctvLightTone, R.string.light_tone_on, R.string.light_tone_off);
    }

    private void saveBeatModel() {
        // The whole model is serialised and overwrites the stored JSON. Any field another screen
        // changed since this copy was read is replaced by this copy's value.
        String json = gson.toJson(mBeatModel);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putData("key_beat_model", json);
    }

    private void initCbtnState() {
        // The listener reads the switch's own state rather than the isChecked argument; both hold
        // the new state when it fires.
        mBinding.sbtnBeatColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mBeatModel.setBeatColorOpen(mBinding.sbtnBeatColor.isChecked());
            saveBeatModel();
        });
        // All three checked text views share one handler that branches on view id.
        mBinding.ctvStress.setOnClickListener(this::ctvOnclick);
        mBinding.ctvSecondarySound.setOnClickListener(this::ctvOnclick);
        mBinding.ctvLightTone.setOnClickListener(this::ctvOnclick);
        // All setting rows share clSettingOnclick, which branches on view id.
        mBinding.clSoundEffects.setOnClickListener(this::clSettingOnclick);
        mBinding.clMyBeat.setOnClickListener(this::clSettingOnclick);
        mBinding.clMyRecord.setOnClickListener(this::clSettingOnclick);
        mBinding.clDefaultBeat.setOnClickListener(this::clSettingOnclick);
        mBinding.clFeed.setOnClickListener(this::clSettingOnclick);
    }

    /**
     * A checked text view does not toggle itself on click, so each case toggles it, relabels it,
     * and then copies the new state into the model. saveBeatModel runs after the switch for every
     * click, including an id with no matching case.
     */
    private void ctvOnclick(View v) {
        switch (v.getId()) {
            case R.id.ctv_stress:
                mBinding.ctvStress.toggle();
                updateChecked(mBinding.ctvStress, R.string.stress_on, R.string.stress_off);
                mBeatModel.setStressColorOpen(mBinding.ctvStress.isChecked());
                break;
            case R.id.ctv_secondary_sound:
                mBinding.ctvSecondarySound.toggle();
                updateChecked(mBinding.ctvSecondarySound, R.string.secondary_sound_on, R.string.secondary_sound_off);
                mBeatModel.setSecondarySoundColorOpen(mBinding.ctvSecondarySound.isChecked());
                break;
            case R.id.ctv_light_tone:
                mBinding.ctvLightTone.toggle();
                updateChecked(mBinding.ctvLightTone, R.string.light_tone_on, R.string.light_tone_off);
                mBeatModel.setLightToneColorOpen(mBinding.ctvLightTone.isChecked());
                break;
        }
        saveBeatModel();
    }

    /**
     * The DataListActivity rows differ only in the "key_data_list" code: 201 for my beat, 202 for
     * records, 203 for default beat, and 200 for sound effects.
     */
    private void clSettingOnclick(View v) {

        switch (v.getId()) {
            case R.id.cl_my_beat:
                Intent myBeatIntent = new Intent(SettingActivity.this, DataListActivity.class);
                myBeatIntent.putExtra("key_data_list", 201);
                startActivity(myBeatIntent);
                break;
            case R.id.cl_my_record:
                Intent recordIntent = new Intent(SettingActivity.this, DataListActivity.class);
                recordIntent.putExtra("key_data_list", 202);
                startActivity(recordIntent);

                break;
            case R.id.cl_default_beat:
                Intent defaultBeatIntent = new Intent(SettingActivity.this, DataListActivity.class);
                defaultBeatIntent.putExtra("key_data_list", 203);
                startActivity(defaultBeatIntent);
                break;
            case R.id.cl_sound_effects:
                // 音效
                Intent soundEffectsIntent = new Intent(SettingActivity.this, DataListActivity.class);
                soundEffectsIntent.putExtra("key_data_list", 200);
                // The current style is passed in so the list can start from it. The result comes
                // back with request code 200.
                soundEffectsIntent.putExtra("key_metronome_style", mBeatModel.getMetronomeStyle());
                startActivityForResult(soundEffectsIntent, 200);
                break;
            case R.id.cl_feed://用户反馈
                // A market: URI opens the installed store app at this package's page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intentFeed = new Intent(Intent.ACTION_VIEW, uri);
                intentFeed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intentFeed);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SettingActivity.this, "未安装应用市场", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, such as after a back press with nothing set, leaves the model
        // untouched.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 200) {
            // If the extra is absent, 571 is taken as the style; it is saved only when it differs
            // from the current one. For example, a current style of 571 with no extra saves
            // nothing.
            int style = data.getIntExtra("key_metronome_style", 571);
            if (mBeatModel.getMetronomeStyle() != style) {
                mBeatModel.setMetronomeStyle(style);
                saveBeatModel();
            }
        }
    }


    /**
     * Picks the label resource from the view's current checked state, so it must be called after
     * any change to that state.
     */
    private void updateChecked(AppCompatCheckedTextView cv, int checkedId, int uncheckedId) {
        if (cv.isChecked()) {
            cv.setText(getString(checkedId));
        } else {
            cv.setText(getString(uncheckedId));
        }
    }

    private void initToolbar() {
        // The toolbar back button only finishes this activity; it does no saving of its own, since
        // each toggle has already saved.
        mBinding.toolbar.btnToolbarBack.setOnClickListener(view -> finish());
        mBinding.toolbar.tvTitle.setText(getString(R.string.setting));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing happens unless isload is "1" and the interstitial exists. On the channel matched
        // by the string check, only the interstitial can show, and only when isBaiduAdShow is
        // true. On any other channel the same test picks the interstitial, and otherwise a
        // full-screen video is loaded.
        if (SevenUtils.isload(this).equalsIgnoreCase("1") ){
            if (mUnifiedInterstitialAD != null) {
                if (AnalyticsConfig.getChannel(this).equalsIgnoreCase("huawei")) {
                    if (SevenUtils.isBaiduAdShow(this)) {
                        mUnifiedInterstitialAD.show();
                    }
                } else {
                    if (SevenUtils.isBaiduAdShow(this)) {
                        mUnifiedInterstitialAD.show();
                    }else
                        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            // The loaded ad is kept in mttFullVideoAd and given a listener that
                            // only logs. Showing waits for the cached callback below.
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

                        // The no-argument cached callback is left empty; the overload that
                        // receives the ad does the showing.
                        @Override
                        public void onFullScreenVideoCached() {

                        }

                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                            Log.e(TAG, "Callback --> onFullScreenVideoCached");
                            // The video is shown as soon as it is cached, so it can appear while
                            // this activity is in front, each time onResume takes this branch.
                            ttFullScreenVideoAd.showFullScreenVideoAd(SettingActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        }
                    });}
            }
        }
    }
}
