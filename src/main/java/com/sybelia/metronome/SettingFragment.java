/*
 * Fragment form of the settings screen. It inflates setting_layout, finds its views by id, and
 * keeps a BeatModel as JSON under "key_beat_model" in SharedPreferencesUtil, including a count
 * flag. Each click toggles its view by hand, copies the state into the model, and rewrites the
 * whole JSON. onResume reloads the model so changes saved elsewhere are shown. Rows open
 * DataListActivity with a list code, the theme screen, the agreement prompt, or a group-join
 * Intent. An interstitial ad is loaded in onCreateView and reloaded after it closes.
 */
package com.sybelia.metronome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.sybelia.metronome.core.utils.StatusBarUtil;

public class SettingFragment extends Fragment {

    private Gson gson;
    private BeatModel mBeatModel;
    private static final String TAG = SettingFragment.class.getSimpleName();
    UnifiedInterstitialAD mUnifiedInterstitialAD;
    /**
     * Taken from getContext in onCreateView; preferences and every Intent built in this class use
     * it.
     */
    private Context context;
    private RelativeLayout toolbar;
    private RelativeLayout cl_my_beat;
    private RelativeLayout cl_my_record;
    private RelativeLayout cl_default_beat;
    private RelativeLayout cl_theme_skin;
    private RelativeLayout cl_agreement_policy,cl_feed;
    private CheckedTextView ctv_secondary_sound;
    private CheckedTextView ctv_light_tone;
    private CheckedTextView ctv_count;
    private CheckedTextView sbtn_beat_color;
    private CheckedTextView ctv_stress;
    /**
     * Root view from onCreateView; init searches for every child within it, so inflation must
     * happen first.
     */
    private RelativeLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtil.setColor(getActivity(), Color.WHITE, 0);
        StatusBarUtil.setLightMode(getActivity());
        // attachToRoot is false because the fragment returns this view and the host attaches it.
        layout= (RelativeLayout) inflater.inflate(R.layout.setting_layout,container,false);
        context = getContext();
        gson = new Gson();
        // init must run before initToolbar, initDefaultState and initCbtnState, since all three
        // dereference the views it looks up.
        init();
        initToolbar();
        initDefaultState();
        initCbtnState();
        // The interstitial is tied to the host activity; only onADClosed acts, reloading the ad.
        mUnifiedInterstitialAD = SevenUtils.showInerstitialByHome2(getActivity(), new UnifiedInterstitialADListener() {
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
                // Reload after close keeps an ad ready for a later show.
                mUnifiedInterstitialAD.loadAD();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // Preloads only when isload returns "1", ignoring case, and the helper returned an ad.
        if (SevenUtils.isload(context).equalsIgnoreCase("1") ){
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.loadAD();
            }
        }
        return layout;
    }
    void init(){
        // Each id must exist in setting_layout; a missing one leaves its field null and later
        // calls throw NullPointerException.
        toolbar=layout.findViewById(R.id.toolbar);
        sbtn_beat_color=layout.findViewById(R.id.sbtn_beat_color);
        ctv_stress=layout.findViewById(R.id.ctv_stress);
        ctv_count=layout.findViewById(R.id.ctv_count);
        ctv_secondary_sound=layout.findViewById(R.id.ctv_secondary_sound);
        ctv_light_tone=layout.findViewById(R.id.ctv_light_tone);
        cl_my_beat=layout.findViewById(R.id.cl_my_beat);
        cl_my_record=layout.findViewById(R.id.cl_my_record);
        cl_default_beat=layout.findViewById(R.id.cl_default_beat);
        cl_theme_skin=layout.findViewById(R.id.cl_theme_skin);
        cl_agreement_policy=layout.findViewById(R.id.cl_agreement_policy);
        cl_feed=layout.findViewById(R.id.cl_feed);
    }

    /**
     * Falls back to a new BeatModel when nothing is stored. Unlike the activity, no label text is
     * changed here, only checked states.
     */
    private void initDefaultState() {
        String json = SharedPreferencesUtil.getInstance(context.getApplicationContext()).getString("key_beat_model", "");
        if (!TextUtils.isEmpty(json)) {
            mBeatModel = gson.fromJson(json, BeatModel.class);
        } else {
            mBeatModel = new BeatModel();
        }
        sbtn_beat_color.setChecked(mBeatModel.isBeatColorOpen());
        ctv_stress.setChecked(mBeatModel.isStressColorOpen());
        ctv_secondary_sound.setChecked(mBeatModel.isSecondarySoundColorOpen());
        ctv_light_tone.setChecked(mBeatModel.isLightToneColorOpen());
        // The count flag is mirrored only on this screen.
        ctv_count.setChecked(mBeatModel.isKnobbleCountOpen());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may have saved a new model meanwhile, and each toggle saves this whole copy.
        initDefaultState();
    }

