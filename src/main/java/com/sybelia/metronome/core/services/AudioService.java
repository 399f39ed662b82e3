/*
 * Runs a metronome as a background Android service: a Metronome object keeps the timing and calls
 * back onPlay and onStop through its playing-state listener. The service turns each beat into a
 * SoundPool click, an optional spoken count, a vibration and a flash, then sends the beat index
 * and delay out as a local broadcast. Commands come in as local broadcasts carrying an integer op
 * code in "metronome_state". The inner receiver applies them to the Metronome and reloads samples
 * when the styles or the beat model change. Vibration and flashlight work run on their own
 * HandlerThreads, so a beat callback only posts messages to them.
 */
package com.sybelia.metronome.core.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sybelia.metronome.R;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.Metronome;
import com.sybelia.metronome.core.utils.FlashlightUtils;
import com.sybelia.metronome.core.utils.FrondServiceNotification;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class AudioService extends Service implements Metronome.MetronomePlayingStateListener {
    private static final String TAG = "AudioService-tag";
    /**
     * Created once in onCreate. The null check there keeps this instance and its settings when
     * onDestroy runs onCreate again. It is set to null only on full teardown.
     */
    private Metronome mMetronome;
    /**
     * Replaced with a new receiver on each registerBroadcast call, so it always refers to the most
     * recently registered one.
     */
    private MetonomeBroadcastReceiver mMetonomeBroadcastReceiver;
    //音量
    private float volumnRatio = 0.5f;
    //节拍器播放的声音
    private SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    //节拍器的声音集合
    private Map<Integer, Integer> metonomeMap = new HashMap<>();
    //重音数量播放的声音集合
    private Map<Integer, Integer> shoutTakeMap = new HashMap<>();

    /**
     * Posts to the vibrate thread; only message 1 does anything there.
     */
    private Handler mvibrateHandler;
    private Vibrator vibrator;
    private HandlerThread mVibrateThread;
    // 闪光灯
    private Handler mFlashlightHandler;
    private HandlerThread mFlashlightThread;
    /**
     * Assigned at the end of onCreate, after the flashlight handler exists. The handler only uses
     * it when a message arrives from onPlay, so it is set by then.
     */
    private FlashlightUtils mFlashlightUtils;


    /**
     * Static, so it is shared by every instance and set from outside through setIsPlaying.
     * onDestroy reads it to choose between rebuilding and tearing down. It is separate from the
     * Metronome's own isPlaying that op 100 checks.
     */
    private static boolean isPlaying;


    /**
     * Static holder read and written only through the two accessors below; nothing else in this
     * class uses it.
     */
    private static BeatModel playingBeatModel;

    public static void setIsPlaying(boolean isPlaying) {
        AudioService.isPlaying = isPlaying;
    }

    /**
     * Logs on every call, so frequent polling shows up in the log.
     */
    public static boolean getIsPlaying() {
        Log.i("getIsPlaying_TAG", "AudioService getIsPlaying()");
        return AudioService.isPlaying;
    }

    public static BeatModel getPlayingBeatModel() {
        return playingBeatModel;
    }

    public static void setPlayingBeatModel(BeatModel playingBeatModel) {
        AudioService.playingBeatModel = playingBeatModel;
    }

    /**
     * Returning null means the service can be started but not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "AudioService onCreate()");

        // On the second pass from onDestroy, mMetronome is already set, so the saved beat is not
        // read again and the live state is kept.
        if (mMetronome == null) {
            mMetronome = new Metronome();
            // A screen's first 108 can go out before the receiver below exists, so start from the
            // saved beat.
            String beatModelStr = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("key_beat_model", "");
            // The empty default means nothing was saved, and the Metronome keeps its own default
            // beat model.
            if (!TextUtils.isEmpty(beatModelStr)) {
                mMetronome.setBeatModel(new Gson().fromJson(beatModelStr, BeatModel.class));
            }
        }

        // The attributes only exist from Lollipop on and are used only by the vibrate call on that
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initAudioAttributes();
        }
        // 初始化SoundPool
        initSoundPool();
        //设置监听
        mMetronome.setPlayingStateListener(this);
        //注册广播接收器
        registerBroadcast();

        /****************震动****************/
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        /****************闪光灯线程****************/
        mFlashlightThread = new HandlerThread("flashlight_thread");
        // The thread must be started before getLooper, or there is no looper to attach the handler
        // to.
        mFlashlightThread.start();
        // Message 1 turns the light on and queues message 0 on this same handler 60 ms later to
        // turn it off. For a beat at time t, the light is on from t to about t+60 ms.
        mFlashlightHandler = new Handler(mFlashlightThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {//亮灯
                    mFlashlightUtils.lightOn(getApplicationContext());
                    mFlashlightHandler.sendEmptyMessageDelayed(0, 60);
                } else if (msg.what == 0) {//灭灯
                    mFlashlightUtils.lightOff();
                }
            }
        };
        /****************震动线程****************/
        mVibrateThread = new HandlerThread("Vibrate_thread");
        mVibrateThread.start();
        // The pattern {10, 100} waits 10 ms and vibrates for 100 ms. A repeat index of -1 plays it
        // once per beat.
        mvibrateHandler = new Handler(mVibrateThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Passing the alarm-usage attributes classes the vibration the same way as
                        // initAudioAttributes sets it up.
                        vibrator.vibrate(new long[]{10, 100}, -1,mAudioAttributes);
                    } else {
                        vibrator.vibrate(new long[]{10, 100}, -1);
                    }
                }
            }
        };

        /****************闪光灯帮助类********************/
        mFlashlightUtils = new FlashlightUtils();
    }

    /**
     * Runs on each start delivered through this older callback and hands the service to
     * FrondServiceNotification.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        FrondServiceNotification.start(this);
    }

    /**
     * Set in onPlay to the current beat's sound style and passed to soundPool.stop in onStop.
     */
    private int key;
    /**
     * Stays null below Lollipop; only the Lollipop branch of the vibrate handler reads it.
     */
    private AudioAttributes mAudioAttributes;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initAudioAttributes() {
        mAudioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
    }

    /**
     * Keys the click samples by accent level (1 to 3) and the voice samples by beat number (1 to
     * 16). It reads mMetronome, so it must run after mMetronome is set. It is called from onCreate
     * and from ops 106 and 108.
     */
    private void initSoundPool() {
        if (metonomeMap == null) {
            metonomeMap = new HashMap<>(18);
        }
        if (shoutTakeMap == null) {
            shoutTakeMap = new HashMap<>(16);
        }
        // Full teardown in onDestroy sets soundPool to null, so it is rebuilt here with up to 3
        // simultaneous streams on the music stream.
        if (soundPool == null) {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        // The old samples are unloaded, so reloads do not pile up in the pool. Only the click map
        // is cleared. Shout entries are overwritten key by key, and a shout style outside 1 to 3
        // leaves the old entries in place.
        for (int soundId : metonomeMap.values()) {
            soundPool.unload(soundId);
        }
        for (int soundId : shoutTakeMap.values()) {
            soundPool.unload(soundId);
        }
        metonomeMap.clear();
        // Each style code from 571 to 588 loads three samples: keys 3 and 2 get the "_big" files
        // and key 1 gets the plain one. Any other code leaves the click map empty. load returns an
        // id at once while decoding continues in the background, so a play right after a reload
        // may be silent.
        switch (mMetronome.getMetronomeStyle()) {
            case 571:
                metonomeMap.put(3, soundPool.load(this, R.raw.qingkuaiban1_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.qingkuaiban1_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.qingkuaiban1_0, 1));
                break;
            case 572:
                metonomeMap.put(3, soundPool.load(this, R.raw.jixie2_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.jixie2_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.jixie2_0, 1));
                break;
            case 573:
                metonomeMap.put(3, soundPool.load(this, R.raw.zhongyindong3_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.zhongyindong3_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.zhongyindong3_0, 1));
                break;
            case 574:
                metonomeMap.put(3, soundPool.load(this, R.raw.zhongkuaiban4_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.zhongkuaiban4_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.zhongkuaiban4_0, 1));
                break;
            case 575:
                metonomeMap.put(3, soundPool.load(this, R.raw.dianbaoyin5_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.dianbaoyin5_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.dianbaoyin5_0, 1));
                break;
            case 576:
                metonomeMap.put(3, soundPool.load(this, R.raw.qingqinyin6_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.qingqinyin6_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.qingqinyin6_0, 1));
                break;
            case 577:
                metonomeMap.put(3, soundPool.load(this, R.raw.qingyindong7_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.qingyindong7_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.qingyindong7_0, 1));
                break;
            case 578:
                metonomeMap.put(3, soundPool.load(this, R.raw.zhongqinyin8_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.zhongqinyin8_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.zhongqinyin8_0, 1));
                break;
            case 579:
                metonomeMap.put(3, soundPool.load(this, R.raw.donggangu9_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.donggangu9_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.donggangu9_0, 1));
                break;
            case 580:
                metonomeMap.put(3, soundPool.load(this, R.raw.qingguyin10_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.qingguyin10_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.qingguyin10_0, 1));
                break;
            case 581:
                metonomeMap.put(3, soundPool.load(this, R.raw.jiazigu11_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.jiazigu11_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.jiazigu11_0, 1));
                break;
            case 582:
                metonomeMap.put(3, soundPool.load(this, R.raw.niulingyin12_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.niulingyin12_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.niulingyin12_0, 1));
                break;
            case 583:
                metonomeMap.put(3, soundPool.load(this, R.raw.zhongkuaiban13_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.zhongkuaiban13_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.zhongkuaiban13_0, 1));
                break;
            case 584:
                metonomeMap.put(3, soundPool.load(this, R.raw.zhuomuniao14_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.zhuomuniao14_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.zhuomuniao14_0, 1));
                break;
            case 585:
                metonomeMap.put(3, soundPool.load(this, R.raw.didiyin15_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.didiyin15_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.didiyin15_0, 1));
                break;
            case 586:
                metonomeMap.put(3, soundPool.load(this, R.raw.tatayin16_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.tatayin16_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.tatayin16_0, 1));
                break;
            case 587:
                metonomeMap.put(3, soundPool.load(this, R.raw.shizhongyin17_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.shizhongyin17_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.shizhongyin17_0, 1));
                break;
            case 588:
                metonomeMap.put(3, soundPool.load(this, R.raw.shenchenyin18_2_big, 1));
                metonomeMap.put(2, soundPool.load(this, R.raw.shenchenyin18_1_big, 1));
                metonomeMap.put(1, soundPool.load(this, R.raw.shenchenyin18_0, 1));
                break;
            default:
                break;
        }
        // Styles 1, 2 and 3 each load sixteen counts keyed by beat number. Any other value loads
        // nothing and leaves the map as described above.
        switch (mMetronome.getBeatModel().getShoutTake()) {//重音
            case 1://女声
                shoutTakeMap.put(1, soundPool.load(this, R.raw.female1, 1));
                shoutTakeMap.put(2, soundPool.load(this, R.raw.female2, 1));
                shoutTakeMap.put(3, soundPool.load(this, R.raw.female3, 1));
                shoutTakeMap.put(4, soundPool.load(this, R.raw.female4, 1));
                shoutTakeMap.put(5, soundPool.load(this, R.raw.female5, 1));
                shoutTakeMap.put(6, soundPool.load(this, R.raw.female6, 1));
                shoutTakeMap.put(7, soundPool.load(this, R.raw.female7, 1));
                shoutTakeMap.put(8, soundPool.load(this, R.raw.female8, 1));
                shoutTakeMap.put(9, soundPool.load(this, R.raw.female9, 1));
                shoutTakeMap.put(10, soundPool.load(this, R.raw.female10, 1));
                shoutTakeMap.put(11, soundPool.load(this, R.raw.female11, 1));
                shoutTakeMap.put(12, soundPool.load(this, R.raw.female12, 1));
                shoutTakeMap.put(13, soundPool.load(this, R.raw.female13, 1));
                shoutTakeMap.put(14, soundPool.load(this, R.raw.female14, 1));
                shoutTakeMap.put(15, soundPool.load(this, R.raw.female15, 1));
                shoutTakeMap.put(16, soundPool.load(this, R.raw.female16, 1));
                break;
            case 2://男声
                shoutTakeMap.put(1, soundPool.load(this, R.raw.male1, 1));
                shoutTakeMap.put(2, soundPool.load(this, R.raw.male2, 1));
                shoutTakeMap.put(3, soundPool.load(this, R.raw.male3, 1));
                shoutTakeMap.put(4, soundPool.load(this, R.raw.male4, 1));
                shoutTakeMap.put(5, soundPool.load(this, R.raw.male5, 1));
                shoutTakeMap.put(6, soundPool.load(this, R.raw.male6, 1));
                shoutTakeMap.put(7, soundPool.load(this, R.raw.male7, 1));
                shoutTakeMap.put(8, soundPool.load(this, R.raw.male8, 1));
                shoutTakeMap.put(9, soundPool.load(this, R.raw.male9, 1));
                shoutTakeMap.put(10, soundPool.load(this, R.raw.male10, 1));
                shoutTakeMap.put(11, soundPool.load(this, R.raw.male11, 1));
                shoutTakeMap.put(12, soundPool.load(this, R.raw.male12, 1));
                shoutTakeMap.put(13, soundPool.load(this, R.raw.male13, 1));
                shoutTakeMap.put(14, soundPool.load(this, R.raw.male14, 1));
                shoutTakeMap.put(15, soundPool.load(this, R.raw.male15, 1));
                shoutTakeMap.put(16, soundPool.load(this, R.raw.male16, 1));
                break;
            case 3://英语
                shoutTakeMap.put(1, soundPool.load(this, R.raw.one, 1));
                shoutTakeMap.put(2, soundPool.load(this, R.raw.two, 1));
                shoutTakeMap.put(3, soundPool.load(this, R.raw.three, 1));
                shoutTakeMap.put(4, soundPool.load(this, R.raw.four, 1));
                shoutTakeMap.put(5, soundPool.load(this, R.raw.five, 1));
                shoutTakeMap.put(6, soundPool.load(this, R.raw.six, 1));
                shoutTakeMap.put(7, soundPool.load(this, R.raw.seven, 1));
                shoutTakeMap.put(8, soundPool.load(this, R.raw.eight, 1));
                shoutTakeMap.put(9, soundPool.load(this, R.raw.nine, 1));
                shoutTakeMap.put(10, soundPool.load(this, R.raw.ten, 1));
                shoutTakeMap.put(11, soundPool.load(this, R.raw.eleven, 1));
                shoutTakeMap.put(12, soundPool.load(this, R.raw.twelve, 1));
                shoutTakeMap.put(13, soundPool.load(this, R.raw.thirteen, 1));
                shoutTakeMap.put(14, soundPool.load(this, R.raw.fourteen, 1));
                shoutTakeMap.put(15, soundPool.load(this, R.raw.fifteen, 1));
                shoutTakeMap.put(16, soundPool.load(this, R.raw.sixteen, 1));
                break;
        }
    }


    /**
     * Called by the Metronome for each beat. When play is false, only the vibration, flash and
     * broadcast below still run.
     */
    @Override
    public void onPlay(boolean play) {
        Log.i("AudioService-tag11", "AudioService onPlay()" + "---->" + play);
        if (play) {//播放声音
            // A key of 0 means this beat has no click. The key picks the accent level in
            // metonomeMap.
            key = mMetronome.getCurrentBeatSoundStyle();
            Log.d(TAG, "Metronome —> key" + key);
            Log.d(TAG, "Metronome —> Beat" + mMetronome.getBeat());
            int shoutTake = mMetronome.getBeatModel().getShoutTake();
            Log.d(TAG, "Metronome —> ShoutTake" + shoutTake);

            if (key != 0) {//播放节拍器声音
                if (shoutTake != 0) {//为0是无声，不为零是重音播放 分别为1，2，3，    1女 2男 3英语
                    // Looked up by the beat number, so only beats 1 to 16 have an entry. The
                    // arguments give left and right volume volumnRatio, priority 1, no loop and
                    // normal rate.
                    soundPool.play(shoutTakeMap.get(mMetronome.getBeat()), volumnRatio, volumnRatio, 1, 0, 1.0f);
                }
                // Only the click playback is inside the try. On an exception it logs the pool and
                // the map and the beat carries on.
                try {
                    soundPool.play(metonomeMap.get(key), volumnRatio, volumnRatio, 1, 0, 1.0f);
                } catch (Exception e) {
                    Log.i("MetronomeFragment-TAG", "异常" + soundPool);
                    Log.i("MetronomeFragment-TAG", "异常" + metonomeMap);
                    Log.i("MetronomeFragment-TAG", "异常");

                }
            }
        }
        // Checked even when play is false, so a beat with no sound can still vibrate.
        if (mMetronome.openVibrator()) {//震动
            mvibrateHandler.sendEmptyMessage(1);
        }
        if (mMetronome.openFlashLight()) {//开启闪光灯
            // Clearing any pending on and off before the new on restarts the 60 ms window on every
            // beat. At a fast tempo, the off queued by the previous beat cannot cut the new flash
            // short.
            mFlashlightHandler.removeMessages(1);
            mFlashlightHandler.removeMessages(0);
            mFlashlightHandler.sendEmptyMessage(1);
        }
        // Sent on every callback, sounding or not, so listeners stay in step with the beat.
        sendCurrentBeatIndex();//发送播放beat
    }

    /**
     * 发送当前节拍点index
     */
    private void sendCurrentBeatIndex() {
        // The package restriction plus LocalBroadcastManager keep the beat inside this app.
        // "audiodata" carries the beat number and "DELAY" the Metronome's delay.
        Intent intent = new Intent("audiodata.action.BROADCASTRECEIVER");
        intent.setPackage(this.getPackageName());
        intent.putExtra("audiodata", this.mMetronome.getBeat());
        intent.putExtra("DELAY",this.mMetronome.getDelay());
        //使用LocalBroadcast发送数据
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }


    /**
     * Turns the light off at once and drops queued flashlight messages, so no pending on lights it
     * again. It stops the stored key and cancels any running vibration.
     */
    @Override
    public void onStop() {
        Log.i(TAG, "AudioService onStop()");
        mFlashlightHandler.removeCallbacksAndMessages(null);
        mFlashlightUtils.lightOff();
        soundPool.stop(key);
        vibrator.cancel();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy —> ");
        // While the static playing flag is set, teardown is skipped: the receiver and the two
        // threads that setup makes anew are let go, setup runs again and one beat is played (with
        // no sound between bars, where beat is 0). The rest is kept and super.onDestroy is not
        // called. Resources are freed only when the flag is false.
        if (isPlaying) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMetonomeBroadcastReceiver);
            mVibrateThread.quit();
            mFlashlightThread.quit();
            onCreate();
            // isPlaying is true in this branch, so the argument depends only on whether the
            // current beat is above 0.
            onPlay(isPlaying && mMetronome.getBeat() > 0);
        } else {
            super.onDestroy();
            isPlaying = false;
            // Each resource is null-checked before it is released, so a teardown after a partial
            // setup does not touch missing objects.
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (mMetronome != null) {
                mMetronome.release();
                mMetronome = null;
            }
            if (mvibrateHandler != null) {
                mvibrateHandler.removeCallbacksAndMessages(null);
            }
            if (mVibrateThread != null) {
                mVibrateThread.quit();
            }
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
            if (mFlashlightUtils != null) {
                mFlashlightUtils.release();
            }
            if (mFlashlightHandler != null) {
                mFlashlightHandler.removeCallbacksAndMessages(null);
            }
            if (mFlashlightThread != null) {
                mFlashlightThread.quit();
            }
            if (mMetonomeBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).
                        unregisterReceiver(mMetonomeBroadcastReceiver);
            }
        }
    }

    /**
     * Creates a new receiver on each call. Callers unregister the old one first, as onDestroy does
     * before running onCreate again.
     */
    public void registerBroadcast() {
        //创建广播接收器
        mMetonomeBroadcastReceiver = new MetonomeBroadcastReceiver();
        // Unregistered in onDestroy, also before onDestroy sets the service up again.
        IntentFilter intentFilter = new IntentFilter();
        //设置Filter只接收这个action的广播
        intentFilter.addAction("metronome.action.BROADCASTRECEIVER");
        //使用LocalBroadcast注册广播接收器
        LocalBroadcastManager.getInstance(this.getApplicationContext())
                .registerReceiver(mMetonomeBroadcastReceiver, intentFilter);
    }

    /**
     * 广播接收器,用于接收操作指令，控制节拍器的参数
     */
    public class MetonomeBroadcastReceiver extends BroadcastReceiver {

        /**
         * The op code defaults to -1, which falls through to the default case and does nothing.
         * Codes 100 to 108 cover play, stop, volume, tempo, vibration, flashlight, sound styles,
         * per-beat styles and the whole beat model.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int op = intent.getIntExtra("metronome_state", -1);
            /**
             * 做不同的操作
             */
            switch (op) {
                case 100:
                    // Skipping play while already playing keeps a repeated play command from
                    // restarting the metronome.
                    if (!mMetronome.isPlaying()) {
                        mMetronome.play();
                    }
                    break;
                case 101:
                    mMetronome.stop();
                    break;
                case 102:
                    // onPlay reads this on every beat, so a new volume applies from the next beat.
                    // The 0.5 default matches the field's starting value.
                    volumnRatio = intent.getFloatExtra("key_volumn_ratio", 0.5f);
                    break;
                case 103:
                    // The tempo is handed to the Metronome, with 120 used when the extra is
                    // missing.
                    mMetronome.setConfig(intent.getIntExtra("key_bpm", 120));
                    break;
                case 104:
                    mMetronome.setVibrator(intent.getBooleanExtra("key_vibration", false));
                    break;
                case 105:
                    mMetronome.setFlashLight(intent.getBooleanExtra("key_flashlight", false));
                    break;
                case 106:
                    // A missing style extra falls back to 571, so a 106 without it switches to
                    // style 571. The voice style defaults to the current one, so leaving it out
                    // keeps the voice style unchanged.
                    int metronomeStyle = intent.getIntExtra("key_metronome_style", 571);
                    int shoutTakeStyle = intent.getIntExtra("key_shout_take_style", mMetronome.getBeatModel().getShoutTake());
                    boolean updateMetronome = metronomeStyle != mMetronome.getMetronomeStyle();
                    boolean updateShoutTake = shoutTakeStyle != mMetronome.getBeatModel().getShoutTake();
                    Log.i("AudioService-tag01", "MetonomeBroadcastReceiver onReceive():" + updateMetronome + ":" + metronomeStyle + "->" + updateShoutTake + ":" + shoutTakeStyle);
                    // Reloads only when something differs. For example, changing the style from
                    // 571 to 575 with the same voice sets the new style, then unloads and reloads
                    // all samples. A repeated identical command loads nothing.
                    if (updateMetronome || updateShoutTake) {
                        if (updateMetronome) {
                            mMetronome.setMetronomeStyle(metronomeStyle);
                        }
                        if (updateShoutTake) {
                            mMetronome.getBeatModel().setShoutTake(shoutTakeStyle);
                        }
                        initSoundPool();
                    }
                    break;
                case 107:
                    // Sets the accent level of each beat. The click samples for every level are
                    // already loaded, so no reload is needed.
                    mMetronome.setBeatSoundStyle(intent.getIntArrayExtra("key_beat_style"));
                    break;
                case 108:
                    // A new beat model can carry a different voice style, so the samples are
                    // reloaded to match it.
                    mMetronome.setBeatModel(intent.getParcelableExtra("key_beat_model"));
                    initSoundPool();
                    break;
                default:
                    break;
            }
        }
    }
}
