/*
 * Runs the main metronome screen. It restores a BeatModel stored as JSON in SharedPreferences,
 * shows it in the tempo wheel, the beat view and the toggles, and reports every change to
 * AudioService through local broadcasts that carry a "metronome_state" code. Most edits take the
 * same path: update mBeatModel, persist it with saveBeatModel, then broadcast either the changed
 * value or the whole model. Ticks come back as "audiodata" broadcasts, which move the beat view or
 * swing the needle, depending on which of two pages is shown, and advance a rotating measure
 * counter. Recording, the flashlight and the back button add dialogs, and runtime permissions go
 * through the generated MetronomeFragmentPermissionsDispatcher.
 */
package com.sybelia.metronome;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sybelia.metronome.core.utils.StatusBarUtil;
import com.sybelia.metronome.core.view.BeatView;
import com.sybelia.metronome.core.view.WheelView;
import com.yyes.MyBackDialog;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import skin.support.utils.SkinPreference;

@RuntimePermissions
public class MetronomeFragment extends Fragment {

    /**
     * Page identifiers held in currentPage. Page 1 shows the beat view; page 2 shows a
     * skin-dependent background with the swinging needle.
     */
    private static final int HOME_PAGE_1 = 1;
    private static final int HOME_PAGE_2 = 2;
    /**
     * Inclusive tempo range of the wheel in BPM. Wheel index i stands for MIN_VALUE + i, so 120
     * BPM sits at index 100.
     */
    private static final int MIN_VALUE = 20;
    private static final int MAX_VALUE = 400;
    private static final String TAG = "MetronomeFragment-TAG";
    private WheelView bpm;
    private BeatView beat_view;
    CheckBox ibtn_play;
    private TextView ibtn_tap;
    private VolumeChangeObserver mVolumeChangeObserver;
    /**
     * Last volume reported by the observer; updateSeekbar only logs it.
     */
    private float mCurrentMusicVolume;
    /**
     * Fallback value until initVolumeChangeListener reads the real maximum from the observer.
     */
    private int mMaxMusicVolume = 15;
    /**
     * Built in startAudioService and reused by onDestroy to stop the same service.
     */
    private Intent mServiceIntent;
    private Context context;
    private CheckBox ibtn_flash_light;
    private CheckBox ibtn_vibration;
    private Button ibtn_tonecolour;
    private Button ibtn_save;
    private Gson gson = new Gson();
    /**
     * Current settings. Null until initDefaultValue first runs, and replaced as a whole when
     * loading or when the beat-note picker is cancelled, so code must not hold on to an old
     * reference.
     */
    private BeatModel mBeatModel;
    private AppCompatTextView tv_beat_note;
    private AppCompatImageView iv_note;
    private ConstraintLayout constraint_layout;
    private ImageView count_image;
    private TextView count_value;
    /**
     * Measures counted since playback was last switched off; shown in count_value.
     */
    private int countSum = 0;
    /**
     * Whether the extra-controls panel is expanded; the operation button flips it.
     */
    private boolean operationFlag = false;
    private LinearLayout more_layout;
    private TextView operation;
    private TextView home_page1, home_page2;
    private RelativeLayout beat_layout;
    private AudioDataBroadcastReceiver mAudioDataBroadcastReceiver;
    private ImageView needle;
    private CheckBox ibtn_record;
    private RelativeLayout count_layout, layout;
    private MediaPlayer mMediaPlayer;
    /**
     * Formatted length of the latest recording, set in the record-result handler and stored in its
     * RecordlBean.
     */
    private String mDuration;
    /**
     * Rotations built on first use and reused on every beat: animation turns the counter image,
     * and rightAnimation and leftAnimation swing the needle.
     */
    Animation animation, rightAnimation, leftAnimation;
    boolean initflag;
    /**
     * Page now on screen, HOME_PAGE_1 or HOME_PAGE_2. The receiver uses it to decide whether a
     * tick moves the beat view or the needle.
     */
    private int currentPage;
    /**
     * Direction of the next needle swing; startNeedle flips it on each call.
     */
    boolean swingRight;
    /**
     * Holds 20 through 400, which is 381 entries, so the wheel's selected index maps straight to a
     * BPM through get(index).
     */
    private List<Integer> bpmItems = new ArrayList<Integer>();

    /**
     * Fills bpmItems once per fragment instance and starts on page 1 with a rightward first swing.
     */
    public MetronomeFragment() {
        for (int i = MIN_VALUE; i <= MAX_VALUE; i++) {
            bpmItems.add(i);
        }
        initflag = true;
        currentPage = HOME_PAGE_1;
        swingRight = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // White status bar with dark icons, applied each time the view is created.
        StatusBarUtil.setColor(getActivity(), Color.WHITE, 0);
        StatusBarUtil.setLightMode(getActivity());
        layout = (RelativeLayout) inflater.inflate(R.layout.metronome_layout, container, false);
        init();
        SevenUtils.showXieyi(getActivity());
        return layout;
    }

