/*
 * Robolectric tests of the metronome tab inside MainIndexActivity, run against the real
 * AudioService that the tab starts. open() builds the activity, creates the service from the
 * intent it fired, files the loopers that appeared meanwhile under their thread names, and pauses
 * the metronome looper, so ticks happen only when run(ms) moves its clock; run then also drains
 * the vibration and flashlight loopers. A local receiver collects each beat number and the last
 * DELAY, which arrive only after the main looper is idled following run. stopService broadcasts a
 * state to the service, unpauses the metronome looper, destroys the service and unregisters the
 * receiver after each test.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.BeatModelBean;
import com.sybelia.metronome.core.bean.RecordlBean;
import com.sybelia.metronome.core.dialog.PickBeatNoteDialog;
import com.sybelia.metronome.core.dialog.SaveDialog;
import com.sybelia.metronome.core.dialog.TipDialog;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.sybelia.metronome.core.view.BeatView;
import com.yyes.CommonData;
import com.yyes.MyBackDialog;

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
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import skin.support.SkinCompatManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The metronome tab (page 0 of MainIndexActivity) driving the real AudioService. */
@RunWith(RobolectricTestRunner.class)
public class MetronomeFragmentTest {

    /** What MetronomeFragmentPermissionsDispatcher asks for before recording. */
    private static final String[] RECORDING = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Set in openTab and used for preferences, shadows and system services.
     */
    private Application app;
    private ActivityController<MainIndexActivity> controller;
    private MainIndexActivity main;
    /**
     * Replaced on each open(); stopAndDestroy destroys the one held.
     */
    private ServiceController<AudioService> service;
    /** The service's threads, by name: metronome_thread, Vibrate_thread, flashlight_thread. */
    private final Map<String, Looper> loopers = new HashMap<>();
    /** Beat numbers the service reported, and the last tick length. */
    private final List<Integer> beats = new ArrayList<>();
    /**
     * Tick length in ms from the latest broadcast, e.g. 500 at 120 bpm.
     */
    private int delay;
    /**
     * Each broadcast appends its beat and overwrites delay; at 120 bpm, run(0) and then 2000 ms of
     * ticks leave beats as [1, 2, 3, 4, 1].
     */
    private final BroadcastReceiver beatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            beats.add(intent.getIntExtra("audiodata", 0));
            delay = intent.getIntExtra("DELAY", 0);
        }
    };

    @Before
    public void openTab() {
        app = RuntimeEnvironment.getApplication();
        // The flag comes from com.yyes.utils.SPUtils, fully qualified, while the first-use values
        // below go through the SPUtils class of this package.
        com.yyes.utils.SPUtils.saveXieyi(app, true);
        // First used two days ago: from today the code shows the record button.
        SPUtils.setHuaweiNum(app, 1);
        // The first-use time is in seconds: now / 1000 minus 2 * 86400 s is two days back.
        SPUtils.setHuaweiTime(app, String.valueOf(System.currentTimeMillis() / 1000 - 2 * 86400));
        // The device's player finds every recording 65 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 0));
        // Registered before open() so the first launch's ticks are caught; stopService unregisters
        // it.
        LocalBroadcastManager.getInstance(app).registerReceiver(beatReceiver, new IntentFilter("audiodata.action.BROADCASTRECEIVER"));
        open();
    }

    /** Starts the main screen as the app does; its tab starts the service, run as the system would. */
    private void open() {
        // setup() runs the full lifecycle, so the tab has asked for the service by the next
        // statement.
        controller = Robolectric.buildActivity(MainIndexActivity.class).setup();
        main = controller.get();
        // The intent the tab started with becomes the intent the service is built from.
        Intent started = shadowOf(app).getNextStartedService();
        // A snapshot of the loopers taken before the service is created, so only the threads the
        // service starts are collected below.
        Set<Looper> before = new HashSet<>(ShadowLooper.getAllLoopers());
        service = Robolectric.buildService(AudioService.class, started).create().startCommand(0, 1);
        // Cleared so a second open() keeps no loopers of the destroyed service.
        loopers.clear();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (!before.contains(looper)) loopers.put(looper.getThread().getName(), looper);
        }
        // The metronome ticks only when the test runs it.
        shadowOf(loopers.get("metronome_thread")).pause();
        // Runs the startup work the activity and service posted on the main looper.
        idle();
    }

    @After
    public void stopService() {
        // Also used in the middle of a test before open() is called again.
        stopAndDestroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(beatReceiver);
    }

    private void stopAndDestroy() {
        // Sends metronome_state 101 on the metronome action; the idle that follows delivers it.
        Intent stop = new Intent("metronome.action.BROADCASTRECEIVER").putExtra("metronome_state", 101);
        LocalBroadcastManager.getInstance(app).sendBroadcast(stop);
        idle();
        // open() paused this looper, so it is resumed before the service is destroyed.
        shadowOf(loopers.get("metronome_thread")).unPause();
        service.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        // The return type is inferred from the caller, so no cast is needed at the call site.
        return main.findViewById(id);
    }

    private void click(int id) {
        // Idles after the click so posted work, such as dialogs, toasts and broadcasts, is done
        // before asserting.
        view(id).performClick();
        idle();
    }

    /**
     * Runs the metronome for ms (a start's first tick runs at once). What the screen shows of
     * it comes with the next idle(): that may move the clock (animations), so run first.
     */
    private void run(long ms) {
        // Moves the metronome looper's clock by ms and runs each tick that falls due, e.g. after
        // run(0), run(1500) plays the ticks at 500, 1000 and 1500 ms.
        shadowOf(loopers.get("metronome_thread")).idleFor(Duration.ofMillis(ms));
        // Then runs the vibration and torch work those ticks posted to their threads.
        shadowOf(loopers.get("Vibrate_thread")).idle();
        shadowOf(loopers.get("flashlight_thread")).idle();
    }

    private ShadowSoundPool pool() {
        // The service's private soundPool, read by reflection so its shadow can count plays.
        SoundPool pool = ReflectionHelpers.getField(service.get(), "soundPool");
        return shadowOf(pool);
    }

    private int played(int rawId) {
        // The number of plays of rawId since the last clearPlayed.
        return pool().getResourcePlaybacks(rawId).size();
    }

    private BeatModel saved() {
        // Decodes the model JSON stored under key_beat_model.
        return new Gson().fromJson(SharedPreferencesUtil.getInstance(app).getString("key_beat_model", ""), BeatModel.class);
    }

    /** A tap in the middle of beat n of count. */
    private static void tapBeat(View beatView, int n, int count) {
        // The middle of the nth of count equal widths: beat 2 of 4 is at 0.375 of the width.
        float x = beatView.getWidth() * (n - 0.5f) / count;
        // Same start and end point, so the gesture is a tap rather than a drag.
        touch(beatView, x, beatView.getHeight() / 2f, x, beatView.getHeight() / 2f);
    }

    private static void pickSubBeat(PickBeatNoteDialog picker, int noteIndex) {
        // noteIndex counts from 1 and adapter positions from 0, so index 2 clicks position 1.
        RecyclerView subBeats = picker.getView().findViewById(R.id.rcl_sub_beats);
        subBeats.findViewHolderForAdapterPosition(noteIndex - 1).itemView.performClick();
        idle();
    }

    /** Waits for the recording thread to hand its file over. */
    private static void awaitRecording() throws InterruptedException {
        // The recording is handed over on threads named record_thread; joining each one ensures
        // the file exists before the idle brings up the save dialog.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("record_thread")) thread.join();
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dialog(String tag) {
        // Unchecked cast to the caller's dialog type; null when no fragment has that tag.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void touch(View v, float x, float y, float toX, float toY) {
        // Down at (x, y), a move to (toX, toY) 1 s later and the up 2 s after that, all stamped
        // from now; each event is dispatched straight to v.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Drags a WheelView with text of sp on by rows (a row is twice the text high). */
    private static void turn(View wheel, int rows, float sp) {
        // A row is twice the text size converted from sp by the display metrics, e.g. 25 sp at a
        // scale of 1 is a 50 px row.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, wheel.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // A positive rows drags up, which raises the value: two rows take the bpm from 120 to 122,
        // and -1 takes the picker from 4 beats to 3.
        touch(wheel, x, y, x, y - rows * row);
        // One second of main-looper time lets the wheel settle on its row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playClicksEachBeatWithItsSoundAndStopSilences() {
        // The service runs in the foreground with a notification that has this title.
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("节拍器 正在运行", n.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification reopens MainIndexActivity.
        assertEquals(MainIndexActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        click(R.id.ibtn_play);
        assertTrue(AudioService.getIsPlaying());
        // A start's first tick runs at once: beat 1, accented.
        run(0);
        assertEquals(1, played(R.raw.qingkuaiban1_2_big));
        assertEquals(0, played(R.raw.qingkuaiban1_0));
        // 120 bpm: a beat every 500 ms, beats 2..4 plain.
        run(499);
        // No plain tick up to 499 ms; the tick at 500 ms plays beat 2.
        assertEquals(0, played(R.raw.qingkuaiban1_0));
        run(1);
        assertEquals(1, played(R.raw.qingkuaiban1_0));
        // Up to 2000 ms the ticks at 1000, 1500 and 2000 are beats 3, 4 and the next bar's 1,
        // giving 2 accented and 3 plain in all.
        run(1500);
        assertEquals(2, played(R.raw.qingkuaiban1_2_big));
        assertEquals(3, played(R.raw.qingkuaiban1_0));
        // Delivers the five tick broadcasts to the receiver.
        idle();
        assertEquals(Arrays.asList(1, 2, 3, 4, 1), beats);
        assertEquals(500, delay);

        click(R.id.ibtn_play);
        assertFalse(AudioService.getIsPlaying());
        // After the stop, three more seconds must play nothing.
        pool().clearPlayed();
        run(3000);
        assertEquals(0, played(R.raw.qingkuaiban1_2_big) + played(R.raw.qingkuaiban1_0));
    }

    @Test
    public void bpmWheelAndRandomTapSetTheServicesTempo() {
        // Playing first, so the wheel change reaches the running service.
        click(R.id.ibtn_play);
        turn(view(R.id.bpm), 2, 25);
        // 120 plus two rows is 122, in both the stored and the playing model.
        assertEquals(122, saved().getBpm());
        assertEquals(122, AudioService.getPlayingBeatModel().getBpm());
        run(0);
        idle();
        // 60000 / 122 = 491 in integer ms.
        assertEquals(60000 / 122, delay);

        // The tap button sets a tempo the test cannot predict, so only its range and the matching
        // DELAY are checked.
        click(R.id.ibtn_tap);
        int bpm = saved().getBpm();
        assertTrue(bpm >= 20 && bpm <= 400);
        assertEquals(bpm, AudioService.getPlayingBeatModel().getBpm());
        run(500);
        idle();
        // E.g. a 300 bpm tap gives 60000 / 300 = 200.
        assertEquals(60000 / bpm, delay);
    }

    @Test
    public void aNewLaunchPlaysTheBeatLeftOnScreen() {
        turn(view(R.id.bpm), 2, 25);
        // Both the activity and the service are gone before open() builds them again from the
        // stored model.
        controller.pause().stop().destroy();
        stopAndDestroy();

        open();
        // The new launch keeps the 122 bpm left on screen.
        assertEquals(122, saved().getBpm());
        click(R.id.ibtn_play);
        run(0);
        idle();
        assertEquals(60000 / 122, delay);
    }

    @Test
    public void tappingABeatCyclesItsAccentAndTheServicePlaysIt() {
        View beatView = view(R.id.beat_view);
        // Beat 2 gets one tap and beat 4 three; beats 1 and 3 are not touched.
        tapBeat(beatView, 2, 4);
        for (int i = 0; i < 3; i++) tapBeat(beatView, 4, 4);
        // Worked: beat 2 goes from 1 to 2 and beat 4 through 2, 3 and 0, while beat 1 keeps 3 and
        // beat 3 keeps 1.
        assertArrayEquals(new int[]{3, 2, 1, 0}, saved().getBeatSoundStyle());

        click(R.id.ibtn_play);
        // Covers the four ticks at 0, 500, 1000 and 1500 ms: style 3 plays qingkuaiban1_2_big and
        // style 2 plays qingkuaiban1_1_big.
        run(1999);
        assertEquals(1, played(R.raw.qingkuaiban1_2_big));
        assertEquals(1, played(R.raw.qingkuaiban1_1_big));
        // Beat 3 plain; beat 4 silent.
        assertEquals(1, played(R.raw.qingkuaiban1_0));
    }

    @Test
    public void pickerChangesBeatsAndSubdivisionOkKeepsThemCancelRestores() {
        // Clicking the beats/note area opens the picker under pickbeatnotedialog_tag.
        click(R.id.constraint_layout);
        PickBeatNoteDialog picker = dialog("pickbeatnotedialog_tag");
        // One row of 16 sp text back takes the beats from 4 to 3.
        turn(picker.getView().findViewById(R.id.beat_num), -1, 16);
        pickSubBeat(picker, 2);
        assertEquals("3/1", this.<TextView>view(R.id.tv_beat_note).getText().toString());
        // The note icon follows the picked subdivision.
        assertEquals(R.drawable.xifen1_2, shadowOf(this.<ImageView>view(R.id.iv_note).getDrawable()).getCreatedFromResId());
        // The beat view is resized to three beats.
        assertEquals(3, this.<BeatView>view(R.id.beat_view).getBeatSoundStyle().length);
        // The picked values reach the service before OK is pressed.
        assertEquals(3, AudioService.getPlayingBeatModel().getNumBeat());
        assertEquals(2, AudioService.getPlayingBeatModel().getNoteIndex());
        picker.getView().findViewById(R.id.ibtn_yes).performClick();
        idle();
        assertEquals(3, saved().getNumBeat());
        assertEquals(2, saved().getNoteIndex());
        // Two ticks a beat.
        click(R.id.ibtn_play);
        // At 120 bpm with two ticks a beat, each tick is 500 / 2 = 250 ms; run(250) covers the
        // ticks at 0 and 250 ms, both within beat 1, so the accented sound plays twice.
        run(250);
        idle();
        assertEquals(250, delay);
        assertEquals(2, played(R.raw.qingkuaiban1_2_big));

        click(R.id.constraint_layout);
        picker = dialog("pickbeatnotedialog_tag");
        // Two rows on from 3 give 5 beats.
        turn(picker.getView().findViewById(R.id.beat_num), 2, 16);
        pickSubBeat(picker, 9);
        assertEquals("5/1", this.<TextView>view(R.id.tv_beat_note).getText().toString());
        // Cancel restores what OK kept: 3 beats with subdivision 2, in the label, icon,
        // preferences and service alike.
        picker.getView().findViewById(R.id.ibtn_delete).performClick();
        idle();
        assertEquals("3/1", this.<TextView>view(R.id.tv_beat_note).getText().toString());
        assertEquals(R.drawable.xifen1_2, shadowOf(this.<ImageView>view(R.id.iv_note).getDrawable()).getCreatedFromResId());
        assertEquals(3, saved().getNumBeat());
        assertEquals(2, saved().getNoteIndex());
        assertEquals(3, AudioService.getPlayingBeatModel().getNumBeat());
        assertEquals(2, AudioService.getPlayingBeatModel().getNoteIndex());
    }

    @Test
    public void aCancelledSubdivisionIsNotLeftSaved() {
        click(R.id.constraint_layout);
        PickBeatNoteDialog picker = dialog("pickbeatnotedialog_tag");
        // Only the subdivision: the beat view has no change to report, so only cancel can save.
        pickSubBeat(picker, 2);
        // The picked subdivision is already playing before cancel.
        assertEquals(2, AudioService.getPlayingBeatModel().getNoteIndex());
        picker.getView().findViewById(R.id.ibtn_delete).performClick();
        idle();
        // Cancel puts subdivision 1 back both in the service and in what is stored.
        assertEquals(1, AudioService.getPlayingBeatModel().getNoteIndex());
        assertEquals(1, saved().getNoteIndex());
    }

    @Test
    public void vibrationAndFlashlightFollowEachTick() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera "0" and the flash feature both exist, so the flashlight switch can turn on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The operation button shows more_layout, which holds the switches.
        click(R.id.operation);
        assertEquals(View.VISIBLE, view(R.id.more_layout).getVisibility());
        click(R.id.ibtn_vibration);
        click(R.id.ibtn_flash_light);
        assertTrue(saved().isOpenVibrator());
        assertTrue(saved().isOpenFlashLight());

        click(R.id.ibtn_play);
        run(0);
        // Each tick vibrates with this pattern: wait 10 ms, then 100 ms on.
        assertArrayEquals(new long[]{10, 100}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // The torch goes off 60 ms later on the flashlight thread's clock.
        shadowOf(loopers.get("flashlight_thread")).idleFor(Duration.ofMillis(60));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void withNoFlashTheFlashlightSwitchOnlyToasts() {
        click(R.id.operation);
        // This test reports no flash feature, so the click only toasts.
        click(R.id.ibtn_flash_light);
        assertEquals("没有找到闪光灯", ShadowToast.getTextOfLatestToast());
        assertFalse(saved().isOpenFlashLight());
        // Neither the stored nor the playing model turns the flash on.
        assertFalse(AudioService.getPlayingBeatModel().isOpenFlashLight());
    }

    @Test
    public void voiceCountSpeaksEachBeatsNumber() {
        // The click opens TonecolourActivity for a result.
        click(R.id.ibtn_tonecolour);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Built from the request intent, as the system would start it.
        TonecolourActivity tone = Robolectric.buildActivity(TonecolourActivity.class, request).setup().get();
        tone.findViewById(R.id.image3).performClick();
        tone.findViewById(R.id.btn_confirm).performClick();
        // The result is handed back to main by hand, which delivers it to the tab.
        shadowOf(main).receiveResult(request, shadowOf(tone).getResultCode(), shadowOf(tone).getResultIntent());
        idle();
        // image3 selects shoutTake 3.
        assertEquals(3, saved().getShoutTake());

        click(R.id.ibtn_play);
        // run(500) covers the ticks at 0 and 500 ms, so one and two are spoken and three is not
        // yet.
        run(500);
        assertEquals(1, played(R.raw.one));
        assertEquals(1, played(R.raw.two));
        assertEquals(0, played(R.raw.three));
    }

    @Test
    public void barCounterCountsBarsAndPageTwoSwingsTheNeedle() {
        // The bar counter is shown on page 1.
        assertEquals(View.VISIBLE, view(R.id.count_layout).getVisibility());
        click(R.id.ibtn_play);
        // Ticks at 0 to 3500 ms are eight, two bars of four, so the counter reads 2.
        run(3999);
        idle();
        assertEquals("2", this.<TextView>view(R.id.count_value).getText().toString());

        // Page 2 shows the chosen skin's picture (ThemeSkinActivity loads skins so).
        SkinCompatManager.getInstance().loadSkin("smallpicture5", null, 1);
        // Page 2 hides the beat view and shows the needle.
        click(R.id.home_page2);
        assertEquals(View.GONE, view(R.id.beat_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.needle).getVisibility());
        // Its background comes from the skin loaded above.
        assertEquals(R.drawable.img_metronome5, shadowOf(view(R.id.beat_layout).getBackground()).getCreatedFromResId());
        run(500);
        idle();
        // After a tick the needle has an animation.
        assertNotNull(view(R.id.needle).getAnimation());

        // A swipe to the right goes back to page 1.
        View root = view(R.id.metronome_layout);
        // Dragging from x 50 to x 250 is a swipe to the right.
        touch(root, 50, root.getHeight() / 2f, 250, root.getHeight() / 2f);
        assertEquals(View.VISIBLE, view(R.id.beat_view).getVisibility());
        assertEquals(View.GONE, view(R.id.needle).getVisibility());
    }

    @Test
    public void savePresetStoresTheBeatUnderItsName() {
        // The save button opens the naming dialog under savedialog_tag.
        click(R.id.ibtn_save);
        SaveDialog save = dialog("savedialog_tag");
        EditText name = save.getView().findViewById(R.id.edt_input_name);
        // The field starts with a suggested name that begins with this prefix.
        assertTrue(name.getText().toString().startsWith("我的节拍"));
        name.setText("练习");
        save.getView().findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Presets are stored as rows of type 201.
        List<BeatModelBean> rows = LitePal.where("type = ?", "201").find(BeatModelBean.class);
        assertEquals(1, rows.size());
        assertEquals("练习", rows.get(0).getName());
        assertEquals(120, new Gson().fromJson(rows.get(0).getBeatModelStr(), BeatModel.class).getBpm());
    }

    @Test
    public void recordingIsSavedUnderItsNameOrDeletedOnCancel() throws Exception {
        // All three permissions are granted up front, so the record click starts recording at
        // once.
        shadowOf(app).grantPermissions(RECORDING);
        click(R.id.operation);
        // The record button is shown because openTab put the first use two days back.
        assertEquals(View.VISIBLE, view(R.id.ibtn_record).getVisibility());

        click(R.id.ibtn_record);
        assertEquals("开始录音", ShadowToast.getTextOfLatestToast());
        click(R.id.ibtn_record);
        awaitRecording();
        SaveDialog save = dialog("savedialog_tag");
        // Delete in the save dialog removes the take, leaving the record folder empty.
        save.getView().findViewById(R.id.ibtn_delete).performClick();
        idle();
        File dir = app.getExternalFilesDir("record");
        assertEquals(0, dir.list().length);

        click(R.id.ibtn_record);
        click(R.id.ibtn_record);
        awaitRecording();
        save = dialog("savedialog_tag");
        ((EditText) save.getView().findViewById(R.id.edt_input_name)).setText(" 第一遍 ");
        save.getView().findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The trimmed name with .wav is the file's name in the record folder.
        File wav = new File(dir, "第一遍.wav");
        assertTrue(wav.exists());
        RecordlBean row = LitePal.where("type = ?", "202").find(RecordlBean.class).get(0);
        assertEquals("第一遍.wav", row.getName());
        assertEquals(wav.getPath(), row.getPath());
        // Every source reports 65 000 ms, shown as 01:05.
        assertEquals("01:05", row.getDuration());

        // A second take under the same name keeps the first one's file.
        click(R.id.ibtn_record);
        click(R.id.ibtn_record);
        awaitRecording();
        save = dialog("savedialog_tag");
        ((EditText) save.getView().findViewById(R.id.edt_input_name)).setText("第一遍");
        save.getView().findViewById(R.id.btn_yes).performClick();
        idle();
        List<RecordlBean> rows = LitePal.where("type = ?", "202").find(RecordlBean.class);
        assertEquals(2, rows.size());
        // The same name gives a second path, and the first file stays.
        assertNotEquals(wav.getPath(), rows.get(1).getPath());
        assertTrue(wav.exists());
        assertTrue(new File(rows.get(1).getPath()).exists());
    }

    @Test
    public void recordPermissionResultReachesTheFragment() throws Exception {
        click(R.id.operation);
        click(R.id.ibtn_record);
        // The app's own explanation first, then the system's question.
        ((MyBackDialog) ShadowDialog.getLatestDialog()).mTvOK.performClick();
        // Delivers the system's permission request that the dialog's OK button triggered.
        idle();
        // The request code the permission dispatcher used, needed to route the result back.
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(RECORDING);
        // 0 is PERMISSION_GRANTED for each of the three permissions, in the order of RECORDING.
        main.onRequestPermissionsResult(requestCode, RECORDING, new int[]{0, 0, 0});
        idle();
        // The granted result starts recording right away, as the toast shows.
        assertEquals("开始录音", ShadowToast.getTextOfLatestToast());
        click(R.id.ibtn_record);
        awaitRecording();
        // Stopping the take brings up the save dialog.
        assertNotNull(dialog("savedialog_tag"));
    }

    @Test
    public void recordPermissionDenialUnchecksRecord() {
        click(R.id.operation);
        CheckBox record = view(R.id.ibtn_record);
        record.performClick();
        idle();
        ((MyBackDialog) ShadowDialog.getLatestDialog()).mTvOK.performClick();
        idle();
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        // With a rationale to show, the denial is not final.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // -1 is PERMISSION_DENIED for all three.
        main.onRequestPermissionsResult(requestCode, RECORDING, new int[]{-1, -1, -1});
        idle();
        // The denial unchecks the record switch.
        assertFalse(record.isChecked());
    }

    @Test
    public void backWhilePlayingKeepsPlayingOrStopsAndCloses() {
        click(R.id.ibtn_play);
        // Back while playing asks first, through the dialog under tipdialog_tag.
        main.onBackPressed();
        idle();
        TipDialog tip = dialog("tipdialog_tag");
        // Yes goes to the home screen and keeps playing.
        tip.getView().findViewById(R.id.btn_yes).performClick();
        idle();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(AudioService.getIsPlaying());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        tip = dialog("tipdialog_tag");
        // Cancel stops playback, stops the service and finishes the activity.
        tip.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(AudioService.getIsPlaying());
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void destroyedWhilePlayingItPlaysOnAndEndsItsOldThreads() throws InterruptedException {
        click(R.id.ibtn_play);
        run(0);
        // The threads are kept before destroy so they can be joined afterwards.
        Thread vibrate = loopers.get("Vibrate_thread").getThread();
        Thread flashlight = loopers.get("flashlight_thread").getThread();
        // The screen closes while playing; the system then destroys the service.
        controller.pause().stop().destroy();
        // The system destroys the service after the screen closes.
        service.destroy();
        idle();
        // Waits up to 1 s for each thread to end.
        vibrate.join(1000);
        flashlight.join(1000);
        assertFalse(vibrate.isAlive());
        assertFalse(flashlight.isAlive());
        pool().clearPlayed();
        // The metronome thread still ticks: 500 ms on comes beat 2, plain.
        shadowOf(loopers.get("metronome_thread")).idleFor(Duration.ofMillis(500));
        assertEquals(1, played(R.raw.qingkuaiban1_0));
    }

    @Test
    public void destroyedWhilePlayingBetweenBarsItPlaysOn() {
        click(R.id.ibtn_play);
        // Beat 4's tick; the next one starts the next bar.
        run(1500);
        controller.pause().stop().destroy();
        service.destroy();
        idle();
        assertTrue(AudioService.getIsPlaying());
        pool().clearPlayed();
        shadowOf(loopers.get("metronome_thread")).idleFor(Duration.ofMillis(500));
        // The next tick starts a new bar, so it is accented.
        assertEquals(1, played(R.raw.qingkuaiban1_2_big));
    }

    @Test
    public void aSecondResumeWithoutTheAgreementLoadsNoFullScreenAd() {
        // Ads are on (a day past the end time), but the end day is not reached, today is the first
        // day of use and the agreement is not given.
        CommonData.endTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                .format(new Date(System.currentTimeMillis() - 2 * 86400_000L));
        SPUtils.setHuaweiNum(app, 1);
        // The first-use time is now, so today is the first day of use.
        SPUtils.setHuaweiTime(app, String.valueOf(System.currentTimeMillis() / 1000));
        // The flag is off, so this launch runs without the agreement.
        com.yyes.utils.SPUtils.saveXieyi(app, false);
        ActivityController<MainIndexActivity> again = Robolectric.buildActivity(MainIndexActivity.class).setup();
        // The second resume must not end the activity.
        again.pause().resume();
        idle();
        assertFalse(again.get().isFinishing());
    }

    @Test
    public void backWhenStoppedShowsTheLeaveDialogWithNoAd() {
        // Back while stopped shows the MyBackDialog instead of the tip dialog.
        main.onBackPressed();
        idle();
        MyBackDialog back = (MyBackDialog) ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        // The dialog's ad container holds no views.
        assertEquals(0, back.getViewAd().getChildCount());
        assertFalse(main.isFinishing());
        // OK in the dialog finishes the activity.
        back.mTvOK.performClick();
        assertTrue(main.isFinishing());
    }
}
