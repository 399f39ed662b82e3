/*
 * Runs the metronome's main screen: it holds the current BeatModel, saves it as JSON in shared
 * preferences under "key_beat_model", and sends changes to AudioService as local broadcasts on
 * "metronome.action.BROADCASTRECEIVER". Each broadcast carries an int "metronome_state" code plus
 * one extra, such as bpm, volume ratio, a switch flag or the whole model. The service reports the
 * beat it is playing on "audiodata.action.BROADCASTRECEIVER", and the receiver forwards that to
 * the beat view. onCreate must start the service, which loads the model and fills the views,
 * before click listeners are attached, so that filling the views does not echo back as user
 * actions. Recording asks for runtime permission first, and saved beats and recordings are stored
 * with LitePal.
 */
package com.sybelia.metronome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.Gson;
import com.sybelia.metronome.core.VolumeChangeObserver;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.BeatModelBean;
import com.sybelia.metronome.core.bean.RecordlBean;
import com.sybelia.metronome.core.dialog.PickBeatNoteDialog;
import com.sybelia.metronome.core.dialog.SaveDialog;
import com.sybelia.metronome.core.dialog.TipDialog;
import com.sybelia.metronome.core.recordlib.RecordManager;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.FlashlightUtils;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.sybelia.metronome.databinding.ActivityMainBinding;
import com.yyes.csj.YYUtils;
import com.yyes.utils.CommonUtils;
import com.yyes.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes the permissions library generate MainActivityPermissionsDispatcher, whose
 * ...WithPermissionCheck methods wrap startRecording and openCamera and route results through
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class MainActivity extends AppCompatActivity {

    private final static String TAG = "MainActivity";
    private ActivityMainBinding mBinding;
    /**
     * Holds every bpm from MIN_VALUE to MAX_VALUE in order, 381 entries in all, so a wheel index
     * is always bpm minus MIN_VALUE: bpm 120 sits at index 100.
     */
    private List<Integer> bpmItems = new ArrayList<>();

    private final static int MIN_VALUE = 20;
    private final static int MAX_VALUE = 400;

    /**
     * Kept so that onDestroy stops the same service intent that startAudioService started.
     */
    private Intent mServiceIntent;
    /**
     * Recreated on every resume and unregistered on every pause, so beat updates only reach the
     * view while the screen is in front.
     */
    private AudioDataBroadcastReceiver mAudioDataBroadcastReceiver;

    private TTFullScreenVideoAd mttFullVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Stays null unless onCreate's ad conditions held; onResume checks mTTAdNative, which is set
     * together with it.
     */
    AdSlot adSlot;

    /**
     * Fills the bpm list at construction, before onCreate runs, so initBpmView can hand it to the
     * wheel.
     */
    public MainActivity() {

        for (int i = MIN_VALUE; i <= MAX_VALUE; i++) {
            bpmItems.add(i);
        }
    }

    private Gson gson = new Gson();
    private BeatModel mBeatModel;

    /**
     * Restores the last saved model, or a default BeatModel when no JSON is stored, then pushes it
     * to the views and the service.
     */
    private void initDefaultValue() {
        String modelStr = SharedPreferencesUtil.getInstance(getApplicationContext())
                .getString("key_beat_model", "");
        if (!TextUtils.isEmpty(modelStr)) {
            mBeatModel = gson.fromJson(modelStr, BeatModel.class);
        } else {
            mBeatModel = new BeatModel();
        }
        initViewValue();
    }

    /**
     * Copies each model field into its view, then broadcasts the model so the service plays the
     * same settings the screen shows.
     */
    private void initViewValue() {
        mBinding.tvBeatNote.setText(MessageFormat.format("{0}/{1}", mBeatModel.getNumBeat(), mBeatModel.getNote()));

        // Builds the note image name from note and index: note 4 with index 1 gives "xifen4_1".
        // getIdentifier returns 0 when no drawable has that name.
        @SuppressLint("DiscouragedApi")
        int resourceId = getResources().getIdentifier("xifen" + mBeatModel.getNote() + "_" + mBeatModel.getNoteIndex(), "drawable", getPackageName());
        mBinding.ivNote.setImageResource(resourceId);
        mBinding.beatView.setBeatNum(mBeatModel.getNumBeat(), mBeatModel.getBeatSoundStyle());
        mBinding.beatView.setBeatColorOpen(mBeatModel.isBeatColorOpen());
        mBinding.beatView.setStressColorOpen(mBeatModel.isStressColorOpen());
        mBinding.beatView.setSecondarySoundColorOpen(mBeatModel.isSecondarySoundColorOpen());
        mBinding.beatView.setLightToneColorOpen(mBeatModel.isLightToneColorOpen());
        // Converts bpm to a wheel index by subtracting MIN_VALUE: bpm 20 gives index 0 and bpm 400
        // gives index 380.
        mBinding.bpm.setSelectedIndex(mBeatModel.getBpm() - MIN_VALUE);

        mBinding.ibtnFlashLight.setChecked(mBeatModel.isOpenFlashLight());
        mBinding.ibtnVibration.setChecked(mBeatModel.isOpenVibrator());
        // The play button follows the service's static playing flag rather than the model, so it
        // is correct after the screen is rebuilt while playback continues.
        mBinding.ibtnPlay.setChecked(AudioService.getIsPlaying());

        // When this runs from onRestart, the click listeners already exist, so any setChecked
        // above that changes a toggle's state also runs that toggle's listener.
        sendBeatModel();

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // "initial" is set only after the preset beats save successfully, so a failed save is
        // retried on the next launch.
        boolean initial = SharedPreferencesUtil.getInstance(getApplicationContext())
                .getBoolean("initial", false);
        if (!initial) {
            initDefaultBeat();
        }

        initBpmView();
        initVolumeChangeListener();
        // Starts the service and loads the model before initClickEvents, so the setChecked calls
        // in initViewValue do not yet trigger the toggle listeners.
        startAudioService();
        initClickEvents();
        initRecord();
        SevenUtils.showXieyi(MainActivity.this);
        // This player is released in onPause; the record result listener makes a new one if the
        // field is null.
        mMediaPlayer = new MediaPlayer();
        CommonUtils.rate(MainActivity.this);
        // The ad loader is created only when the isload flag is "1" and at least one of the three
        // other conditions holds; otherwise mTTAdNative stays null and onResume never loads a
        // full-screen ad.
        if (SevenUtils.isload(this).equalsIgnoreCase("1") && (SPUtils.getXieyi(MainActivity.this) || SevenUtils.isEndDay(this) || SevenUtils.isBaiduAdShow(this))) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            adSlot = new AdSlot.Builder().setCodeId(YYUtils.InterteristalPosID2).setExpressViewAcceptedSize(500, 500).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL).build();
        }
    }

    private VolumeChangeObserver mVolumeChangeObserver;
    /**
     * Volume is kept as a float in the system's stream units, from 0 to mMaxMusicVolume, because
     * dragging the seekbar can give values between whole steps.
     */
    private float mCurrentMusicVolume;
    /**
     * 15 is only a starting value; initVolumeChangeListener replaces it with the observer's real
     * maximum before any division uses it.
     */
    private int mMaxMusicVolume = 15;

    private void initVolumeChangeListener() {
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        // When the system volume changes outside the app, the seekbar moves to match. The
        // seekbar's change callback then sends the new ratio to the service.
        mVolumeChangeObserver.setVolumeChangeListener(currentMusicVolume -> {
            mCurrentMusicVolume = currentMusicVolume;
            Log.d(TAG, "initVolumeChangeListener —> " + mCurrentMusicVolume);
            updateSeekbar();
        });
        mVolumeChangeObserver.registerReceiver();
        mBinding.volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps seekbar percent back to volume units: progress 50 with a maximum of 15
                    // gives 7.5.
                    mCurrentMusicVolume = progress * mMaxMusicVolume / 100f;
                }
                // The service gets the volume as a 0 to 1 ratio: 7.5 of 15 gives 0.5. Changes made
                // in code, not by the user, send the stored volume again.
                float volume = mCurrentMusicVolume / mMaxMusicVolume;
                Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
                intent.setPackage(getPackageName());
                intent.putExtra("metronome_state", 102);
                intent.putExtra("key_volumn_ratio", volume);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // These are read after the listener is attached, so the first updateSeekbar below also
        // sends the starting ratio to the service.
        mMaxMusicVolume = mVolumeChangeObserver.getMaxMusicVolume();
        mCurrentMusicVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        updateSeekbar();
    }

    private void updateSeekbar() {
        // Percent is truncated, not rounded: volume 7 of 15 gives 46.67, stored as 46.
        int progess = (int) (mCurrentMusicVolume / mMaxMusicVolume * 100);
        mBinding.volumeSeekbar.setProgress(progess);
    }

    private void startAudioService() {
        mServiceIntent = new Intent(getApplicationContext(), AudioService.class);
        mServiceIntent.setAction("metronome.action.AUDIOSERVICE");
        // startService is called on every create and on any restart that finds no service running.
        // initDefaultValue then sends the model again, so a new service instance still gets the
        // settings.
        startService(mServiceIntent);
        initDefaultValue();
    }

    @Override
    public void onBackPressed() {
        // While playing, back asks whether to keep playing. Cancel stops playback and the service
        // and closes the screen; the other button only opens the home screen and leaves the
        // service playing.
        if (AudioService.getIsPlaying()) {
            TipDialog tipDialog = TipDialog.newInstance(getString(R.string.need_play_back),
                    getString(R.string.do_not_need), getString(R.string.do_need));
            tipDialog.setOnClickListener(new TipDialog.OnClickListener() {
                @Override
                public void onCancel(TipDialog fragment) {
                    sendKeyEvent(101);
                    stopService(new Intent(MainActivity.this, AudioService.class));
                    finish();
                }

                @Override
                public void onRight(TipDialog fragment) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            tipDialog.show(getSupportFragmentManager(), "tipdialog_tag");
        } else {
            // When not playing, back either goes through SevenUtils.showBack or does the normal
            // finish, depending on the isload flag.
            if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
                SevenUtils.showBack(this);
            } else {
                super.onBackPressed();
            }

        }

    }

    private void sendBeatModel() {
        // Posting to the root view sends the broadcast on a later pass of the main loop.
        // mBeatModel is read only when the runnable runs, so changes made before then go out too.
        mBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
                intent.setPackage(getPackageName());
                intent.putExtra("metronome_state", 108);
                // BeatModel is put in as a whole object, so it must be Serializable or Parcelable
                // for this putExtra call to compile.
                intent.putExtra("key_beat_model", mBeatModel);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Writes the whole model, not just the changed field; every handler that edits mBeatModel
     * calls this so the next launch restores the same state.
     */
    private void saveBeatModel() {
        String modelStr = gson.toJson(mBeatModel);
        Log.d(TAG, "saveBeatModel —> " + modelStr);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putData("key_beat_model", modelStr);
    }

    private void initClickEvents() {
        // Checked sends state 100 and unchecked sends 101. sendKeyEvent(101) in onBackPressed is
        // the same stop signal.
        mBinding.ibtnPlay.setOnCheckedChangeListener((buttonView, isChecked) ->

                sendKeyEvent(isChecked ? 100 : 101));
        mBinding.ibtnRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Goes through the generated dispatcher, which asks for RECORD_AUDIO when needed
                // and calls startRecording only once it is granted.
                MainActivityPermissionsDispatcher.startRecordingWithPermissionCheck(MainActivity.this);
            } else {
                // Unchecking stops the recorder; the finished file then reaches the result
                // listener set up in initRecord.
                RecordManager.getInstance().stop();
            }
        });
        mBinding.ibtnTap.setOnClickListener(v -> {
            // nextInt(381) gives 0 to 380, and adding MIN_VALUE gives 20 to 400; subtracting it
            // again yields the same wheel index, so every bpm in the list can be picked.
            Random random = new Random();
            int nextInt = random.nextInt(MAX_VALUE - MIN_VALUE + 1);
            nextInt = MIN_VALUE + nextInt;
            mBinding.bpm.setSelectedIndex(nextInt - MIN_VALUE);
        });
        mBinding.ibtnVibration.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The service is told first, and then the model is updated and saved, so the setting
            // survives a restart.
            sendSwitchState(isChecked, 104, "key_vibration");
            mBeatModel.setOpenVibrator(isChecked);
            saveBeatModel();
        });
        mBinding.ibtnFlashLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean hasFlash = FlashlightUtils.hasFlashlight(MainActivity.this);
            // Without a flashlight the handler returns before anything is sent or saved, so the
            // button may stay checked while the model does not change.
            if (!hasFlash) {
                Toast.makeText(MainActivity.this, getString(R.string.cant_find_flashlight), Toast.LENGTH_SHORT).show();
                return;
            }
            // From Android M on, the flash is switched without asking for CAMERA here. Below M,
            // turning it on goes through openCamera's permission check, and turning it off needs
            // no permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sendSwitchState(isChecked, 105, "key_flashlight");
                mBeatModel.setOpenFlashLight(isChecked);
                saveBeatModel();
            } else if (isChecked) {
                MainActivityPermissionsDispatcher.openCameraWithPermissionCheck(MainActivity.this, isChecked);
            } else {
                sendSwitchState(false, 105, "key_flashlight");
                mBeatModel.setOpenFlashLight(isChecked);
                saveBeatModel();
            }
        });
        mBinding.ibtnAudioList.setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, SettingActivity.class)));
        // Returning true consumes every touch, so the beat view gets all events through
        // handleClickEvent and not through a normal click listener.
        mBinding.beatView.setOnTouchListener((v, event) -> {
            mBinding.beatView.handleClickEvent(event);
            return true;
        });
        // Sends state 107 with the new style array, then keeps it in the model so the style
        // outlives the screen.
        mBinding.beatView.setBeatSoundStyleChangeListener(soundStyle -> {
            Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
            intent.setPackage(getPackageName());
            intent.putExtra("metronome_state", 107);
            intent.putExtra("key_beat_style", soundStyle);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            mBeatModel.setBeatSoundStyle(soundStyle);
            saveBeatModel();
        });
        mBinding.constraintLayout.setOnClickListener(v -> {
            String modelStr = gson.toJson(mBeatModel);
            // A snapshot of the model is saved under "key_beat_model_pre" before the dialog opens,
            // because the value listener below edits mBeatModel live and cancel must be able to
            // undo that.
            SharedPreferencesUtil.getInstance(getApplicationContext()).putData("key_beat_model_pre", modelStr);
            PickBeatNoteDialog pickBeatNoteDialog = PickBeatNoteDialog.newInstance(mBeatModel.getNumBeat(),
                    mBeatModel.getNote(), mBeatModel.getNoteIndex());
            pickBeatNoteDialog.show(getSupportFragmentManager(), "pickbeatnotedialog_tag");
            pickBeatNoteDialog.setOnPickValueListener(new PickBeatNoteDialog.OnPickValueListener() {
                @Override
                public void onCancel(PickBeatNoteDialog fragment) {
                    // Cancel restores the snapshot, or a default model if none is stored, then
                    // redraws the views, sends the model and saves it, undoing every live edit.
                    String modelStr = SharedPreferencesUtil.getInstance(getApplicationContext())
                            .getString("key_beat_model_pre", "");
                    if (!TextUtils.isEmpty(modelStr)) {
                        mBeatModel = gson.fromJson(modelStr, BeatModel.class);
                    } else {
                        mBeatModel = new BeatModel();
                    }

                    Log.d(TAG, "initClickEvents —> mBeatModel" + mBeatModel.getNumBeat() +
                            ":" + mBeatModel.getNote() + ":" + mBeatModel.getNoteIndex());
                    mBinding.beatView.setBeatNum(mBeatModel.getNumBeat(), mBeatModel.getBeatSoundStyle());
                    mBinding.tvBeatNote.setText(MessageFormat.format("{0}/{1}", mBeatModel.getNumBeat(),
                            mBeatModel.getNote()));
                    @SuppressLint("DiscouragedApi")
                    int resourceId = getResources().getIdentifier("xifen" + mBeatModel.getNote() + "_" + mBeatModel.getNoteIndex(),
                            "drawable", getPackageName());
                    mBinding.ivNote.setImageResource(resourceId);

                    sendBeatModel();
                    saveBeatModel();
                }

                @Override
                public void onRight(PickBeatNoteDialog fragment, int numBeat, int note, int noteIndex) {
                    // The picked values were already applied and saved by the value listener, so
                    // confirm only saves again.
                    saveBeatModel();
                }
            });
            // Each change in the dialog is applied to the model, the label, the note image and the
            // beat view at once, and sent to the service, so the user hears the change while
            // picking.
            pickBeatNoteDialog.setOnValueChangeListener((fragment, numBeat, note, noteIndex) -> {
                mBeatModel.setNumBeat(numBeat);
                mBeatModel.setNote(note);
                mBeatModel.setNoteIndex(noteIndex);
                mBinding.tvBeatNote.setText(MessageFormat.format("{0}/{1}", mBeatModel.getNumBeat(),
                        mBeatModel.getNote()));

                @SuppressLint("DiscouragedApi")
                int resourceId = getResources().getIdentifier("xifen" + mBeatModel.getNote() + "_" + mBeatModel.getNoteIndex(),
                        "drawable", getPackageName());
                mBinding.ivNote.setImageResource(resourceId);
                // setBeatNum is called without a style here, and the model then takes its style
                // back from the view so both match the new beat count.
                mBinding.beatView.setBeatNum(mBeatModel.getNumBeat());
                mBeatModel.setBeatSoundStyle(mBinding.beatView.getBeatSoundStyle());
                saveBeatModel();
                sendBeatModel();
            });
        });
        mBinding.ibtnSave.setOnClickListener(v -> {
            // The default name is a string resource followed by the current milliseconds, so names
            // differ from one save to the next.
            String modelName = getString(R.string.save_beat_name) + System.currentTimeMillis();
            SaveDialog saveDialog = SaveDialog.newInstance(getString(R.string.save_beat), modelName);
            saveDialog.show(getSupportFragmentManager(), "savedialog_tag");
            saveDialog.setOnClickListener(new SaveDialog.OnClickListener() {
                @Override
                public void onCancel(SaveDialog fragment) {


                }

                @Override
                public void onRight(SaveDialog fragment, Editable content) {
                    Log.d(TAG, "onRight —> " + content.toString() + TextUtils.isEmpty(content.toString()));
                    // Stores the name typed by the user, the constant 201 and the model's JSON.
                    // The save runs off the main thread and only its outcome is shown, as a toast.
                    BeatModelBean beatModelBean = new BeatModelBean(content.toString(), 201, gson.toJson(mBeatModel));
                    beatModelBean.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            Toast.makeText(MainActivity.this,
                                    success ? getString(R.string.save_success) : getString(R.string.save_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        });
        mBinding.ibtnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved agreement flag before showing the dialog again.
                SPUtils.saveXieyi(MainActivity.this, false);
                SevenUtils.showXieyi(MainActivity.this);
            }
        });
        mBinding.ibtnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, WebActivity.class));
            }
        });
    }

    private void initBpmView() {
        // The wheel shares the bpmItems list, so its indexes line up with the ones sendBpm reads.
        mBinding.bpm.setItems(bpmItems, 100);
        mBinding.bpm.setTextColor(getResources().getColor(R.color.colorTextF7F7F7));
        mBinding.bpm.setTextSize(25);
        mBinding.bpm.setVisibleItemCount(5);
        mBinding.bpm.setDividerColor(Color.TRANSPARENT);
        // Every wheel selection goes to sendBpm with the selected index.
        mBinding.bpm.setOnItemSelectListener(this::sendBpm);
        // The banner is loaded into the layout's ad view while the bpm wheel is set up.
        SevenUtils.showBannerByHome(this, mBinding.adView);
        mBinding.ibtnRecreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RecreationActivity.class));
            }
        });
    }

    /**
     * Sends state 103 with the bpm at the index, then saves it in the model: index 100 sends and
     * stores 120.
     */
    private void sendBpm(int position) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(getPackageName());
        intent.putExtra("metronome_state", 103);
        intent.putExtra("key_bpm", bpmItems.get(position));
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        mBeatModel.setBpm(bpmItems.get(position));
        saveBeatModel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart —> ");
        // After the screen comes back, the service is restarted if the system has stopped it.
        // Otherwise only the saved model is loaded again and sent, so views and service agree.
        boolean serviceRunning = isServiceRunning(this, AudioService.class.getName());
        if (!serviceRunning) {
            startAudioService();
        } else {
            initDefaultValue();
        }
    }

    /**
     * Finds a service by comparing each running service's class name with the given name; an empty
     * name returns false. At most 1000 running services are checked.
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        int maxNum = 1000;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(maxNum);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts resumes for the ad schedule in onResume; it is never reset while the activity lives.
     */
    int adNum;

    @Override
    protected void onResume() {
        super.onResume();
        SevenUtils.onResume(this);
        registerBroadcast();
        adNum++;
        // adNum counts every resume, including the first one after onCreate. The full-screen ad is
        // therefore requested on the 2nd, 5th, 8th resume and so on, when onCreate made the loader.
        if (adNum % 3 == 2 && mTTAdNative != null) {
            // The isload flag and the other ad conditions are checked again, so an ad is requested
            // only if they still hold on this resume.
            if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
                if (SPUtils.getXieyi(MainActivity.this) || SevenUtils.isEndDay(this) || SevenUtils.isBaiduAdShow(this)) {
                    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                        @Override
                        public void onError(int code, String message) {
                        }

                        @Override
                        public void onFullScreenVideoCached() {
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            // Stores the loaded ad and sets callbacks that only log; showing
                            // happens in the cache callback below.
                            mttFullVideoAd = ad;
                            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                                //广告展示
                                @Override
                                public void onAdShow() {
                                    Log.d(TAG, "Callback --> FullVideoAd show");
                                }

                                //广告的下载bar点击回调
                                @Override
                                public void onAdVideoBarClick() {
                                    Log.d(TAG, "Callback --> FullVideoAd bar click");
                                }

                                //广告关闭
                                @Override
                                public void onAdClose() {
                                    Log.d(TAG, "Callback --> FullVideoAd close");
                                }

                                //广告播放完成
                                @Override
                                public void onVideoComplete() {
                                    Log.d(TAG, "Callback --> FullVideoAd complete");
                                }

                                //广告跳过
                                @Override
                                public void onSkippedVideo() {
                                    Log.d(TAG, "Callback --> FullVideoAd skipped");
                                }
                            });

                        }

                        //视频广告素材缓存完毕后展示广告
                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                            Log.e(TAG, "Callback --> onFullScreenVideoCached");
                            // Shows the ad only once its video is cached, so it plays without
                            // waiting to stream.
                            ad.showFullScreenVideoAd(MainActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        }
                    });
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerBroadcast in onResume, so every resume makes a new receiver and
        // every pause removes the current one.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mAudioDataBroadcastReceiver);
        // The player is released and set to null here; a null check in the record listener makes a
        // new one if a recording finishes later.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        SevenUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy —> ");
        // Drops any recording that is still running before the service is stopped.
        RecordManager.getInstance().abandon();
        // Stops the service even while it is playing, since the screen is going away.
        stopService(mServiceIntent);
        // The list is cleared and set to null.
        if (bpmItems != null) {
            bpmItems.clear();
            bpmItems = null;
        }
        // Unregisters the system volume receiver that initVolumeChangeListener registered.
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.unregisterReceiver();
        }
    }

    /**
     * Sends only a state code with no extra; the play button sends 100 and 101 this way.
     */
    public void sendKeyEvent(int state) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(getPackageName());
        intent.putExtra("metronome_state", state);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Runs only with RECORD_AUDIO granted. The generated dispatcher calls it, not the button
     * itself.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void startRecording() {
        RecordManager.getInstance().start();
        Toast.makeText(MainActivity.this, getString(R.string.startRecord), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when the system says a reason is needed; the dialog lets the user go on or cancel the
     * pending request.
     */
    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    public void showRationaleForRecording(PermissionRequest request) {
        Log.d(TAG, "showRationaleForRecording —> OnShowRationale");
        requestProceed(request);
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void showDeniedForRecording() {
        Log.d(TAG, "showDeniedForRecording —> OnPermissionDenied");
        // Unchecks the record button so it does not show a recording that never started.
        mBinding.ibtnRecord.setChecked(false);
    }

    /**
     * Once the user has chosen never to be asked again, only the app settings page can grant the
     * permission, so the user is pointed there.
     */
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    public void showNeverAskForRecording() {
        Log.d(TAG, "showNeverAskForRecording —> OnNeverAskAgain");
        showPermissionTip();
    }

    private void showPermissionTip() {
        TipDialog tipDialog = TipDialog.newInstance(getString(R.string.need_audio_permission),
                null, getString(R.string.go_setting));
        tipDialog.show(getSupportFragmentManager(), "tipdialog_tag");
        // Both buttons uncheck the record button, because the permission is still missing when the
        // dialog closes.
        tipDialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog fragment) {
                mBinding.ibtnRecord.setChecked(false);
            }

            @Override
            public void onRight(TipDialog fragment) {
                toAppSetting(MainActivity.this);
                mBinding.ibtnRecord.setChecked(false);
            }
        });
    }

    private void requestProceed(PermissionRequest request) {
        TipDialog tipDialog = TipDialog.newInstance(getString(R.string.need_audio_permission2),
                null, getString(R.string.continiu));
        tipDialog.show(getSupportFragmentManager(), "tipdialog_tag");
        tipDialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog fragment) {
                mBinding.ibtnRecord.setChecked(false);
                // Cancel unchecks the button and cancels the request, so the dispatcher goes to
                // its denied path.
                request.cancel();
            }

            @Override
            public void onRight(TipDialog fragment) {
                // Continuing makes the dispatcher show the system permission prompt.
                request.proceed();
            }
        });
    }

    /**
     * Reached from the flashlight toggle only below Android M, and only once CAMERA is granted. It
     * does the same send, set and save as the M-and-later branch.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    public void openCamera(boolean isChecked) {
        sendSwitchState(isChecked, 105, "key_flashlight");
        mBeatModel.setOpenFlashLight(isChecked);
        saveBeatModel();
    }

    /**
     * The extra key and the state code are chosen by the caller: 104 with "key_vibration" or 105
     * with "key_flashlight".
     */
    private void sendSwitchState(boolean ischecked, int state, String key) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(getPackageName());
        intent.putExtra("metronome_state", state);
        intent.putExtra(key, ischecked);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Same pattern as recording: continue proceeds with the camera request, cancel unchecks the
     * flashlight and cancels.
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    public void showRationaleForCamera(PermissionRequest request) {
        Log.d(TAG, "showRationaleForCamera —> ");
        TipDialog tipDialog = TipDialog.newInstance(getString(R.string.need_camera_permission2),
                null, getString(R.string.continiu));
        tipDialog.show(getSupportFragmentManager(), "tipdialog_tag");
        tipDialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog fragment) {
                mBinding.ibtnFlashLight.setChecked(false);
                request.cancel();
            }

            @Override
            public void onRight(TipDialog fragment) {
                request.proceed();
            }
        });

    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    public void showDeniedForCamera() {

        // When CAMERA is denied the flashlight toggle goes back to off, so the button matches the
        // model, which was never changed.
        mBinding.ibtnFlashLight.setChecked(false);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void showNeverAskForCamera() {
        // Points the user to the app settings page; either button leaves the flashlight unchecked
        // until permission is granted there.
        TipDialog tipDialog = TipDialog.newInstance(getString(R.string.need_camera_permission),
                null, getString(R.string.go_setting));
        tipDialog.show(getSupportFragmentManager(), "tipdialog_tag");
        tipDialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog fragment) {
                mBinding.ibtnFlashLight.setChecked(false);
            }

            @Override
            public void onRight(TipDialog fragment) {
                toAppSetting(MainActivity.this);
                mBinding.ibtnFlashLight.setChecked(false);
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to the generated dispatcher, which calls the matching granted, denied or
        // never-ask method.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void toAppSetting(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package opens its details settings page; NEW_TASK lets
        // the start work from any context.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        localIntent.setData(uri);
        context.startActivity(localIntent);
    }

    /**
     * Converts dp to pixels with the current display density, for example 10 dp at density 2.0
     * gives 20 px.
     */
    private float dp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void registerBroadcast() {
        // A new receiver is made on every resume, so the field always holds the one that onPause
        // will unregister.
        mAudioDataBroadcastReceiver = new AudioDataBroadcastReceiver();
        IntentFilter metronomeFilter = new IntentFilter();
        metronomeFilter.addAction("audiodata.action.BROADCASTRECEIVER");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mAudioDataBroadcastReceiver, metronomeFilter);
    }

    /**
     * Seeds three preset beats on first launch, each saved with the constant 203. In each preset
     * the int array has as many entries as the fourth constructor argument: 4, 5 and 16.
     */
    private void initDefaultBeat() {
        List<BeatModelBean> beatModelBeans = new ArrayList<>();
        BeatModelBean beatModelBean1 = new BeatModelBean("节拍一",
                203, gson.toJson(new BeatModel(1, 1,120,4,
                new int[]{3,1,1,1},571,0)));
        BeatModelBean beatModelBean2 = new BeatModelBean("节拍二",
                203, gson.toJson(new BeatModel(2, 4,240,5,
                new int[]{3,0,2,1,1},572,0)));
        BeatModelBean beatModelBean3 = new BeatModelBean("节拍三",
                203, gson.toJson(new BeatModel(4, 10,300,16,
                new int[]{3, 2,0,3,1, 3,2,0,3,1, 3,2,0,3,1, 1},573,0)));
        beatModelBeans.add(beatModelBean1);
        beatModelBeans.add(beatModelBean2);
        beatModelBeans.add(beatModelBean3);

        // Saves all three in one async call; the "initial" flag is written only when the callback
        // reports success.
        LitePal.saveAllAsync(beatModelBeans).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                Log.d(TAG, "initDefaultBeat —> " + success);
                if (success) {
                    SharedPreferencesUtil.getInstance(getApplicationContext())
                            .putData("initial", true);
                }
            }
        });
    }

    /**
     * Inner class, so it can reach mBinding and update the beat view directly.
     */
    class AudioDataBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "audiodata" extra gives 0, which is passed on to the beat view as the
            // current beat.
            int audioData = intent.getIntExtra("audiodata", 0);
            mBinding.beatView.setCurrentBeat(audioData);

        }
    }

    private MediaPlayer mMediaPlayer;

    /**
     * Renames a file within its own folder. It returns false for a null or missing file or when
     * the target name exists, true when the name is already the same, and otherwise renameTo's
     * result.
     */
    private boolean rename(File file, String newName) {

        if (file == null || !file.exists()) {
            return false;
        }

        if (newName.equals(file.getName())) {
            return true;
        }

        // The new path is built from the parent folder, so only the name changes.
        File newFile = new File(file.getParent() + File.separator + newName);

        return !newFile.exists() && file.renameTo(newFile);

    }

    /**
     * Turns milliseconds into "[HH:]MM:SS": 3,725,000 ms is 3725 seconds, which gives hour 1,
     * minute 2, second 5 and "01:02:05". 59,000 ms gives "00:59". The hour part is left out when
     * it is zero, and leftover milliseconds are dropped.
     */
    private String format24StringTime(long time) {
        StringBuilder timeStringBuilder = new StringBuilder();

        // 秒
        long seconds = time / 1000;
        long second = seconds % 60;
        // Minutes are taken within the hour, so 3725 seconds gives 62 % 60 = 2, not 62.
        long minute = seconds % 3600 / 60;
        long hour = seconds / 3600;

        // 时
        if (hour > 0) {
            // Hours at or above 10 are written in full, with no upper bound: 100 hours gives
            // "100:".
            if (hour < 10) {
                timeStringBuilder.append("0").append(hour).append(":");
            } else {
                timeStringBuilder.append(hour).append(":");
            }
        }
        // 分
        if (minute > 0) {
            if (minute < 10) {
                timeStringBuilder.append("0").append(minute).append(":");
            } else {
                timeStringBuilder.append(minute).append(":");
            }
        } else {
            timeStringBuilder.append("00").append(":");
        }
        // 秒
        if (second > 0) {
            if (second < 10) {
                timeStringBuilder.append("0").append(second);
            } else {
                timeStringBuilder.append(second);
            }
        } else {
            timeStringBuilder.append("00");
        }
        return timeStringBuilder.toString();
    }

    /**
     * Set by the record result listener just before its dialog opens and read when the dialog is
     * confirmed; each new recording overwrites it.
     */
    private String mDuration;

    private void initRecord() {
        Log.d(TAG, "initRecord —> ");
        // The recorder is set up with the application object, not the activity, so it is not tied
        // to this screen's lifetime.
        RecordManager.getInstance().init(MyApp.getInstance(), false);
        // Runs when a recording finishes. It measures the file's length, then asks for a name and
        // keeps or deletes the file depending on the user's choice.
        RecordManager.getInstance().setRecordResultListener(result -> {
            String name = getString(R.string.save_beat_name2) + System.currentTimeMillis();

            try {
                // Needed because onPause releases the player and nulls the field.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                // reset lets the same player be pointed at each new recording file.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(result.getPath());
                mMediaPlayer.prepare();
                mDuration = "00:00";
                // prepare is synchronous, so the duration can be read right away; "00:00" stays if
                // preparing throws.
                mDuration = format24StringTime(mMediaPlayer.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
                mDuration = "00:00";
            }
            SaveDialog saveDialog = SaveDialog.newInstance(getString(R.string.save_record), name);
            saveDialog.show(getSupportFragmentManager(), "savedialog_tag");
            saveDialog.setOnClickListener(new SaveDialog.OnClickListener() {

                @Override
                public void onCancel(SaveDialog fragment) {
                    // Cancelling the name dialog deletes the recording, so only named recordings
                    // stay on disk.
                    result.delete();
                }

                @Override
                public void onRight(SaveDialog fragment, Editable content) {

                    // Renames the file to the trimmed name the user typed plus ".wav", in the same
                    // folder. If that name is taken or renameTo fails, the record keeps the
                    // original file's name and path.
                    File f = new File(result.getParent() + File.separator + content.toString().trim() + ".wav");
                    boolean rename = !f.exists() && result.renameTo(f);
                    String savingName;
                    String path;
                    if (rename) {
                        savingName = f.getName();
                        path = f.getPath();
                    } else {
                        savingName = result.getName();
                        path = result.getPath();
                    }
                    // The record stores the name and path that actually exist after the rename
                    // attempt, the constant 202, the model playing at save time and the duration
                    // measured earlier.
                    RecordlBean recordlBean = new RecordlBean(savingName, 202, gson.toJson(mBeatModel),
                            path, mDuration);
                    // Saved off the main thread; only the outcome is shown, as a toast.
                    recordlBean.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            Toast.makeText(MainActivity.this,
                                    success ? getString(R.string.save_success) : getString(R.string.save_fail)
                                    , Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            });
        });
    }

}
