/*
 * Robolectric tests for DataListActivity, the list screen opened from the settings tab of
 * MainIndexActivity, with its saved-beat, default-beat and recording rows. Each test first creates
 * data through the real screens: it saves a beat on the metronome tab, records through that tab,
 * or lets MainActivity seed the default beats. It then opens the list with openList(), which
 * replays the intent the settings row started. The receiver registered in setUp keeps every
 * metronome_state value and the last beat model sent on the local broadcast action. That lets
 * tests check what the list told the metronome to do. Stored data is checked through LitePal
 * queries and the key_beat_model string in SharedPreferencesUtil.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.BeatModelBean;
import com.sybelia.metronome.core.bean.RecordlBean;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataListActivityTest {

    private Application app;
    private ActivityController<MainIndexActivity> mainController;
    private MainIndexActivity main;
    /**
     * Every metronome_state the receiver saw, in arrival order; a broadcast without that extra
     * adds -1. Tests clear the list just before the click whose broadcasts they check.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * The last BeatModel that came with a broadcast; it keeps its old value until another
     * broadcast carries one, so it is read only right after a play click.
     */
    private BeatModel sentModel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A user who agreed: MainIndexActivity then initialises LitePal.
        com.yyes.utils.SPUtils.saveXieyi(app, true);
        // Registered on the application's LocalBroadcastManager before any activity is built, so
        // broadcasts sent while the screens are set up are also caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("metronome_state", -1));
                if (intent.hasExtra("key_beat_model")) {
                    sentModel = intent.getParcelableExtra("key_beat_model");
                }
            }
        }, new IntentFilter("metronome.action.BROADCASTRECEIVER"));
    }

    @Test
    public void myBeats_listsTheBeatSavedOnTheMetronomeAndPlaysIt() {
        // The main screen must be up before saveBeat(), because the save controls live on its
        // metronome tab.
        startMain();
        saveBeat("慢练");

        DataListActivity list = openList(R.id.cl_my_beat);
        assertEquals("我的节拍", text(list.findViewById(R.id.tv_title)));
        View row = row(list, 0);
        assertEquals("慢练", text(row.findViewById(R.id.tv_name)));
        // 4/1 and 120 are what a beat saved from the untouched metronome tab shows.
        assertEquals("4/1", text(row.findViewById(R.id.tv_beat_note)));
        assertEquals("120", text(row.findViewById(R.id.tv_bpm)));

        states.clear();
        row.findViewById(R.id.cb_play).performClick();
        idle();
        // Playing a row sends 108 and then 100, in that order. The beat it sends is also stored as
        // JSON under key_beat_model, which the comparison with Gson's output for sentModel shows.
        assertEquals(Arrays.asList(108, 100), states);
        assertEquals(new Gson().toJson(sentModel), savedModel());
        assertTrue(playBox(list, 0).isChecked());

        states.clear();
        playBox(list, 0).performClick();
        idle();
        // Unchecking the playing row sends a single 101.
        assertEquals(Arrays.asList(101), states);
        assertFalse(playBox(list, 0).isChecked());
    }

    @Test
    public void settingsTabToggle_keepsTheBeatPlayedFromMyBeats() {
        startMain();
        BeatModel slow = new BeatModel();
        slow.setBpm(90);
        // Stored straight into LitePal with type 201, the type the my-beats list holds (see the
        // delete test), at 90 bpm so it differs from the default model.
        new BeatModelBean("慢练", 201, new Gson().toJson(slow)).save();
        // The settings tab is shown first, with the default model.
        DataListActivity list = openList(R.id.cl_my_beat);
        playBox(list, 0).performClick();
        list.findViewById(R.id.btn_toolbar_back).performClick();
        // Pausing, stopping, restarting and resuming brings MainIndexActivity back to the front as
        // it would be after the list closes, so its resume path runs with the beat played from the
        // list.
        mainController.pause().stop().restart().resume();
        idle();

        main.findViewById(R.id.ctv_stress).performClick();
        // Clicking ctv_stress saved the model, and the check shows it saved the 90 bpm beat from
        // the list with its stress colour flag false, not the default model the tab showed first.
        BeatModel saved = new Gson().fromJson(savedModel(), BeatModel.class);
        assertEquals(90, saved.getBpm());
        assertFalse(saved.isStressColorOpen());
    }

    @Test
    public void defaultBeats_areSeededOnceByMainActivityAndPlayOnTheMetronomeTab() {
        startMain();
        // MainActivity seeds the default beats on its first launch; it is built twice so the count
        // of three below shows the second launch added none.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A second launch finds "initial" set and seeds nothing more.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        DataListActivity list = openList(R.id.cl_default_beat);
        assertEquals("默认节拍", text(list.findViewById(R.id.tv_title)));
        RecyclerView rcl = list.findViewById(R.id.rcl_data_list);
        assertEquals(3, rcl.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("节拍二", text(row.findViewById(R.id.tv_name)));
        assertEquals("5/2", text(row.findViewById(R.id.tv_beat_note)));

        states.clear();
        row.findViewById(R.id.cb_play).performClick();
        idle();
        assertEquals(Arrays.asList(108, 100), states);
        // The row at position 1 sends its own model, which plays at 240 bpm.
        assertEquals(240, sentModel.getBpm());

        list.findViewById(R.id.btn_toolbar_back).performClick();
        main.findViewById(R.id.menu_metronome).performClick();
        idle();
        // After the list closes, the metronome tab shows the 5/2 beat that was played from the
        // list.
        assertEquals("5/2", text(main.findViewById(R.id.tv_beat_note)));
    }

    @Test
    public void recordings_playTheRecordedFileAndUncheckWhenItEnds() throws Exception {
        File file = record("练习");

        List<MediaPlayer> players = new ArrayList<>();
        // The listener collects every MediaPlayer created from here on; the list's player is taken
        // below as the last one created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataListActivity list = openList(R.id.cl_my_record);
        assertEquals("我的录音", text(list.findViewById(R.id.tv_title)));
        View row = row(list, 0);
        assertEquals("练习.wav", text(row.findViewById(R.id.tv_name)));
        // 00:03 comes from the 3000 ms duration that record() makes every media source report.
        assertEquals("00:03", text(row.findViewById(R.id.tv_duration)));

        states.clear();
        row.findViewById(R.id.cb_play).performClick();
        idle();
        // The metronome stops, and the list's player plays the file.
        assertEquals(Arrays.asList(101), states);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(file.getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(playBox(list, 0).isChecked());

        // Four seconds of looper time lets the shadow player run past its 3000 ms length, so it
        // completes and the list unchecks the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        assertFalse(playBox(list, 0).isChecked());
    }

    @Test
    public void delete_swipingARowRevealsDeleteWhichRemovesTheBeat() {
        startMain();
        saveBeat("一");
        saveBeat("二");
        DataListActivity list = openList(R.id.cl_my_beat);

        View row = row(list, 0);
        swipeLeft(list, row);
        // A positive scrollX means the row slid left and now shows its delete view.
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.tv_delete).performClick();
        idle();

        // Type 201 holds the my-beats rows; one of the two is left, and it is the second one
        // saved.
        List<BeatModelBean> beats = LitePal.where("type = ?", "201").find(BeatModelBean.class);
        assertEquals(1, beats.size());
        assertEquals("二", beats.get(0).getName());
        assertEquals("二", text(row(list, 0).findViewById(R.id.tv_name)));
        assertEquals(View.GONE, list.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void deletingTheLastRowShowsEmpty() throws Exception {
        File file = record("唯一");
        DataListActivity list = openList(R.id.cl_my_record);
        assertEquals(View.GONE, list.findViewById(R.id.iv_empty).getVisibility());

        View row = row(list, 0);
        swipeLeft(list, row);
        row.findViewById(R.id.tv_delete).performClick();
        idle();

        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rcl_data_list).getVisibility());
        // Deleting a recording removes both the file on disk and its LitePal row of type 202.
        assertFalse(file.exists());
        assertTrue(LitePal.where("type = ?", "202").find(RecordlBean.class).isEmpty());
        // Opened again, the empty list shows iv_empty from the start.
        list.finish();
        assertEquals(View.VISIBLE, openList(R.id.cl_my_record).findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void backArrow_closesTheList() {
        startMain();
        DataListActivity list = openList(R.id.cl_my_beat);
        list.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(list.isFinishing());
    }

    private void startMain() {
        // setup() runs create, start and resume; the controller is kept so tests can send the
        // screen through later lifecycle steps.
        mainController = Robolectric.buildActivity(MainIndexActivity.class).setup();
        main = mainController.get();
        idle();
    }

    /** The metronome tab's save: "更多", then 保存, named in SaveDialog. */
    private void saveBeat(String name) {
        // operation is clicked only while ibtn_save is hidden, so a second saveBeat() in the same
        // test reuses the panel that is already open.
        if (main.findViewById(R.id.ibtn_save).getVisibility() != View.VISIBLE) {
            main.findViewById(R.id.operation).performClick();
        }
        main.findViewById(R.id.ibtn_save).performClick();
        idle();
        confirmSaveDialog(name);
    }

    /**
     * Records through the metronome tab (a user on a second day of use, with the microphone
     * allowed) and names the recording in the save dialog. Returns the saved file.
     */
    private File record(String name) throws InterruptedException {
        // This SPUtils is the class in this test's own package, not the com.yyes one used in
        // setUp. The two values are a count of 2 and the current time in whole seconds.
        SPUtils.setHuaweiNum(app, 2);
        SPUtils.setHuaweiTime(app, String.valueOf(System.currentTimeMillis() / 1000));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every media source now reports 3000 ms, which the recordings list shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        startMain();
        main.findViewById(R.id.operation).performClick();
        CheckBox record = main.findViewById(R.id.ibtn_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // The first click starts recording and the second stops it; the save dialog appears only
        // after the recording thread posts its file back.
        record.performClick();
        record.performClick();
        // The recording thread hands its file to the main looper.
        for (int i = 0; i < 500 && saveDialog() == null; i++) {
            // Up to 500 rounds of 10 ms, about five seconds: sleeping lets the recording thread
            // run, and idle() runs what it posted to the main looper.
            Thread.sleep(10);
            idle();
        }
        confirmSaveDialog(name);
        List<RecordlBean> records = LitePal.where("type = ?", "202").find(RecordlBean.class);
        assertEquals(1, records.size());
        File file = new File(records.get(0).getPath());
        assertTrue(file.exists());
        return file;
    }

    private DialogFragment saveDialog() {
        // Null until the save dialog has been added under this tag, which is what the polling loop
        // in record() waits for.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("savedialog_tag");
    }

    private void confirmSaveDialog(String name) {
        DialogFragment dialog = saveDialog();
        assertNotNull(dialog);
        ((EditText) dialog.getDialog().findViewById(R.id.edt_input_name)).setText(name);
        dialog.getDialog().findViewById(R.id.btn_yes).performClick();
        idle();
    }

    /** Settings tab, then one of its rows; the list starts from the intent the row sent. */
    private DataListActivity openList(int settingRow) {
        main.findViewById(R.id.menu_setting).performClick();
        idle();
        main.findViewById(settingRow).performClick();
        // The settings row starts DataListActivity with extras that pick the list shown;
        // getNextStartedActivity also removes that intent, so each call reads its own row's start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private void swipeLeft(Activity list, View row) {
        RecyclerView rcl = list.findViewById(R.id.rcl_data_list);
        // The swipe starts on the row's vertical centre at 80% of the list's width.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = rcl.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        rcl.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // It moves 60 px left every 10 ms for five moves and lifts 300 px left of the start, so
        // the last move and the lift fall on the same x.
        for (int i = 1; i <= 5; i++) {
            rcl.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        rcl.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        idle();
    }

    private View row(DataListActivity list, int position) {
        RecyclerView rcl = list.findViewById(R.id.rcl_data_list);
        // findViewByPosition returns null for a row that is not laid out, so callers use only rows
        // near the top.
        return rcl.getLayoutManager().findViewByPosition(position);
    }

    private CheckBox playBox(DataListActivity list, int position) {
        return row(list, position).findViewById(R.id.cb_play);
    }

    private String savedModel() {
        // Returns an empty string when no model has been stored.
        return SharedPreferencesUtil.getInstance(app).getString("key_beat_model", "");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
