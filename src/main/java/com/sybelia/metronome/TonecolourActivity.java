/*
 * Lets the user pick a metronome tone from a radio list and, optionally, one of three shout-take
 * overlays, previewing each change and returning the choice to the caller. onCreate wires the
 * views and reads the starting tone code and overlay index from the launching Intent. It then
 * loads the samples into a SoundPool and marks the current choices. On each change, if
 * AudioService reports it is playing, the new style is broadcast to it as state 106; otherwise
 * state 101 is broadcast and the sounds are played here. Confirm and the return button both finish
 * with RESULT_OK, carrying the tone code (index plus 571) and the overlay index.
 */
package com.sybelia.metronome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sybelia.metronome.core.custom.FlowRadioGroup;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.sybelia.metronome.core.utils.StatusBarUtil;
import com.yyes.MyBackDialog;

import java.util.HashMap;
import java.util.Map;

public class TonecolourActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView btn_return;
    private ImageView btn_confirm;
    private RelativeLayout image1;
    private ImageView image1_ico;
    private RelativeLayout image2;
    private ImageView image2_ico;
    private RelativeLayout image3;
    private ImageView image3_ico;
    /**
     * Overlay choice: 0 means none, and 1 to 3 match image1 to image3; imageSelect toggles it, and
     * it decides which icon is shown and which extra sample plays.
     */
    private int currentImageIndex = 0;
    /**
     * Zero-based position of the checked RadioButton, not the code the service uses; that code is
     * this value plus 571, so position 3 becomes 574.
     */
    private int curtrentTonecolour = 0;
    private int mMetronomeStyle;
    private SoundPool soundPool;
    /**
     * Keys are tone codes 571 to 588 plus -1, -2 and -3 for the three overlays; values are the
     * sample IDs returned by SoundPool.load, which play() expects.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    MyBackDialog myBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_tonecolour);
        init();
        // getData must run before initImage and setTonecolourList, because they read the two
        // fields it fills; init must come first so the views exist.
        getData();
        initSound();
        initImage(currentImageIndex);
        // The button for the starting tone is checked inside this call before the listener is
        // attached, so opening the screen neither plays a preview nor sends a broadcast.
        setTonecolourList(curtrentTonecolour);

        SevenUtils.showBannerBySon(this,findViewById(R.id.adView));
    }

    private FlowRadioGroup tonecolour_list;

    /**
     * 初始化控件
     */
    void init() {
        btn_return = findViewById(R.id.btn_return);
        btn_confirm = findViewById(R.id.btn_confirm);
        image1 = findViewById(R.id.image1);
        image1_ico = findViewById(R.id.image1_ico);
        image2 = findViewById(R.id.image2);
        image2_ico = findViewById(R.id.image2_ico);
        image3 = findViewById(R.id.image3);
        image3_ico = findViewById(R.id.image3_ico);
        tonecolour_list = findViewById(R.id.tonecolour_list);
        btn_return.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
    }
    SoundEffects soundEffects;
    /**
     * 初始化音频池
     */
    private void initSound() {
        // 初始化声音
        if (soundPool == null) {
            // The null check lets initSound be called from every change path while the samples
            // load only once; the pool can play up to 18 streams at once on the music stream.
            soundPool = new SoundPool(18, AudioManager.STREAM_MUSIC, 0);
            // Tone codes run in a row from 571, so subtracting 571 in getData yields the radio
            // position; 588 is position 17.
            map.put(571, soundPool.load(this, R.raw.qingkuaiban1_0, 1));// 轻快板
            map.put(572, soundPool.load(this, R.raw.jixie2_0, 1));// 机械
            map.put(573, soundPool.load(this, R.raw.zhongyindong3_0, 1));//中茵栋
            map.put(574, soundPool.load(this, R.raw.zhongkuaiban4_0, 1));// 重快板
            map.put(575, soundPool.load(this, R.raw.dianbaoyin5_0, 1));// 电报音
            map.put(576, soundPool.load(this, R.raw.qingqinyin6_0, 1));// 轻琴音
            map.put(577, soundPool.load(this, R.raw.qingyindong7_0, 1));// 轻茵栋
            map.put(578, soundPool.load(this, R.raw.zhongqinyin8_0, 1));// 中琴音
            map.put(579, soundPool.load(this, R.raw.donggangu9_0, 1));// 冬缸鼓
            map.put(580, soundPool.load(this, R.raw.qingguyin10_0, 1));// 轻鼓音
            map.put(581, soundPool.load(this, R.raw.jiazigu11_0, 1));// 架子鼓
            map.put(582, soundPool.load(this, R.raw.niulingyin12_0, 1));// 牛铃音
            map.put(583, soundPool.load(this, R.raw.zhongkuaiban13_0, 1));// 中快板
            map.put(584, soundPool.load(this, R.raw.zhuomuniao14_0, 1));// 啄木鸟
            map.put(585, soundPool.load(this, R.raw.didiyin15_0, 1));// 滴滴音
            map.put(586, soundPool.load(this, R.raw.tatayin16_0, 1));// 哒哒音
            map.put(587, soundPool.load(this, R.raw.shizhongyin17_0, 1));// 石中音
            map.put(588, soundPool.load(this, R.raw.shenchenyin18_0, 1));// 深沉音
            // Negative keys keep the overlay samples apart from the positive tone codes in the
            // same map.
            map.put(-1, soundPool.load(this, R.raw.female1, 1));// 女生二拍子
            map.put(-2, soundPool.load(this, R.raw.male1, 1));// 男生二拍子
            map.put(-3, soundPool.load(this, R.raw.one, 1));// 拍手二拍子
        }
    }

    /**
     * 进入界面设置背景
     *
     * @param currentImageIndex
     */
    void initImage(int currentImageIndex) {
        // Every icon is hidden first, so at most one is visible; index 0 or any value outside 1 to
        // 3 leaves them all hidden.
        goneImageIcon();
        switch (currentImageIndex) {
            case 0:
                break;
            case 1:
                image1_ico.setVisibility(View.VISIBLE);
                break;
            case 2:
                image2_ico.setVisibility(View.VISIBLE);
                break;
            case 3:
                image3_ico.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取从前一个界面传递过来的数据
     */
    void getData() {
        // 获取节拍器类型和跟唱类型
        curtrentTonecolour = getIntent().getIntExtra("key_metronome_style", 571) - 571;
        currentImageIndex = getIntent().getIntExtra("key_shout_take_style", 0);
    }

    /**
     * 靠唱设置
     *
     * @param index
     */
    void imageSelect(int index) {
        // The icons are cleared before the switch, so each case only has to show its own icon or,
        // on a repeat tap, leave all hidden.
        goneImageIcon();
        Boolean isSame = false;
        switch (index) {
            case 0:
                // Index 0 leaves the method before the style is recomputed, so nothing is
                // broadcast or played.
                return;
            case 1:
                // A second tap on the overlay that is already chosen clears it. For example, with
                // currentImageIndex 2, tapping image2 sets it to 0 and no icon stays visible,
                // while tapping image3 shows image3_ico and sets it to 3.
                if (index == currentImageIndex) {
                    isSame = true;
                    currentImageIndex = 0;
                } else {
                    image1_ico.setVisibility(View.VISIBLE);
                    currentImageIndex = index;
                }
                break;
            case 2:
                if (index == currentImageIndex) {
                    isSame = true;
                    currentImageIndex = 0;
                } else {
                    image2_ico.setVisibility(View.VISIBLE);
                    currentImageIndex = index;
                }
                break;
            case 3:
                if (index == currentImageIndex) {
                    isSame = true;
                    currentImageIndex = 0;
                } else {
                    image3_ico.setVisibility(View.VISIBLE);
                    currentImageIndex = index;
                }
                break;
            default:
                if (index == currentImageIndex) {
                    isSame = true;
                    currentImageIndex = 0;
                }
                break;
        }
        mMetronomeStyle = curtrentTonecolour + 571;
        if (soundEffects == null) {
            soundEffects = new SoundEffects();
        }
        soundEffects.notifyDataSetChanged();
        // While the service is playing, it receives the new style live; otherwise state 101 is
        // broadcast first and then the preview is played here.
        if (AudioService.getIsPlaying()) {
            sendMetronomeStyle();
        } else {
            initSound();
            sendKeyEvent(101);
            playCurrentShoutTake();
        }
    }

    /**
     * 隐藏跟唱背景
     */
    void goneImageIcon() {
        image1_ico.setVisibility(View.GONE);
        image2_ico.setVisibility(View.GONE);
        image3_ico.setVisibility(View.GONE);
    }

    /**
     * 音色设置
     *
     * @param index
     */
    void setTonecolourList(int index) {
        ((RadioButton) tonecolour_list.getChildAt(index)).setChecked(true);
        tonecolour_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position is taken from the checked view's place in the group, so the child
                // order must match the order of tone codes loaded in initSound.
                int currentTonecolour = group.indexOfChild(group.findViewById(checkedId));
                // When SPUtils.getPinFen returns false, positions above 5 (the seventh tone
                // onward) show a dialog and return before curtrentTonecolour changes. The dialog's
                // second button opens the store page and saves the flag as true, and after that
                // every position passes.
                if (!SPUtils.getPinFen(TonecolourActivity.this)&&currentTonecolour > 5) {
                    myBackDialog = SevenUtils.showDialog(TonecolourActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myBackDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myBackDialog.dismiss();
                            // The market scheme with this package's id opens its store listing;
                            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            SPUtils.savePinFen(TonecolourActivity.this,true);

                        }
                    }, "请到市场评分开锁，谢谢！");
                    return;
                }
                RadioButton radioButton = (RadioButton) group.getChildAt(currentTonecolour);
                curtrentTonecolour = currentTonecolour;
                // The code is kept in mMetronomeStyle before sending, because sendMetronomeStyle
                // reads it through getMetronomeStyle.
                mMetronomeStyle = curtrentTonecolour + 571;
                if (soundEffects==null) {
                    soundEffects = new SoundEffects();
                }
                soundEffects.notifyDataSetChanged();
                if (AudioService.getIsPlaying()) {
                    sendMetronomeStyle();
                } else {
                    initSound();
                    sendKeyEvent(101);
                    playCurrentShoutTake();
                }
            }
        });
    }

    void playCurrentShoutTake() {
        initSound();
        mMetronomeStyle = curtrentTonecolour + 571;
        // Both branches play the tone; a non-zero overlay index starts its sample at the same
        // moment, so for index 2 both 571+position and the -2 sample sound together.
        if (currentImageIndex == 0) {
            // The arguments are left and right volume 1, priority 1, loop 0 (play once) and rate 1
            // (normal speed).
            soundPool.play(map.get(mMetronomeStyle), 1, 1, 1, 0, 1);
        } else {
            soundPool.play(map.get(mMetronomeStyle), 1, 1, 1, 0, 1);
            switch (currentImageIndex) {
                case 1:
                    soundPool.play(map.get(-1), 1, 1, 1, 0, 1);
                    break;
                case 2:
                    soundPool.play(map.get(-2), 1, 1, 1, 0, 1);
                    break;
                case 3:
                    soundPool.play(map.get(-3), 1, 1, 1, 0, 1);
                    break;
                default:
                    break;
            }
        }
    }

    private void sendKeyEvent(int key_event) {
        // LocalBroadcastManager delivers only inside this process, to receivers registered for
        // this action.
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(getPackageName());
        intent.putExtra("metronome_state", key_event);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void sendMetronomeStyle() {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(getPackageName());
        // State 106 carries the style code and the overlay index together, so the service can
        // switch both in one message.
        intent.putExtra("metronome_state", 106);
        intent.putExtra("key_metronome_style", getMetronomeStyle());
        intent.putExtra("key_shout_take_style", currentImageIndex);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public int getMetronomeStyle() {
        return mMetronomeStyle;
    }

    @Override
    public void onClick(View v) {
        // Confirm and return share one path, so leaving through either button keeps the current
        // choices and reports RESULT_OK.
        switch (v.getId()) {
            case R.id.btn_confirm:
            case R.id.btn_return:
                Intent intent = new Intent();
                intent.putExtra("key_metronome_style", curtrentTonecolour + 571);
                intent.putExtra("key_shout_take_style", currentImageIndex);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.image1:
                imageSelect(1);
                // The share dialog appears only the first time each image is tapped, because its
                // flag is saved right after the dialog is shown, whichever button the user
                // presses.
                if (!SPUtils.getShare(this)) {
                    share();
                    SPUtils.saveShare(this, true);
                }
                break;
            case R.id.image2:
                imageSelect(2);
                if (!SPUtils.getShare2(this)) {
                    share();
                    SPUtils.saveShare2(this, true);
                }
                break;
            case R.id.image3:
                imageSelect(3);
                if (!SPUtils.getShare3(this)) {
                    share();
                    SPUtils.saveShare3(this, true);
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        // The first button only dismisses; the second dismisses, saves the image1 share flag and
        // opens a chooser for sharing a plain-text message with the app name and
        // MyDefaultcontent.url.
        myBackDialog = SevenUtils.showDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myBackDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myBackDialog.dismiss();
                SPUtils.saveShare(TonecolourActivity.this, true);
                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_TEXT, "这里有一款有好的应用，叫《" + getString(R.string.app_name) + "》，下载链接" + MyDefaultcontent.url);
                intent.setType("text/*");
                startActivity(Intent.createChooser(intent, "分享"));
            }
        }, "分享给朋友开锁新功能");
        myBackDialog.show();
    }

    class SoundEffects extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is non-null here, because onCreate always calls initSound; release frees every
        // loaded sample.
        soundPool.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED with no data, unlike btn_return.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
