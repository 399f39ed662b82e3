/*
 * Robolectric tests that launch MainActivity with the saveXieyi flag set, build the AudioService
 * from the intent the launch fired, and check through clicks, touch events and shadows that each
 * control reaches the service, the stored beat model or the LitePal tables. setUp registers a
 * local receiver before the activity starts, so the latest tick broadcast lands in lastTick. The
 * helpers drain the main looper and, by thread name, the service's worker loopers, because a
 * tick's sound, vibration or torch only happens once that thread has run. Most assertions read
 * back the sound pool's shadow, the JSON under key_beat_model or the database, and tearDown
 * destroys whichever service is still held.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.BeatModelBean;
import com.sybelia.metronome.core.bean.RecordlBean;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.sybelia.metronome.core.view.BeatView;
import com.sybelia.metronome.core.view.WheelView;
import com.yyes.CommonData;
import com.yyes.MyXieyiDialog;
import com.yyes.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * MainActivity, the single-screen metronome, driving the real AudioService. SplashActivity2 opens
 * it only after LitePal.initialize has run for a user who agreed, so setUp does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Kept so tearDown can destroy it; the back test destroys it itself and then sets this to
     * null, so it is not destroyed twice.
     */
    private ServiceController<AudioService> service;
    /**
     * Overwritten by each tick broadcast, so after play() it holds the latest one: audiodata is
     * the beat number and DELAY the tick length in ms, e.g. 500 at 120 bpm.
     */
    private Intent lastTick;
    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastTick = intent;
        }
    };

    @Before
    public void setUp() {
        // Must come before the activity is built, because the launch reads this flag; with it
        // false the launch shows a MyXieyiDialog instead, as the agreement test checks.
        SPUtils.saveXieyi(app, true);
        LitePal.initialize(MyApp.instance);
        // Registered before setup() so ticks are caught from the first play on; the action must
        // match the one the service broadcasts on.
        LocalBroadcastManager.getInstance(app).registerReceiver(tickReceiver,
                new IntentFilter("audiodata.action.BROADCASTRECEIVER"));
        // setup() runs create, start, postCreate, resume and visible, so by its return the
        // activity has asked for the service that the next statement builds.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The system creates the service the activity asked for (here after the activity's first
        // 108 went out, so the service starts from its own default model).
        service = Robolectric.buildService(AudioService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Runs what the activity and the service posted during startup, so each test begins from a
        // settled screen.
        idle();
    }

    @After
    public void tearDown() {
        // Null when a test has already destroyed the service itself.
        if (service != null) {
            service.destroy();
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the service's worker thread of that name has run what is due. */
    private static void idleThread(String name) {
        // Matches loopers by their thread's name and skips any whose thread has ended, so only
        // live worker threads are drained.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(name) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private void click(int id) {
        // The idle lets work the click listener posted, such as fragments, broadcasts or toasts,
        // finish before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Starts playback; the service plays its first tick (beat 1) and reports it. */
    private void play() {
        // The order matters: the click sends the start to the service, the worker thread must then
        // run the first tick, and only the final main-looper idle delivers that tick's broadcast
        // into lastTick.
        click(R.id.ibtn_play);
        idleThread("metronome_thread");
        idle();
    }

    private SoundPool pool() {
        // Reads the service's private soundPool field by reflection, so a test can ask its shadow
        // which raw resources were played and at what volume.
        return ReflectionHelpers.getField(service.get(), "soundPool");
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // Down time 0 with the caller's event time, so a gesture's pacing comes only from the
        // times the caller passes; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private Dialog dialog(String tag) {
        // Finds the DialogFragment shown under tag and returns its Dialog; if no fragment has that
        // tag, the getDialog call throws a NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private BeatModel savedModel() {
        // Decodes the model JSON kept in preferences under key_beat_model, which most tests
        // compare against what is on screen.
        return new Gson().fromJson(SharedPreferencesUtil.getInstance(app).getString("key_beat_model", ""),
                BeatModel.class);
    }

    private String beatNote() {
        // The beats/note label, e.g. "6/4" after the picker sets 6 beats and note 4.
        return ((TextView) activity.findViewById(R.id.tv_beat_note)).getText().toString();
    }

    @Test
    public void playAndStopTheService() {
        play();
        assertTrue(AudioService.getIsPlaying());
        // beat 1 is accented (style 3) with the default sound 571
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.qingkuaiban1_2_big));
        // The tick reported for the first play carries beat number 1.
        assertEquals(1, lastTick.getIntExtra("audiodata", 0));

        // A second click on the same button stops playback.
        click(R.id.ibtn_play);
        assertFalse(AudioService.getIsPlaying());
    }

    @Test
    public void bpmWheelAndTapSetTheServiceTempo() {
        WheelView bpm = activity.findViewById(R.id.bpm);
        // drag the wheel up by two rows (an item is twice the 25sp text) and let it settle
        float row = 2 * 25 * app.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        touch(bpm, MotionEvent.ACTION_DOWN, 10, 200, t);
        touch(bpm, MotionEvent.ACTION_MOVE, 10, 200 - 2 * row, t + 1000);
        touch(bpm, MotionEvent.ACTION_UP, 10, 200 - 2 * row, t + 2000);
        // One second of main-looper time lets the wheel settle on its row, so the saved model
        // shows the drag: 120 plus two rows is 122.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(122, savedModel().getBpm());
        play();
        // DELAY is 60000 / bpm in integer ms: 60000 / 122 = 491.
        assertEquals(60000 / 122, lastTick.getIntExtra("DELAY", 0));

        click(R.id.ibtn_play);
        // Tapping sets a tempo the test cannot predict, so only the 20..400 range and the matching
        // DELAY are checked.
        click(R.id.ibtn_tap);
        int tapped = savedModel().getBpm();
        assertTrue(tapped >= 20 && tapped <= 400);
        play();
        // E.g. a tapped 200 bpm would give a DELAY of 300.
        assertEquals(60000 / tapped, lastTick.getIntExtra("DELAY", 0));
    }

    @Test
    public void pickedBeatsAndNoteReachTheService() {
        // Clicking the beats/note area opens the picker dialog.
        click(R.id.constraintLayout);
        Dialog picker = dialog("pickbeatnotedialog_tag");
        ((WheelView) picker.findViewById(R.id.beat_num)).setSelectedIndex(5);
        ((WheelView) picker.findViewById(R.id.note)).setSelectedIndex(2);
        // OK confirms the two wheel indexes set above.
        picker.findViewById(R.id.ibtn_yes).performClick();
        idle();

        // Index 5 on the beat wheel gives 6 beats and index 2 on the note wheel gives note 4, as
        // the label shows.
        assertEquals("6/4", beatNote());
        // The confirmed model reaches both the playing service and the stored preferences.
        assertEquals(6, AudioService.getPlayingBeatModel().getNumBeat());
        assertEquals(4, AudioService.getPlayingBeatModel().getNote());
        assertEquals(6, savedModel().getNumBeat());
    }

    @Test
    public void cancelledPickIsUndoneAlsoOnTheNextLaunch() {
        click(R.id.constraintLayout);
        Dialog picker = dialog("pickbeatnotedialog_tag");
        // only the note: the beat view has no change to report, so only cancel can save
        ((WheelView) picker.findViewById(R.id.note)).setSelectedIndex(2);
        idle();
        // The wheel change shows on the label and in the playing model at once, before OK or
        // cancel.
        assertEquals("4/4", beatNote());
        assertEquals(4, AudioService.getPlayingBeatModel().getNote());

        // Cancel returns to the model from before the dialog opened: note 1.
        picker.findViewById(R.id.ibtn_delete).performClick();
        idle();
        assertEquals("4/1", beatNote());
        assertEquals(1, AudioService.getPlayingBeatModel().getNote());

        // A fresh activity reads the stored model, so "4/1" here proves that cancel also saved the
        // restored note and did not only redraw it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("4/1", beatNote());
    }

    @Test
    public void vibrationOnVibratesEachBeat() {
        // Turns vibration on before playing, so the first tick vibrates.
        click(R.id.ibtn_vibration);
        play();
        // The vibration is started on the service's own worker thread, so that thread must also be
        // drained after the tick.
        idleThread("Vibrate_thread");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // In a Vibrator pattern the first entry is a wait and the second an on time, so each tick
        // vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getPattern()[1]);
        assertTrue(savedModel().isOpenVibrator());
    }

    @Test
    public void flashlightFlashesEachBeatOnlyWhereThereIsOne() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A camera "0" exists from the start, but the flash feature is not yet reported, so the
        // first click has no flash to use.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        click(R.id.ibtn_flash_light);
        // Without FEATURE_CAMERA_FLASH the click only toasts, and the model stays off.
        assertEquals(app.getString(R.string.cant_find_flashlight), ShadowToast.getTextOfLatestToast());
        assertFalse(savedModel().isOpenFlashLight());

        // the switch stayed on without a flash: off, then on again
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Now that a flash is reported, the switch is clicked off and then on again.
        click(R.id.ibtn_flash_light);
        click(R.id.ibtn_flash_light);
        play();
        // The torch is switched on the flashlight worker thread, so camera "0" shows as lit only
        // after that thread is drained.
        idleThread("flashlight_thread");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(savedModel().isOpenFlashLight());
    }

    @Test
    public void flashlightBelowApi23GoesThroughTheCameraPermission() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Keeps the real SDK_INT and forces 22, so the click takes the path for devices below API
        // 23; finally restores it so later tests see the real level even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            // not granted at run time yet: the dispatcher asks, and below 23 the answer is the
            // manifest's, handed back through onRequestPermissionsResult
            click(R.id.ibtn_flash_light);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The permission result turns the flash on in both the stored and the playing model.
        assertTrue(savedModel().isOpenFlashLight());
        assertTrue(AudioService.getPlayingBeatModel().isOpenFlashLight());
    }

    @Test
    public void savePresetStoresTheBeatUnderTheGivenName() {
        // The save button opens the naming dialog under savedialog_tag.
        click(R.id.ibtn_save);
        Dialog save = dialog("savedialog_tag");
        ((EditText) save.findViewById(R.id.edt_input_name)).setText("练习");
        save.findViewById(R.id.btn_yes).performClick();
        idle();

        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Presets the user names are stored as rows of type 201.
        List<BeatModelBean> saved = LitePal.where("type = ?", "201").find(BeatModelBean.class);
        assertEquals(1, saved.size());
        assertEquals("练习", saved.get(0).getName());
        // The stored JSON is the model on screen, still at its 120 bpm.
        assertEquals(120, new Gson().fromJson(saved.get(0).getBeatModelStr(), BeatModel.class).getBpm());
    }

    /** Records a take and saves it under name in the dialog that follows. */
    private void record(String name) throws InterruptedException {
        // The first click starts recording, which a toast reports.
        click(R.id.ibtn_record);
        assertEquals(app.getString(R.string.startRecord), ShadowToast.getTextOfLatestToast());

        // The second click stops it; the file is handed over on a thread named record_thread, so
        // each such thread is joined before idling brings up the save dialog.
        click(R.id.ibtn_record);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("record_thread")) {
                thread.join();
            }
        }
        // Delivers what the recording thread posted, including the save dialog.
        idle();
        Dialog save = dialog("savedialog_tag");
        ((EditText) save.findViewById(R.id.edt_input_name)).setText(name);
        save.findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingIsSavedUnderTheGivenName() throws InterruptedException {
        // All three permissions are granted up front, so the record click goes straight to
        // recording with no request in between.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every media source reports 2000 ms, so the stored duration reads 00:02.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The padded name is trimmed and given .wav, so " take " is stored as take.wav.
        record(" take ");

        // Recordings are stored as rows of type 202.
        List<RecordlBean> saved = LitePal.where("type = ?", "202").find(RecordlBean.class);
        assertEquals(1, saved.size());
        assertEquals("take.wav", saved.get(0).getName());
        assertEquals("00:02", saved.get(0).getDuration());
        assertTrue(new File(saved.get(0).getPath()).exists());

        // A second take under the same name keeps the first one's file.
        record("take");
        saved = LitePal.where("type = ?", "202").find(RecordlBean.class);
        assertEquals(2, saved.size());
        // The second take gets its own path, and both files stay on disk.
        assertNotEquals(saved.get(0).getPath(), saved.get(1).getPath());
        assertTrue(new File(saved.get(0).getPath()).exists());
        assertTrue(new File(saved.get(1).getPath()).exists());
    }

    @Test
    public void volumeBarSetsThePlayingVolumeAndFollowsTheMusicStream() {
        SeekBar volume = activity.findViewById(R.id.volume_seekbar);
        // Touches run along the bar's vertical middle.
        int y = volume.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Dragging from 20% to 60% of the width moves the thumb to a nonzero progress.
        touch(volume, MotionEvent.ACTION_DOWN, volume.getWidth() * 0.2f, y, t);
        touch(volume, MotionEvent.ACTION_MOVE, volume.getWidth() * 0.6f, y, t + 100);
        touch(volume, MotionEvent.ACTION_UP, volume.getWidth() * 0.6f, y, t + 200);
        idle();
        int progress = volume.getProgress();
        assertTrue(progress > 0);
        play();
        SoundPool pool = pool();
        // The sound pool plays at progress / 100 on the left channel, e.g. progress 60 plays at
        // 0.6.
        assertEquals(progress / 100f,
                shadowOf(pool).getResourcePlaybacks(R.raw.qingkuaiban1_2_big).get(0).leftVolume, 0.001f);

        // the music stream set to 5 of 15 elsewhere (hardware keys): the system says so
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to 5 of 15, as the hardware keys would.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The volume-changed broadcast carries the music stream type, so the activity's receiver
        // can tell which stream moved.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        idle();
        // Progress follows volume * 100 / max in integer math: 5 * 100 / 15 = 33.
        assertEquals(5 * 100 / 15, volume.getProgress());
    }

    @Test
    public void tappingABeatCyclesItsAccentInTheService() {
        View beatView = activity.findViewById(R.id.beatView);
        long t = SystemClock.uptimeMillis();
        // beat 1 starts at the left edge: 3 -> 0 -> 1
        for (int i = 0; i < 2; i++) {
            // A down and an up 50 ms apart at (5, 5), inside beat 1, make one tap.
            touch(beatView, MotionEvent.ACTION_DOWN, 5, 5, t);
            touch(beatView, MotionEvent.ACTION_UP, 5, 5, t + 50);
        }
        idle();
        // Index 0 of the style array is beat 1, now at style 1 after two taps.
        assertEquals(1, savedModel().getBeatSoundStyle()[0]);

        play();
        // Beat 1 at style 1 plays the plain sound, and the accented sound is no longer heard.
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.qingkuaiban1_0));
        assertFalse(shadowOf(pool()).wasResourcePlayed(R.raw.qingkuaiban1_2_big));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBeatIsDrawnOverItsWholeTapAreaInsideThePadding() {
        // Only created, so the padding set next is in place before the first layout.
        ActivityController<MainActivity> padded = Robolectric.buildActivity(MainActivity.class).create();
        BeatView beatView = padded.get().findViewById(R.id.beatView);
        beatView.setPadding(30, 20, 0, 0);
        // The rest of the lifecycle lays the view out with that padding.
        padded.start().postCreate(null).resume().visible();
        idle();
        // Under native graphics the view draws real pixels into this bitmap, so two points can be
        // compared by colour.
        Bitmap picture = Bitmap.createBitmap(beatView.getWidth(), beatView.getHeight(), Bitmap.Config.ARGB_8888);
        beatView.draw(new Canvas(picture));
        // Beat 1, accented, has its background and a full bar. A tap on it lands from the padding
        // on over a 4.75th of the rest (four bars and three quarter-bar gaps), down to the bottom.
        int right = 30 + (int) ((beatView.getWidth() - 30) / 4.75f) - 2;
        // Worked: for a width of 430, (430 - 30) / 4.75 = 84.2, so right = 30 + 84 - 2 = 112;
        // pixel (31, 21) is just inside the padding, (112, height - 2) is near the far corner of
        // beat 1's area, and both must have the same colour.
        assertEquals(picture.getPixel(31, 21), picture.getPixel(right, beatView.getHeight() - 2));
    }

    @Test
    public void firstRunSeedsTheThreeDefaultBeatsOnce() {
        // setUp's launch has already seeded the default beats as rows of type 203.
        List<BeatModelBean> defaults = LitePal.where("type = ?", "203").find(BeatModelBean.class);
        assertEquals(3, defaults.size());
        assertEquals("节拍一", defaults.get(0).getName());
        // The initial flag records that the seeding was done.
        assertTrue(SharedPreferencesUtil.getInstance(app).getBoolean("initial", false));

        // A second launch must not seed again, so the count stays at 3.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(3, LitePal.where("type = ?", "203").find(BeatModelBean.class).size());
    }

    @Test
    public void topButtonsOpenSettingsDrillsAndKnowledge() {
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own start.
        click(R.id.ibtn_audio_list);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ibtn_recreation);
        assertEquals(RecreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ibtn_web);
        assertEquals(WebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackFromSettingsShowsTheModelSavedThere() {
        click(R.id.ibtn_audio_list);
        // Stopping first means the preference written next is read when the activity comes back,
        // as after a model saved in Settings.
        controller.pause().stop();
        BeatModel there = new BeatModel();
        there.setNote(2);
        // A default BeatModel with only its note changed to 2.
        SharedPreferencesUtil.getInstance(app).putData("key_beat_model", new Gson().toJson(there));
        controller.restart().resume();
        idle();
        // Four beats with note 2, read from the stored model on restart and resume.
        assertEquals("4/2", beatNote());
    }

    @Test
    public void infoClearsTheAgreementAndShowsItAgain() {
        // Info clears the flag that setUp set and shows the MyXieyiDialog again.
        click(R.id.ibtn_info);
        assertFalse(SPUtils.getXieyi(app));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof MyXieyiDialog);
        assertTrue(shown.isShowing());
    }

    @Test
    public void agreementAcceptedAfterLaunchLeavesTheNextResumeWithoutAnAd() {
        // Ads are on (a day past the end time) but the end day is not reached; the agreement is
        // asked for on this launch.
        CommonData.endTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                .format(new Date(System.currentTimeMillis() - 2 * 86400_000L));
        // With the flag false, this launch shows the MyXieyiDialog, accepted below.
        SPUtils.saveXieyi(app, false);
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        ((MyXieyiDialog) ShadowDialog.getLatestDialog()).mTvOK.performClick();
        assertTrue(SPUtils.getXieyi(app));

        // The pause and resume that follow the accepted dialog must leave the activity running.
        launch.pause().resume();
        idle();
        assertFalse(launch.get().isFinishing());
    }

    @Test
    public void backWhilePlayingGoesHomeOrStopsPlayback() {
        play();
        // Back while playing asks first, through the dialog under tipdialog_tag.
        activity.onBackPressed();
        idle();
        // Yes sends the user to the home screen and keeps playing.
        dialog("tipdialog_tag").findViewById(R.id.btn_yes).performClick();
        idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        assertTrue(AudioService.getIsPlaying());

        // "no background play": stop
        activity.onBackPressed();
        // Back again brings the same dialog back.
        idle();
        // Cancel finishes the activity and stops the service.
        dialog("tipdialog_tag").findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(AudioService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // the system then destroys the service, which tears down for good
        service.destroy();
        // Set to null so tearDown does not destroy the service a second time.
        service = null;
        assertFalse(AudioService.getIsPlaying());
    }
}