    /**
     * Binds every view from the inflated layout, then runs loadData. The MediaPlayer is created
     * last, after loadData has already registered the record handler that uses it.
     */
    void init() {
        count_layout = layout.findViewById(R.id.count_layout);
        count_image = layout.findViewById(R.id.count_image);
        count_value = layout.findViewById(R.id.count_value);
        constraint_layout = layout.findViewById(R.id.constraint_layout);
        tv_beat_note = layout.findViewById(R.id.tv_beat_note);
        iv_note = layout.findViewById(R.id.iv_note);
        ibtn_flash_light = layout.findViewById(R.id.ibtn_flash_light);
        ibtn_vibration = layout.findViewById(R.id.ibtn_vibration);
        ibtn_tonecolour = layout.findViewById(R.id.ibtn_tonecolour);
        ibtn_save = layout.findViewById(R.id.ibtn_save);
        bpm = layout.findViewById(R.id.bpm);
        beat_view = layout.findViewById(R.id.beat_view);
        ibtn_play = layout.findViewById(R.id.ibtn_play);
        ibtn_record = layout.findViewById(R.id.ibtn_record);
        ibtn_tap = layout.findViewById(R.id.ibtn_tap);
        more_layout = layout.findViewById(R.id.more_layout);
        operation = layout.findViewById(R.id.operation);
        home_page1 = layout.findViewById(R.id.home_page1);
        home_page2 = layout.findViewById(R.id.home_page2);
        beat_layout = layout.findViewById(R.id.beat_layout);
        needle = layout.findViewById(R.id.needle);
        initflag = true;
        context = getContext();
        moreOperation(operationFlag);
        loadData();
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * Runs loadData again on the existing views: listeners are replaced, the service start is
     * repeated and the saved model is read again.
     */
    void flush() {
        Log.i(TAG, "MetronomeFragment flush()" + ":刷新");

        loadData();
    }

    /**
     * Order matters here. initBpmView ends in startAudioService, then initDefaultValue, then
     * initViewValue, so mBeatModel exists before initClickEvents attaches listeners that use it.
     * On the first pass the checkboxes are restored before their listeners exist, so restoring
     * them broadcasts nothing.
     */
    void loadData() {
        context = getContext();
        initBpmView();
        isServiceRunning(context, AudioService.class.getName());
        initClickEvents();
        initRecord();
        setSwipeListeners();
        updateBackground();

    }

    /**
     * Shows or hides more_layout and switches the toggle label between its collapse and expand
     * texts.
     */
    void moreOperation(Boolean flag) {
        if (flag) {
            more_layout.setVisibility(View.VISIBLE);
            operation.setText("收起");
        } else {
            more_layout.setVisibility(View.GONE);
            operation.setText("更多");
        }

    }

    /**
     * Adds horizontal-swipe paging to the root layout and to beat_view. Both listeners return
     * true, so after ACTION_DOWN they keep receiving the rest of each gesture.
     */
    void setSwipeListeners() {
        layout.setOnTouchListener(new View.OnTouchListener() {
            // Gesture state for this listener, kept across the events of one touch sequence.
            float posX = 0, posY = 0, curPosX = 0, curPosY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // 获取按下时的X，Y坐标
                        posX = event.getX();
                        posY = event.getY();
                        // Resetting curPosX here stops a tap from reusing the last move position
                        // of the previous gesture.
                        curPosX = posX;

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // curPosX starts at the press and follows ACTION_MOVE, so this distance
                        // uses the last move event of the gesture, or none for a tap.
                        if (curPosX - posX > 0 && (Math.abs(curPosX - posX) > 100)) {
                            // A swipe right of more than 100 px opens page 1, and a swipe left
                            // opens page 2. Example: pressed at x=300 and last moved to x=150
                            // gives −150, so page 2.
                            cutHomePage(HOME_PAGE_1, true);
                        } else if (curPosX - posX < 0 && (Math.abs(curPosX - posX) > 100)) {
                            cutHomePage(HOME_PAGE_2, true);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        // 获取移动坐标
                        curPosX = event.getX();
                        curPosY = event.getY();
                        break;
                }

                return true;
            }
        });
        // beat_view takes its own touches, so it repeats the swipe test using the release
        // position. Any release that is not a horizontal swipe over 100 px passes its x coordinate
        // to beat_view.clickAt, whatever the vertical distance.
        beat_view.setOnTouchListener(new View.OnTouchListener() {
            float posX = 0, posY = 0, curPosX = 0, curPosY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // 获取按下时的X，Y坐标
                        posX = event.getX();
                        posY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // 获取抬起时的X,Y坐标
                        curPosX = event.getX();
                        curPosY = event.getY();

                        if (curPosX - posX > 0 && (Math.abs(curPosX - posX) > 100)) {
                            cutHomePage(HOME_PAGE_1, true);
                        } else if (curPosX - posX < 0 && (Math.abs(curPosX - posX) > 100)) {
                            cutHomePage(HOME_PAGE_2, true);
                        } else if (curPosY - posY > 0 && (Math.abs(curPosY - posY) > 200)) {
                            beat_view.clickAt(curPosX);
                        } else if (curPosY - posY < 0 && (Math.abs(curPosY - posY) > 200)) {
                            beat_view.clickAt(curPosX);
                        } else {
                            beat_view.clickAt(curPosX);

                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * With isLoad true, a request for the page already shown is ignored. updateBackground passes
     * false to repaint the current page, which also picks up a changed skin background.
     */
    void cutHomePage(int sign, boolean isLoad) {
        if (isLoad && currentPage == sign) return;
        currentPage = sign;
        if (sign == HOME_PAGE_1) {
            home_page1.setBackgroundResource(R.drawable.rec_red);
            home_page2.setBackgroundResource(R.drawable.rec_white);
            // Fully transparent, so page 1 shows whatever lies behind beat_layout; the needle's
            // animation is cleared so it stops at once.
            beat_layout.setBackgroundColor(Color.parseColor("#00000000"));
            beat_view.setVisibility(View.VISIBLE);
            needle.setVisibility(View.GONE);
            needle.clearAnimation();
        } else {
            // The page 2 background depends on the active skin, which is read again on every
            // switch.
            beat_layout.setBackgroundResource(getCurrentResource());

            home_page2.setBackgroundResource(R.drawable.rec_red);
            home_page1.setBackgroundResource(R.drawable.rec_white);
            beat_view.setVisibility(View.GONE);
            needle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repaints the current page without changing it, through the isLoad=false path of cutHomePage.
     */
    void updateBackground() {
        Log.i(TAG, "MetronomeFragment updateBackground()" + currentPage);
        cutHomePage(currentPage, false);

    }

    /**
     * Maps the skin name stored by the skin library to a metronome background drawable. Any name
     * without its own case falls back to img_metronome2.
     */
    int getCurrentResource() {
        String localStyle = SkinPreference.getInstance().getSkinName();
        int id;
        switch (localStyle) {
            case "smallpicture1":
                id = R.drawable.img_metronome1;
                break;
            case "smallpicture3":
                id = R.drawable.img_metronome3;
                break;
            case "smallpicture4":
                id = R.drawable.img_metronome4;
                break;
            case "smallpicture5":
                id = R.drawable.img_metronome5;
                break;
            case "smallpicture6":
                id = R.drawable.img_metronome6;
                break;
            case "smallpicture7":
                id = R.drawable.img_metronome7;
                break;
            case "smallpicture8":
                id = R.drawable.img_metronome8;
                break;
            default:
                id = R.drawable.img_metronome2;
                break;
        }
        return id;
    }

    //修改录音文件名字
    private boolean rename(File file, String newName) {
        boolean result = false;
        if (file != null && file.exists()) {
            if (newName.equals(file.getName())) {
                return true;
            }
            File newFile = new File(file.getParent() + File.separator + newName);
            if (!newFile.exists() && file.renameTo(newFile)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Turns milliseconds into MM:SS, with an HH: prefix only when there is at least one hour, and
     * drops fractions of a second. Example: 3,725,000 ms is 3725 s, that is 1 h, 2 min and 5 s,
     * giving "01:02:05"; 65,000 ms gives "01:05".
     */
    private String format24StringTime(long time) {
        StringBuilder builder = new StringBuilder();
        long second = time / 1000;
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        second = second % 60;
        if (hour > 0) {
            if (hour < 10) {
                builder.append("0").append(hour).append(":");
            } else {
                builder.append(hour).append(":");
            }
        }

        if (minute > 0) {
            if (minute < 10) {
                builder.append("0").append(minute).append(":");
            } else {
                builder.append(minute).append(":");
            }
        } else {
            builder.append("00").append(":");
        }

        if (second > 0) {
            if (second < 10) {
                builder.append("0").append(second);
            } else {
                builder.append(second);
            }
        } else {
            builder.append("00");
        }
        return builder.toString();
    }

    /**
     * Sets up the shared RecordManager and registers the handler for a finished recording, which
     * receives the recorded File. The handler measures the file's length with mMediaPlayer, then
     * asks for a name: cancel deletes the file, and confirm renames it and stores a RecordlBean.
     */
    private void initRecord() {


        RecordManager.getInstance().init(MyApp.getInstance(), false);
        RecordManager.getInstance().setRecordResultListener(result -> {
            String defaultName = getString(R.string.save_beat_name2) + System.currentTimeMillis();

            try {
                // onPause releases the player and sets it to null, so it is recreated here when a
                // recording finishes after a pause.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                mMediaPlayer.reset();
                // The file is prepared only to read its duration; nothing is played.
                mMediaPlayer.setDataSource(result.getPath());
                mMediaPlayer.prepare();
                mDuration = "00:00";
                mDuration = format24StringTime(mMediaPlayer.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
                mDuration = "00:00";
            }
            SaveDialog dialog = SaveDialog.newInstance(getString(R.string.save_record), defaultName);
            dialog.show(getActivity().getSupportFragmentManager(), "savedialog_tag");
            dialog.setOnClickListener(new SaveDialog.OnClickListener() {
                @Override
                public void onCancel(SaveDialog dialog) {
                    // Cancelling removes the recording from disk.
                    result.delete();
                }

                @Override
                public void onRight(SaveDialog dialog, Editable editable) {
                    // ".wav" is always appended to the trimmed input. If the target exists or the
                    // rename fails, the record keeps the original file name and path.
                    String newName = editable.toString().trim() + ".wav";

                    File newRecFile = new File(result.getParent() + File.separator + newName);
                    String savingName = "";
                    String savingPath = "";
                    boolean operateRenameResult = !newRecFile.exists() && result.renameTo(newRecFile);
                    if (operateRenameResult) {
                        savingName = newRecFile.getName();
                        savingPath = newRecFile.getPath();
                    } else {
                        savingName = result.getName();
                        savingPath = result.getPath();
                    }
                    // Type code 202 marks a recording entry. It stores the current beat settings
                    // as JSON next to the file name, path and duration.
                    RecordlBean recordlBean = new RecordlBean(savingName, 202, gson.toJson(mBeatModel), savingPath, mDuration);
                    // The toast appears when the asynchronous save reports its result.
                    recordlBean.saveAsync().listen(success -> Toast.makeText(getActivity(),
                            getString(success ? R.string.save_success : R.string.save_fail), Toast.LENGTH_SHORT).show());

                }
            });

        });
    }

    /**
     * Registers a volume receiver in place of the one an earlier call registered; onDestroy
     * unregisters it.
     */
    private void initVolumeChangeListener() {
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.unregisterReceiver();
        }
        mVolumeChangeObserver = new VolumeChangeObserver(context);
        // Each volume change is only recorded and logged.
        mVolumeChangeObserver.setVolumeChangeListener(currentVolume -> {
            mCurrentMusicVolume = currentVolume;
            Log.d(TAG, "initVolumeChangeListener —> " + mCurrentMusicVolume);
            updateSeekbar();
        });
        mVolumeChangeObserver.registerReceiver();
        // Reads the starting values straight away instead of waiting for the first change.
        mMaxMusicVolume = mVolumeChangeObserver.getMaxMusicVolume();
        mCurrentMusicVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        updateSeekbar();
    }

    private void updateSeekbar() {
        Log.i(TAG, "MetronomeFragment updateSeekbar()" + mCurrentMusicVolume + ":" + mMaxMusicVolume);
    }

    /**
     * Calling startService on a service that is already running delivers the intent again instead
     * of creating a second service. Either way, the saved model is then reloaded and pushed to the
     * views and to the service.
     */
    public void startAudioService() {
        mServiceIntent = new Intent(context.getApplicationContext(), AudioService.class);
        mServiceIntent.setAction("metronome.action.AUDIOSERVICE");
        context.startService(mServiceIntent);
        initDefaultValue();
    }

    /**
     * A missing or empty stored string gives a default BeatModel. Otherwise the model is parsed
     * from the JSON that saveBeatModel writes under the same key.
     */
    public void initDefaultValue() {
        String beatModelStr = SharedPreferencesUtil.getInstance(context.getApplicationContext()).getString("key_beat_model", "");
        Log.i(TAG, "beatModelStr:" + beatModelStr);
        if (!TextUtils.isEmpty(beatModelStr)) {
            mBeatModel = gson.fromJson(beatModelStr, BeatModel.class);
        } else {
            mBeatModel = new BeatModel();
        }
        Log.i("count-TAG", "MetronomeFragment initDefaultValue()" + mBeatModel.getBeatSoundStyle().length + ":->" + mBeatModel.isKnobbleCountOpen() + ":->" + mBeatModel.getNote() + ":->" + mBeatModel.getNumBeat() + ":" + mBeatModel.getNoteIndex());
        initViewValue();
    }

    /**
     * Pushes every model field into the widgets, then broadcasts the whole model so the service
     * matches the screen.
     */
    private void initViewValue() {
        tv_beat_note.setText(MessageFormat.format("{0}/{1}", mBeatModel.getNumBeat(), mBeatModel.getNote()));
        // The note image is looked up by name. For example, note 8 with noteIndex 3 looks up
        // drawable "xifen8_3". getIdentifier returns 0 when no such drawable exists.
        iv_note.setImageResource(getResources().getIdentifier("xifen" + mBeatModel.getNote() + "_" + mBeatModel.getNoteIndex(), "drawable", context.getPackageName()));

        beat_view.setBeatNum(mBeatModel.getNumBeat(), mBeatModel.getBeatSoundStyle());
        beat_view.setBeatColorOpen(mBeatModel.isBeatColorOpen());
        beat_view.setStressColorOpen(mBeatModel.isStressColorOpen());
        beat_view.setSecondarySoundColorOpen(mBeatModel.isSecondarySoundColorOpen());
        beat_view.setLightToneColorOpen(mBeatModel.isLightToneColorOpen());

        Log.i(TAG, "bpm:" + mBeatModel.getBpm());
        // The index is bpm − 20, so 120 BPM selects index 100.
        bpm.setSelectedIndex(mBeatModel.getBpm() - MIN_VALUE);

        ibtn_flash_light.setChecked(mBeatModel.isOpenFlashLight());
        ibtn_vibration.setChecked(mBeatModel.isOpenVibrator());
        // The play box follows the service's actual state, not any saved value.
        boolean playState = AudioService.getIsPlaying();
        if (mBeatModel.isKnobbleCountOpen()) {
            count_layout.setVisibility(View.VISIBLE);
        } else {
            count_layout.setVisibility(View.GONE);
        }

        ibtn_play.setChecked(playState);
        sendBeatModel();
    }

    /**
     * Returns true when the fragment has handled the back press and false when the host should
     * handle it. While playing, a dialog offers two choices: stop everything and close the
     * activity, or go to the home screen with playback still running.
     */
    public boolean onBackPressed() {
        boolean playState = AudioService.getIsPlaying();
        if (playState) {
            TipDialog dialog = TipDialog.newInstance(getString(R.string.need_play_back),
                    getString(R.string.do_not_need), getString(R.string.do_need));
            dialog.setOnClickListener(new TipDialog.OnClickListener() {
                @Override
                public void onCancel(TipDialog dialog) {
                    // Stop code 101 is broadcast before the service itself is stopped.
                    sendKeyEvent(101);
                    context.stopService(new Intent(context, AudioService.class));
                    getActivity().finish();
                }

                @Override
                public void onRight(TipDialog dialog) {
                    // Brings up the home screen in a new task and leaves this activity and the
                    // service running.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "tipdialog_tag");
        } else {
            // When not playing, SevenUtils.isload decides. "1" shows its back dialog and consumes
            // the press; any other value lets the host handle it.
            String isLoad = SevenUtils.isload(context);
            if (isLoad.equalsIgnoreCase("1")) {
                SevenUtils.showBack(getActivity());

            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Posted to the layout's message queue, so it runs after the current UI work. mBeatModel is
     * read when the runnable runs, so a model replaced in the meantime is the one sent. State 108
     * carries the full model under "key_beat_model".
     */
    private void sendBeatModel() {
        layout.post(() -> {
            Intent intent = new Intent();
            intent.setAction("metronome.action.BROADCASTRECEIVER");
            intent.setPackage(context.getPackageName());
            intent.putExtra("metronome_state", 108);
            intent.putExtra("key_beat_model", mBeatModel);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        });
    }

    /**
     * Overwrites the stored model. initDefaultValue, onRestart and the next launch read it back.
     */
    private void saveBeatModel() {
        String beatModelStr = gson.toJson(mBeatModel);
        Log.d(TAG, "saveBeatModel —> " + beatModelStr);
        SharedPreferencesUtil.getInstance(context.getApplicationContext()).putData("key_beat_model", beatModelStr);
    }

    private void initClickEvents() {
        // Fires on user taps and on any setChecked call that changes the state, including the one
        // in initViewValue.
        ibtn_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG, "点击事件:" + isChecked);

                // Turning playback off resets the measure count. The label keeps the old number
                // until the next counted measure.
                if (!isChecked) countSum = 0;
                // 100 starts playback and 101 stops it.
                sendKeyEvent(isChecked ? 100 : 101);
            }
        });
        operation.setOnClickListener(view -> {
            operationFlag = !operationFlag;
            moreOperation(operationFlag);
        });

        home_page1.setOnClickListener(view -> {
            cutHomePage(HOME_PAGE_1, true);
        });
        home_page2.setOnClickListener(view -> {
            cutHomePage(HOME_PAGE_2, true);
        });
        // When SevenUtils.isBaiduAdShow returns false, the record button is hidden but still takes
        // up its space and keeps its listener.
        if (!SevenUtils.isBaiduAdShow(getContext())) {
            ibtn_record.setVisibility(View.INVISIBLE);
        }
        ibtn_record.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Without the permission, an explanation dialog comes first. Its OK button starts
                // the request only on API 23 and above.
                int recordPermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
                if (recordPermission != PackageManager.PERMISSION_GRANTED) {
                    MyBackDialog myBackDialog = SevenUtils.showPre(getActivity(), "该功能需要麦克风和存储权限, 点击会调用麦克风和存储，录音需要用这两个权限。", "申请权限");
                    myBackDialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int permissionCheck = getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    // The generated dispatcher calls startRecording
                                    // once RECORD_AUDIO is granted. Otherwise it calls one of the
                                    // rationale, denied or never-ask handlers below.
                                    MetronomeFragmentPermissionsDispatcher.startRecordingWithPermissionCheck(MetronomeFragment.this);
                                }
                            }
                            // The explanation dialog is closed after either branch runs.
                            myBackDialog.cancel();
                        }
                    });
                } else {
                    // Permission is already granted, so the dispatcher calls startRecording
                    // directly.
                    MetronomeFragmentPermissionsDispatcher.startRecordingWithPermissionCheck(MetronomeFragment.this);

                }
            } else {
                // Unchecking stops the recording in progress.
                RecordManager.getInstance().stop();
            }
        });
        // Picks a random tempo. nextInt(380) gives 0 to 379, and adding 20 gives 20 to 399, which
        // is then turned back into a wheel index.
        ibtn_tap.setOnClickListener(view -> {
            Random random = new Random();
            int value = random.nextInt(MAX_VALUE - MIN_VALUE) + MIN_VALUE;
            if (value > MAX_VALUE) value = MAX_VALUE;
            bpm.setSelectedIndex(value - MIN_VALUE);
        });
        // Broadcasts state 104 with the flag under "key_vibration", then stores the flag in the
        // model.
        ibtn_vibration.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sendSwitchState(isChecked, 104, "key_vibration");
            mBeatModel.setOpenVibrator(isChecked);
            saveBeatModel();
        });
        ibtn_flash_light.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without a flashlight, only a toast is shown; nothing is sent or saved.
            boolean hasFlash = FlashlightUtils.hasFlashlight(context);
            if (!hasFlash) {
                Toast.makeText(getContext(), getString(R.string.cant_find_flashlight), Toast.LENGTH_SHORT).show();
                return;
            }
            // Below API 23, switching on goes through the CAMERA permission dispatcher, which
            // calls openCamera once permission is granted. Switching off, and every switch on API
            // 23 and above, is applied directly with state 105.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (isChecked) {
                    MetronomeFragmentPermissionsDispatcher.openCameraWithPermissionCheck(this, isChecked);
                } else {
                    sendSwitchState(isChecked, 105, "key_flashlight");
                    mBeatModel.setOpenFlashLight(isChecked);
                    saveBeatModel();
                }
            } else {
                sendSwitchState(isChecked, 105, "key_flashlight");
                mBeatModel.setOpenFlashLight(isChecked);
                saveBeatModel();
            }
        });
        // State 107 sends the per-beat sound styles that the user set by tapping beat_view.
        beat_view.setBeatSoundStyleChangeListener(styles -> {
            Intent intent = new Intent();
            intent.setAction("metronome.action.BROADCASTRECEIVER");
            intent.setPackage(context.getPackageName());
            intent.putExtra("metronome_state", 107);
            intent.putExtra("key_beat_style", styles);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            mBeatModel.setBeatSoundStyle(styles);
            saveBeatModel();
        });
        // Saves a copy of the model under "key_beat_model_pre" before opening the picker, so
        // cancelling can restore the earlier settings. Each change made in the picker is applied,
        // saved and broadcast at once.
        constraint_layout.setOnClickListener(view -> {
            String beatModelStr = gson.toJson(mBeatModel);
            SharedPreferencesUtil.getInstance(context.getApplicationContext()).putData("key_beat_model_pre", beatModelStr);
            PickBeatNoteDialog dialog = PickBeatNoteDialog.newInstance(mBeatModel.getNumBeat(), mBeatModel.getNote(), mBeatModel.getNoteIndex());
            dialog.show(getActivity().getSupportFragmentManager(), "pickbeatnotedialog_tag");
            dialog.setOnPickValueListener(new PickBeatNoteDialog.OnPickValueListener() {
                @Override
                public void onCancel(PickBeatNoteDialog dialog) {
                    // Reloads the copy saved when the picker opened; if it is missing, falls back
                    // to defaults.
                    String beatModelStr = SharedPreferencesUtil.getInstance(context.getApplicationContext()).getString("key_beat_model_pre", "");
                    if (!TextUtils.isEmpty(beatModelStr)) {
                        mBeatModel = gson.fromJson(beatModelStr, BeatModel.class);
                    } else {
                        mBeatModel = new BeatModel();
                    }
                    Log.i("count-TAG", "MetronomeFragment initDefaultValue()" + 1 + mBeatModel.getBeatSoundStyle().length + ":->" + mBeatModel.isKnobbleCountOpen() + ":->" + mBeatModel.getNote() + ":->" + mBeatModel.getNumBeat() + ":" + mBeatModel.getNoteIndex());
                    Log.d(TAG, "initClickEvents —> mBeatModel" + mBeatModel.getNumBeat() + ":" + mBeatModel.getNote() + ":" + mBeatModel.getNoteIndex());
                    // Draws the restored model again, then sends it to the service and stores it
                    // as current.
                    beat_view.setBeatNum(mBeatModel.getNumBeat(), mBeatModel.getBeatSoundStyle());
                    tv_beat_note.setText(MessageFormat.format("{0}/{1}", mBeatModel.getNumBeat(), mBeatModel.getNote()));
                    iv_note.setImageResource(getResources().getIdentifier("xifen" + mBeatModel.getNote() + "_" + mBeatModel.getNoteIndex(), "drawable", context.getPackageName()));
                    sendBeatModel();
                    saveBeatModel();
                }

                @Override
                public void onRight(PickBeatNoteDialog dialog, int numBeat, int note, int noteIndex) {
                    Log.i("count-TAG", "MetronomeFragment initDefaultValue()" + 2 + mBeatModel.getBeatSoundStyle().length + ":->" + mBeatModel.isKnobbleCountOpen() + ":->" + mBeatModel.getNote() + ":->" + mBeatModel.getNumBeat() + ":" + mBeatModel.getNoteIndex());
                    // Confirming only saves again, because the value-change listener has already
                    // applied each pick.
                    saveBeatModel();
                }
            });

            dialog.setOnValueChangeListener((pickDialog, numBeat, note, noteIndex) -> {
                mBeatModel.setNumBeat(numBeat);
                mBeatModel.setNote(note);
                mBeatModel.setNoteIndex(noteIndex);
                tv_beat_note.setText(MessageFormat.format("{0}/{1}", mBeatModel.getNumBeat(), mBeatModel.getNote()));
                iv_note.setImageResource(getResources().getIdentifier("xifen" + mBeatModel.getNote() + "_" + mBeatModel.getNoteIndex(), "drawable", context.getPackageName()));
                // setBeatNum gets only the count. The styles are then read back from beat_view, so
                // the saved style array matches the new number of beats.
                beat_view.setBeatNum(mBeatModel.getNumBeat());
                mBeatModel.setBeatSoundStyle(beat_view.getBeatSoundStyle());
                saveBeatModel();
                sendBeatModel();
                Log.i("count-TAG", "MetronomeFragment initDefaultValue()" + 3 + mBeatModel.getBeatSoundStyle().length + ":->" + mBeatModel.isKnobbleCountOpen() + ":->" + mBeatModel.getNote() + ":->" + mBeatModel.getNumBeat() + ":" + mBeatModel.getNoteIndex());
            });
        });
        // Opens the tone chooser with request code 200 and the current metronome and shout-take
        // styles; onActivityResult handles the answer.
        ibtn_tonecolour.setOnClickListener(view -> {
            Intent intent = new Intent(context, TonecolourActivity.class);
            intent.putExtra("key_data_list", 200);
            intent.putExtra("key_metronome_style", mBeatModel.getMetronomeStyle());
            intent.putExtra("key_shout_take_style", mBeatModel.getShoutTake());
            startActivityForResult(intent, 200);
        });
        ibtn_save.setOnClickListener(view -> {

            // The default name ends with the current time in milliseconds, so each suggestion
            // differs.
            String defaultName = getString(R.string.save_beat_name) + System.currentTimeMillis();
            SaveDialog dialog = SaveDialog.newInstance(getString(R.string.save_beat), defaultName);
            dialog.show(getActivity().getSupportFragmentManager(), "savedialog_tag");
            dialog.setOnClickListener(new SaveDialog.OnClickListener() {
                @Override
                public void onRight(SaveDialog dialog, Editable editable) {
                    Log.d(TAG, "onRight —> " + editable.toString() + (TextUtils.isEmpty(editable.toString())));
                    // Type code 201 marks a saved beat setting. The name is the raw typed text,
                    // not trimmed, and it may be empty.
                    BeatModelBean beatModelBean = new BeatModelBean(editable.toString(), 201, gson.toJson(mBeatModel));
                    beatModelBean.saveAsync().listen(success -> Toast.makeText(getActivity(),
                            getString(success ? R.string.save_success : R.string.save_fail), Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onCancel(SaveDialog dialog) {

                }
            });
        });


    }

    /**
     * On the first call mBeatModel is still null, so the wheel starts at index 100 (120 BPM) until
     * initViewValue moves it to the saved tempo. This method also starts the volume observer and
     * the audio service, so every loadData call goes through both.
     */
    private void initBpmView() {
        Log.i(TAG, "MetronomeFragment initBpmView()");
        int index = 100;
        if (mBeatModel != null) {
            index = mBeatModel.getBpm();
            index = index - MIN_VALUE;
        }
        // Without a bound wheel it returns early, and neither the volume observer nor the service
        // start runs.
        if (bpm == null) return;
        bpm.setItems(bpmItems, index);
        bpm.setTextColor(getResources().getColor(R.color.colorTextF7F7F7));
        bpm.setTextSize(25f);
        bpm.setVisibleItemCount(5);
        bpm.setDividerColor(Color.TRANSPARENT);
        bpm.setOnItemSelectListener(selectedIndex -> sendBpm(selectedIndex));
        initVolumeChangeListener();
        startAudioService();
    }

    /**
     * Broadcasts state 103 with the BPM under "key_bpm"; index 100 sends 120. The model is updated
     * and saved after the broadcast.
     */
    private void sendBpm(int selectedIndex) {
        Log.i(TAG, "MetronomeFragment sendBpm()" + selectedIndex);
        Intent intent = new Intent();
        intent.setAction("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("metronome_state", 103);
        intent.putExtra("key_bpm", bpmItems.get(selectedIndex));
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        mBeatModel.setBpm(bpmItems.get(selectedIndex));
        saveBeatModel();
    }

    /**
     * Only results for request 200 with RESULT_OK and non-null data are applied, and missing
     * extras default to 571 and 0. onRestart then reloads and rebroadcasts the saved model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 200) {
                    int metronomeStyle = data.getIntExtra("key_metronome_style", 571);
                    int shoutTakeStyle = data.getIntExtra("key_shout_take_style", 0);
                    mBeatModel.setMetronomeStyle(metronomeStyle);
                    mBeatModel.setShoutTake(shoutTakeStyle);

                    saveBeatModel();
                    onRestart();
                }
            }
        }
    }

    /**
     * Forwarding to the generated dispatcher is what routes permission results to the annotated
     * methods below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MetronomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both paths end in initDefaultValue, so the views and the service receive the saved model.
     * The service is started only when it is not found running.
     */
    public void onRestart() {
        context = getContext();
        Log.i(TAG, "MetronomeFragment onRestart()");
        if (!isServiceRunning(context, AudioService.class.getName())) {
            startAudioService();
        } else {
            initDefaultValue();
        }
    }

    /**
     * Scans up to 1000 running services for an exact class-name match, and returns false for an
     * empty name. getRunningServices is deprecated and from Android 8.0 returns only the caller's
     * own services, which still includes AudioService.
     */
    public boolean isServiceRunning(Context context, String ServiceName) {
        if (TextUtils.isEmpty(ServiceName)) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(1000);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new receiver on each resume, so its firstFlag starts again at 1; onPause
     * unregisters it.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "MetronomeFragment onResume()");
        super.onResume();
        registerBroadcast();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(mAudioDataBroadcastReceiver);
        // Releasing the player here is why the record handler recreates it when it is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Discards any recording in progress, stops the service started through mServiceIntent,
     * empties the tempo list and unregisters the volume observer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance().abandon();
        getActivity().stopService(mServiceIntent);
        if (bpmItems != null) {
            bpmItems.clear();
            bpmItems = null;
        }
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.unregisterReceiver();
        }
    }

    /**
     * Broadcasts a bare state code limited to this package. The play box sends 100 to start and
     * 101 to stop.
     */
    public void sendKeyEvent(int metronome_state) {
        Log.i(TAG, "MetronomeFragment sendKeyEvent()" + "--" + metronome_state);
        Intent intent = new Intent();
        intent.setAction("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("metronome_state", metronome_state);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }


    /**
     * Reached only through the dispatcher, after RECORD_AUDIO has been granted.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void startRecording() {
        RecordManager.getInstance().start();
        Toast.makeText(getActivity(), getString(R.string.startRecord), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the system suggests explaining the request first; requestProceed's dialog makes
     * the decision.
     */
    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    public void showRationaleForRecording(PermissionRequest request) {
        Log.d(TAG, "showRationaleForRecording —> OnShowRationale");
        requestProceed(request);

    }

    /**
     * Refusal unchecks the record box, which also runs that box's stop branch.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void showDeniedForRecording() {
        Log.d(TAG, "showDeniedForRecording —> OnPermissionDenied");
        ibtn_record.setChecked(false);

    }

    /**
     * Once the system will no longer ask, the user can only grant the permission in settings.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void showNeverAskForRecording() {
        Log.d(TAG, "showNeverAskForRecording —> OnNeverAskAgain");
        showPermissionTip();
    }

    /**
     * Both buttons uncheck the record box; the right one first opens this app's settings page.
     */
    private void showPermissionTip() {
        TipDialog dialog = TipDialog.newInstance(getString(R.string.need_audio_permission),
                null, getString(R.string.go_setting));
        dialog.show(getActivity().getSupportFragmentManager(), "tipdialog_tag");
        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog dialog) {
                ibtn_record.setChecked(false);
            }

            @Override
            public void onRight(TipDialog dialog) {
                toAppSetting(getActivity());
                ibtn_record.setChecked(false);
            }
        });
    }

    /**
     * proceed lets the dispatcher send the system request. cancel unchecks the record box and ends
     * the request.
     */
    private void requestProceed(PermissionRequest request) {
        TipDialog dialog = TipDialog.newInstance(getString(R.string.need_audio_permission2),
                null, getString(R.string.continiu));
        dialog.show(getActivity().getSupportFragmentManager(), "tipdialog_tag");
        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog dialog) {
                ibtn_record.setChecked(false);
                request.cancel();
            }

            @Override
            public void onRight(TipDialog dialog) {
                request.proceed();
            }
        });
    }

    /**
     * Runs after CAMERA is granted, and only on the pre-API-23 path. It sends the same state-105
     * broadcast and save as the direct path.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera(boolean isChecked) {
        sendSwitchState(isChecked, 105, "key_flashlight");
        mBeatModel.setOpenFlashLight(isChecked);
        saveBeatModel();
    }

    /**
     * Sends the given state code with one boolean under the given key, limited to this package.
     */
    private void sendSwitchState(boolean isChecked, int metronomeState, String key) {
        Intent intent = new Intent();
        intent.setAction("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("metronome_state", metronomeState);
        intent.putExtra(key, isChecked);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Same flow as requestProceed, but a cancel unchecks the flashlight box instead.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(PermissionRequest request) {
        TipDialog dialog = TipDialog.newInstance(getString(R.string.need_camera_permission2),
                null, getString(R.string.continiu));
        dialog.show(getActivity().getSupportFragmentManager(), "tipdialog_tag");
        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog dialog) {
                ibtn_flash_light.setChecked(false);
                request.cancel();
            }

            @Override
            public void onRight(TipDialog dialog) {
                request.proceed();
            }
        });
    }

    /**
     * Refusal puts the flashlight box back to unchecked.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void showDeniedForCamera() {
        ibtn_flash_light.setChecked(false);
    }

    /**
     * Both buttons uncheck the flashlight box; the right one first opens this app's settings page.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void showNeverAskForCamera() {
        TipDialog dialog = TipDialog.newInstance(getString(R.string.need_camera_permission),
                null, getString(R.string.go_setting));
        dialog.show(getActivity().getSupportFragmentManager(), "tipdialog_tag");
        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog dialog) {
                ibtn_flash_light.setChecked(false);
            }

            @Override
            public void onRight(TipDialog dialog) {
                toAppSetting(getActivity());
                ibtn_flash_light.setChecked(false);
            }
        });


    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context. The package URI opens this app's
     * detail page in system settings.
     */
    private void toAppSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * Converts density-independent pixels to pixels; at density 2.0, 10 dp gives 20 px.
     */
    private float dp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.getResources().getDisplayMetrics());

    }

    /**
     * Listens for tick broadcasts from the service on the app-local bus, matched by action.
     */
    public void registerBroadcast() {
        Log.i(TAG, "MetronomeFragment registerBroadcast()");
        mAudioDataBroadcastReceiver = new AudioDataBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("audiodata.action.BROADCASTRECEIVER");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(mAudioDataBroadcastReceiver, filter);
    }

    /**
     * Rotates the needle between −12° and +12° about its bottom centre (pivot 0.5 and 1.0). Each
     * swing lasts delay ms, so one swing spans one beat, and setFillAfter holds the end angle
     * until the next beat.
     */
    void startNeedle(int delay) {
        if (rightAnimation == null) {
            float begin = -12;
            float end = 12;
            rightAnimation = new RotateAnimation(begin, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            rightAnimation.setRepeatMode(Animation.RESTART);
            rightAnimation.setRepeatCount(0);
            rightAnimation.setFillAfter(true);
        }
        if (leftAnimation == null) {
            float begin = 12;
            float end = -12;
            leftAnimation = new RotateAnimation(begin, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            leftAnimation.setRepeatMode(Animation.RESTART);
            leftAnimation.setRepeatCount(0);
            leftAnimation.setFillAfter(true);
        }

        // swingRight selects the direction and is toggled every beat. It starts true, so the first
        // swing goes from −12° to +12°.
        if (swingRight) {
            rightAnimation.setDuration(delay);
            needle.startAnimation(rightAnimation);
            swingRight = !swingRight;
        } else {
            leftAnimation.setDuration(delay);
            needle.startAnimation(leftAnimation);
            swingRight = !swingRight;
        }
    }


    //    执行旋转动画
    void startCount(int oneBeatCount, int delay) {
        // One full 360° turn of count_image about its centre per counted cycle, which snaps back
        // when it ends.
        if (animation == null) {
            float begin = 0;
            float end = 360;
            animation = new RotateAnimation(begin, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(0);
            animation.setFillAfter(false);
        }

        // Duration = oneBeatCount × delay × numBeat; for example 2 × 500 ms × 4 beats = 4000 ms.
        animation.setDuration(oneBeatCount * delay * mBeatModel.getNumBeat());
        // Clearing first restarts the turn from 0° even if the previous one has not finished.
        count_image.clearAnimation();
        count_image.startAnimation(animation);
    }

    /**
     * Groups noteIndex into a cycle length: 2–3 gives 2, 4–8 gives 3, 9–15 gives 4. Any other
     * value, including 0, 1 and anything above 15, gives 1.
     */
    int getOneBeatCount() {
        int oneBeatCount = 1;
        int noteIndex = mBeatModel.getNoteIndex();
        if (noteIndex >= 2 && noteIndex <= 3) {
            oneBeatCount = 2;
        } else if (noteIndex > 3 && noteIndex <= 8) {
            oneBeatCount = 3;
        } else if (noteIndex > 8 && noteIndex <= 15) {
            oneBeatCount = 4;
        }
        return oneBeatCount;
    }

    /**
     * Handles each tick from the service. "audiodata" is the beat number and "DELAY" the interval
     * in ms, and both default to 0 when absent.
     */
    class AudioDataBroadcastReceiver extends BroadcastReceiver {
        int firstFlag = 1;

        @Override
        public void onReceive(Context context, Intent intent) {
            int audiodata = intent.getIntExtra("audiodata", 0);
            Log.i(TAG + "--", "节拍:" + audiodata);
            int delay = intent.getIntExtra("DELAY", 0);
            // The page on screen decides which view shows the tick.
            if (currentPage == HOME_PAGE_2) {
                startNeedle(delay);
            } else {
                beat_view.setCurrentBeat(audiodata);
            }
            // Broadcasts in a row with audiodata 1 are counted in cycles of oneBeatCount, and any
            // other value restarts the cycle. With oneBeatCount 3: flag 1 counts and becomes 2,
            // the next 1 makes it 3, the next resets it to 1, and the one after counts again. With
            // oneBeatCount 1 the flag stays at 1, so every such broadcast counts.
            if (audiodata == 1) {
                int oneBeatCount = getOneBeatCount();
                Log.i("AudioData-TAG", "节拍:" + firstFlag + "--->" + oneBeatCount);
                if (firstFlag == 1) {
                    if (oneBeatCount != 1) firstFlag++;
                    countSum++;
                    count_value.setText(countSum + "");
                    startCount(oneBeatCount, delay);
                } else if (firstFlag >= oneBeatCount) {
                    firstFlag = 1;
                } else {
                    firstFlag++;
                }

                return;
            } else {
                firstFlag = 1;
            }
        }
    }
}