    /**
     * Overwrites the stored JSON with this whole copy, including fields this fragment never edits.
     */
    private void saveBeatModel() {
        String json = gson.toJson(mBeatModel);
        SharedPreferencesUtil.getInstance(context.getApplicationContext()).putData("key_beat_model", json);
    }

    private void initCbtnState() {
        // sbtn_beat_color is a CheckedTextView here, not a switch, so the click handler must
        // toggle it before reading its state.
        sbtn_beat_color.setOnClickListener(v -> {
            sbtn_beat_color.toggle();
            mBeatModel.setBeatColorOpen(sbtn_beat_color.isChecked());
            saveBeatModel();
        });
        ctv_stress.setOnClickListener(this::ctvOnclick);
        ctv_secondary_sound.setOnClickListener(this::ctvOnclick);
        ctv_light_tone.setOnClickListener(this::ctvOnclick);
        ctv_count.setOnClickListener(this::ctvOnclick);
        cl_my_beat.setOnClickListener(this::clSettingOnclick);
        cl_my_record.setOnClickListener(this::clSettingOnclick);
        cl_default_beat.setOnClickListener(this::clSettingOnclick);
        cl_theme_skin.setOnClickListener(this::clSettingOnclick);
        cl_agreement_policy.setOnClickListener(this::clSettingOnclick);
        cl_feed.setOnClickListener(this::clSettingOnclick);
    }

    /**
     * Each case toggles its view and stores the new state in the matching model field. The save
     * after the switch runs for every click.
     */
    private void ctvOnclick(View v) {
        switch (v.getId()) {
            case R.id.ctv_stress:
                ctv_stress.toggle();
                mBeatModel.setStressColorOpen(ctv_stress.isChecked());
                break;
            case R.id.ctv_secondary_sound:
                ctv_secondary_sound.toggle();
                mBeatModel.setSecondarySoundColorOpen(ctv_secondary_sound.isChecked());
                break;
            case R.id.ctv_light_tone:
                ctv_light_tone.toggle();
                mBeatModel.setLightToneColorOpen(ctv_light_tone.isChecked());
                break;
            case R.id.ctv_count:
                ctv_count.toggle();
                mBeatModel.setKnobbleCountOpen(ctv_count.isChecked());
                break;
        }
        saveBeatModel();
    }

    private void clSettingOnclick(View v) {

        switch (v.getId()) {
            case R.id.cl_my_beat:
                // Same list codes as the activity: 201 for my beat, 202 for records and 203 for
                // default beat. This fragment has no sound-effects row.
                Intent myBeatIntent = new Intent(context, DataListActivity.class);
                myBeatIntent.putExtra("key_data_list", 201);
                startActivity(myBeatIntent);
                break;
            case R.id.cl_my_record:
                Intent recordIntent = new Intent(context, DataListActivity.class);
                recordIntent.putExtra("key_data_list", 202);
                startActivity(recordIntent);

                break;
            case R.id.cl_default_beat:
                Intent defaultBeatIntent = new Intent(context, DataListActivity.class);
                defaultBeatIntent.putExtra("key_data_list", 203);
                startActivity(defaultBeatIntent);
                break;
            case R.id.cl_theme_skin:
                // Opens ThemeSkinActivity with no extras and expects no result.
                Intent intent=new Intent(context,ThemeSkinActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_agreement_policy:
                //用户协议和隐私政策
                com.yyes.utils.SPUtils.saveXieyi(getActivity(),false);
                SevenUtils.showXieyi(getActivity());
                break;
            case R.id.cl_feed://用户反馈
                // The boolean result of joinQQGroup is not used; failure is only reported by its
                // toast.
                joinQQGroup("YOUR_QQ_GROUP_KEY");
                break;
        }
    }
    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    private boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key is appended raw to an already URL-encoded query inside the URI, so it must
        // itself be URL-safe.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // This toast is shown before the launch attempt, so it appears even when launching fails.
        Toast.makeText(getActivity(), "用户反馈请加入Q群", Toast.LENGTH_SHORT).show();
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(getActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void initToolbar() {
        // Hides the shared toolbar's back button, so the fragment offers no back action of its
        // own, then sets the title to the setting string.
        toolbar.findViewById(R.id.btn_toolbar_back).setVisibility(View.GONE);
        ((TextView)toolbar.findViewById(R.id.tv_title)).setText(getString(R.string.setting));
    }
}
