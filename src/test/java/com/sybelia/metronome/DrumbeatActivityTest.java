/*
 * Robolectric tests for DrumbeatActivity, a grid of cells with one row per sound and one column
 * per step. The tests also cover the screens it opens for a result: MetronomeActivity for tempo
 * and beats, TonecolourPackageActivity for the kit, and FileActivity for saved patterns and
 * recordings. screen() builds the activity that was requested, and answer() passes its result
 * back, so each round trip reaches the drum machine's onActivityResult. Playback and the metronome
 * preview run on threads of their own rather than on the main looper. Tests find that thread with
 * startedBy(), poll with waitUntil() and join it to show it ended. Files live in the external
 * cache dir: pattern .txt files, .3gp recordings and drumbetaConfig/config.txt.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.metronome.entity.Playback;
import com.sybelia.metronome.utils.ItemArrayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DrumbeatActivityTest {

    /**
     * Pattern files, recordings and the config file are all looked up under this context's
     * external cache dir.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Cell backgrounds by volume: blue in even groups of four columns, pink in odd ones. */
    private static final int[][] SHADES = {
            {R.drawable.rec_rectangle_blue1, R.drawable.rec_rectangle_pink1},
            {R.drawable.rec_rectangle_blue2, R.drawable.rec_rectangle_pink2},
            {R.drawable.rec_rectangle_blue3, R.drawable.rec_rectangle_pink3},
            {R.drawable.rec_rectangle_blue4, R.drawable.rec_rectangle_pink4}};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drum machine as the drill tab's dianyingudian tile starts it. */
    private ActivityController<DrumbeatActivity> drumMachine() {
        // Started with a bare intent, as the drill tab starts it; the idle lets work posted during
        // setup run before the test reads the grid.
        ActivityController<DrumbeatActivity> controller = Robolectric.buildActivity(DrumbeatActivity.class,
                new Intent(app, DrumbeatActivity.class)).setup();
        idle();
        return controller;
    }

    private DrumbeatActivity open() {
        return drumMachine().get();
    }

    /**
     * The item layout holds one child per column, and each column holds one TextView per sound
     * row; the tests use rows 0 to 11.
     */
    private static TextView cell(Activity drum, int col, int row) {
        ViewGroup grid = drum.findViewById(R.id.item);
        return (TextView) ((ViewGroup) grid.getChildAt(col)).getChildAt(row);
    }

    private static int columns(Activity drum) {
        return ((ViewGroup) drum.findViewById(R.id.item)).getChildCount();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int shade(int volume, int col) {
        // col / 4 % 2 gives the parity of the four-column group: columns 0 to 3 are blue, 4 to 7
        // pink and 8 to 11 blue again. For example, volume 2 at column 5 gives SHADES[2][1],
        // rec_rectangle_pink3.
        return SHADES[volume][col / 4 % 2];
    }

    private static int marker(Activity drum, int col) {
        ViewGroup header = drum.findViewById(R.id.right_title_container);
        // Each column has a header marker; the column being played shows img_smallrectangle_01, as
        // the play test checks.
        return shadowOf(((ImageView) header.getChildAt(col)).getDrawable()).getCreatedFromResId();
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static SoundPool pool(Activity activity) {
        // Both the drum machine and the metronome screen keep their SoundPool in a private field
        // named sp, read here by reflection.
        return ReflectionHelpers.getField(activity, "sp");
    }

    private static void tap(Activity drum, int col, int row, int times) {
        for (int i = 0; i < times; i++) {
            cell(drum, col, row).performClick();
        }
    }

    /** Whether the pool played the sound yet, asked while the playing thread may be adding to it. */
    private static boolean played(SoundPool sp, int sound) {
        try {
            return shadowOf(sp).wasResourcePlayed(sound);
        } catch (RuntimeException concurrentlyChanged) {
            // The shadow's list of plays can change under the reader while the playing thread adds
            // to it; false here, like 0 below, just makes waitUntil try again.
            return false;
        }
    }

    /** How often the pool played the sound yet, asked while the playing thread may be adding to it. */
    private static int plays(SoundPool sp, int sound) {
        try {
            return shadowOf(sp).getResourcePlaybacks(sound).size();
        } catch (RuntimeException concurrentlyChanged) {
            return 0;
        }
    }

    /** Clicks the view and returns the playback thread the click started. */
    private static Thread startedBy(View view) {
        // A snapshot of the live threads before the click. Any thread that appears afterwards with
        // the default Thread- name prefix is taken as the one the click started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        view.performClick();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                return thread;
            }
        }
        // A thread that started and already ended before the second snapshot is not found, so this
        // also fails then.
        throw new AssertionError("no playback thread started");
    }

    /** Waits for the playing thread until the main thread sees the condition. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds of wall time. Each round sleeps so the playing thread can
        // run, then idles the looper so UI updates it posted, such as the markers, take effect.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            idle();
        }
    }

    /** The screen the drum machine opened for a result, started with the drum machine's intent. */
    private static <T extends Activity> T screen(Activity drum, Class<T> type) {
        // The drum machine starts each of its screens for a result with request code 200.
        ShadowActivity.IntentForResult request = shadowOf(drum).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        assertEquals(200, request.requestCode);
        T screen = Robolectric.buildActivity(type, request.intent).setup().get();
        idle();
        return screen;
    }

    /** Hands the finished screen's result back to the drum machine. */
    private static void answer(Activity drum, Activity screen) {
        assertTrue(screen.isFinishing());
        // receiveResult matches the screen's intent with the pending request and delivers the
        // result code and data to the drum machine's onActivityResult.
        shadowOf(drum).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    private static void beats(Activity drum, int beats) {
        drum.findViewById(R.id.btn_frame).performClick();
        // The radio buttons start at 3 beats, so child beats - 3 picks the count: child 0 is 3
        // beats and child 1 is 4, the default.
        MetronomeActivity metronome = screen(drum, MetronomeActivity.class);
        ((RadioGroup) metronome.findViewById(R.id.radio_group)).getChildAt(beats - 3).performClick();
        metronome.findViewById(R.id.btn_return).performClick();
        answer(drum, metronome);
    }

    private static void kit(Activity drum, int button) {
        drum.findViewById(R.id.btn_yinse).performClick();
        TonecolourPackageActivity kits = screen(drum, TonecolourPackageActivity.class);
        kits.findViewById(button).performClick();
        answer(drum, kits);
    }

    private static void bars(Activity drum, int bars) {
        drum.findViewById(R.id.btn_regulate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView count = dialog.findViewById(R.id.text_num);
        // Steps the counter one click at a time toward the target. The counter is held between 1
        // and 10 (see regulateSetsOneToTenBars), so bars must lie in that range or these loops
        // never end.
        while (Integer.parseInt(text(count)) < bars) {
            dialog.findViewById(R.id.image_add).performClick();
        }
        while (Integer.parseInt(text(count)) > bars) {
            dialog.findViewById(R.id.image_minus).performClick();
        }
        dialog.findViewById(R.id.confirm).performClick();
        idle();
    }

    private static Dialog saveAs(Activity drum, String name) {
        drum.findViewById(R.id.btn_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("保存音效", text(dialog.findViewById(R.id.title)));
        ((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        return dialog;
    }

    private static View row(RecyclerView list, String fileName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row labels its file with a fixed prefix before the name; only rows laid out as
            // children are searched.
            if (text(row.findViewById(R.id.file_name)).equals("电音鼓垫：" + fileName)) {
                return row;
            }
        }
        throw new AssertionError(fileName + " not listed");
    }

    private File cache(String name) {
        // All pattern files, recordings and config live in this folder, which the tests write into
        // directly.
        return new File(app.getExternalCacheDir(), name);
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Six bytes, so a file's length shows later whether it was replaced by a shorter one.
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }
    }

    @Test
    public void tappingACellCyclesItsVolumeAndPreviewsTheRowSound() {
        DrumbeatActivity drum = open();
        // One bar of 4 beats with 4 cells per beat gives 16 columns.
        assertEquals(16, columns(drum));
        SoundPool sp = pool(drum);

        TextView cell = cell(drum, 5, 2);
        // Each tap raises the volume by one and wraps from 3 back to 0; column 5 lies in the
        // second group, so it uses the pink shades.
        int[] volumes = {1, 2, 3, 0};
        for (int volume : volumes) {
            cell.performClick();
            assertEquals(shade(volume, 5), background(cell));
        }
        // Volumes 1..3 each previewed the row's sound of the kit (dance), louder each time.
        assertEquals(3, shadowOf(sp).getResourcePlaybacks(R.raw.dance03).size());
        // Row 2 of the dance kit plays dance03; the third preview, at volume 3, plays at a left
        // volume of 1.0.
        assertEquals(1.0f, shadowOf(sp).getResourcePlaybacks(R.raw.dance03).get(2).leftVolume, 0.001f);

        // Repeat mode: the cell counts 1, 2, 4, 8 hits and keeps its volume.
        tap(drum, 0, 0, 1);
        // In repeat mode a click on a set cell doubles its hit count, from 8 back to 1, and keeps
        // its volume; the text shows the count, and turning repeat off clears it.
        drum.findViewById(R.id.btn_repetition).performClick();
        assertEquals("1", text(cell(drum, 0, 0)));
        for (String hits : new String[]{"2", "4", "8", "1"}) {
            cell(drum, 0, 0).performClick();
            assertEquals(hits, text(cell(drum, 0, 0)));
        }
        assertEquals(shade(1, 0), background(cell(drum, 0, 0)));
        drum.findViewById(R.id.btn_repetition).performClick();
        assertEquals("", text(cell(drum, 0, 0)));
    }

    @Test
    public void playStepsTheColumnsWithTheMetronomeClickAndStops() throws InterruptedException {
        DrumbeatActivity drum = open();
        SoundPool sp = pool(drum);
        // Cell (0,0) is set to volume 1; cell (5,1) is set to volume 3 and then, in repeat mode,
        // to 2 hits.
        tap(drum, 0, 0, 1);
        tap(drum, 5, 1, 3);
        drum.findViewById(R.id.btn_repetition).performClick();
        tap(drum, 5, 1, 1);
        // btn_metronome turns on the click track that plays with the steps.
        drum.findViewById(R.id.btn_metronome).performClick();
        // Clears the plays the taps above previewed, so only playback is counted from here.
        shadowOf(sp).clearPlayed();

        long start = System.currentTimeMillis();
        CheckBox play = drum.findViewById(R.id.btn_broadcast);
        Thread player = startedBy(play);
        // Waits until column 5 is the current step.
        waitUntil(() -> marker(drum, 5) == R.drawable.img_smallrectangle_01);
        // Six steps of 60000 / 200 bpm / 4 = 75 ms each.
        assertTrue(System.currentTimeMillis() - start >= 6 * 75);
        play.performClick();
        // join with a timeout returns either way, so isAlive is what shows that the thread ended.
        player.join(2000);
        assertFalse(player.isAlive());
        idle();

        assertFalse(play.isChecked());
        assertEquals(R.drawable.img_smallrectangle_01, marker(drum, 0));
        assertEquals(R.drawable.img_smallrectangle_02, marker(drum, 5));
        // A cell at volume 1 plays at 0.4, while volume 3 played at 1.0 above.
        assertEquals(0.4f, shadowOf(sp).getResourcePlaybacks(R.raw.dance01).get(0).leftVolume, 0.001f);
        // The repeated cell fires its hits in pairs.
        int hits = shadowOf(sp).getResourcePlaybacks(R.raw.dance02).size();
        // Each time column 5 is stepped, dance02 plays twice, so the count is even and at least 2;
        // row 2 was never set in this test, so dance03 stays silent.
        assertTrue(hits >= 2 && hits % 2 == 0);
        assertFalse(shadowOf(sp).wasResourcePlayed(R.raw.dance03));
        // A bar starts with tick; the next beat (column 4) is tock.
        assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.tick));
        assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.tock));
    }

    @Test
    public void soloMutesTheOtherRowsAndResetClearsEverything() throws InterruptedException {
        DrumbeatActivity drum = open();
        SoundPool sp = pool(drum);
        ListView rows = drum.findViewById(R.id.left_list);
        // Each row's operation_group stays hidden until solo mode is on.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.operation_group).getVisibility());

        drum.findViewById(R.id.btn_solo).performClick();
        idle();
        assertEquals(View.VISIBLE, drum.findViewById(R.id.title_gone).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.operation_group).getVisibility());
        // Row 1's button2 leaves row 0's button1 checked and row 1's unchecked. The previews below
        // then show row 0 silent and row 1 playing, so a checked button1 marks a muted row.
        rows.getChildAt(1).findViewById(R.id.button2).performClick();
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.button1)).isChecked());
        assertFalse(((CheckBox) rows.getChildAt(1).findViewById(R.id.button1)).isChecked());

        // Leaving solo mode hides the boxes; their mutes stay.
        drum.findViewById(R.id.btn_solo).performClick();
        idle();
        assertEquals(View.GONE, drum.findViewById(R.id.title_gone).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.operation_group).getVisibility());
        // Cells tapped outside solo mode still honour the mutes that were set in it.
        tap(drum, 0, 0, 1);
        tap(drum, 0, 1, 1);
        assertFalse(shadowOf(sp).wasResourcePlayed(R.raw.dance01));
        assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.dance02));

        // Reset while playing in repeat mode.
        CheckBox repeat = drum.findViewById(R.id.btn_repetition);
        // Repeat mode is on and playback is running when reset is clicked.
        repeat.performClick();
        CheckBox play = drum.findViewById(R.id.btn_broadcast);
        Thread player = startedBy(play);
        // Reset stops the playing thread, unchecks play and repeat, and clears each cell's text
        // and volume.
        drum.findViewById(R.id.btn_reset).performClick();
        player.join(2000);
        assertFalse(player.isAlive());
        assertFalse(play.isChecked());
        assertFalse(repeat.isChecked());
        assertEquals("", text(cell(drum, 0, 1)));
        assertEquals(shade(0, 0), background(cell(drum, 0, 1)));
    }

    @Test
    public void tempoAndBeatsComeBackFromTheMetronomeScreen() throws InterruptedException {
        DrumbeatActivity drum = open();
        // 200 is the starting tempo; btn_frame shows it and passes it to the metronome screen as
        // currentBmp.
        assertEquals("200", text(drum.findViewById(R.id.btn_frame)));
        drum.findViewById(R.id.btn_frame).performClick();
        MetronomeActivity metronome = screen(drum, MetronomeActivity.class);
        assertEquals(200, metronome.getIntent().getIntExtra("currentBmp", 0));
        TextView bpm = metronome.findViewById(R.id.bmp_value);
        RadioGroup beats = metronome.findViewById(R.id.radio_group);
        assertEquals("200", text(bpm));
        assertTrue(((RadioButton) beats.getChildAt(1)).isChecked());

        // text_add and text_minus move the tempo by 1 each: 200, then 201, then 199.
        metronome.findViewById(R.id.text_add).performClick();
        assertEquals("201", text(bpm));
        metronome.findViewById(R.id.text_minus).performClick();
        metronome.findViewById(R.id.text_minus).performClick();
        assertEquals("199", text(bpm));
        beats.getChildAt(0).performClick();

        // The preview clicks once its sounds have loaded: tick, then tock.
        SoundPool sp = pool(metronome);
        // The preview clicks only once its sounds have loaded; marking tick as loaded is enough
        // here for it to start.
        shadowOf(sp).notifyResourceLoaded(R.raw.tick, true);
        CheckBox preview = metronome.findViewById(R.id.button2);
        Thread clicks = startedBy(preview);
        waitUntil(() -> played(sp, R.raw.tock));
        preview.performClick();
        clicks.join(2000);
        assertFalse(clicks.isAlive());
        assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.tick));
        assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.tock));

        // button1 picks a random tempo, which the check below bounds to the range 20 to 399.
        metronome.findViewById(R.id.button1).performClick();
        int random = Integer.parseInt(text(bpm));
        assertTrue(random >= 20 && random < 400);
        metronome.findViewById(R.id.btn_return).performClick();
        // The screens return 202 for the metronome, 201 for a kit, 203 for a chosen pattern and
        // 204 from the recordings list, as the tests here check.
        assertEquals(202, shadowOf(metronome).getResultCode());

        answer(drum, metronome);
        assertEquals("" + random, text(drum.findViewById(R.id.btn_frame)));
        // Child 0 chose 3 beats, so the grid and header both have 3 × 4 = 12 columns.
        assertEquals(12, columns(drum));
        assertEquals(12, ((ViewGroup) drum.findViewById(R.id.right_title_container)).getChildCount());
    }

    @Test
    public void thePreviewClicksOncePerBeatAndAccentsEachBar() throws InterruptedException {
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_frame).performClick();
        MetronomeActivity metronome = screen(drum, MetronomeActivity.class);
        ((RadioGroup) metronome.findViewById(R.id.radio_group)).getChildAt(0).performClick();
        // The metronome screen has its own pool in its sp field, separate from the drum machine's.
        SoundPool sp = pool(metronome);
        shadowOf(sp).notifyResourceLoaded(R.raw.tick, true);

        long start = System.currentTimeMillis();
        CheckBox preview = metronome.findViewById(R.id.button2);
        Thread clicks = startedBy(preview);
        // At 200 bpm in 3/4 the next bar's tick is the fourth click, four beats of 300 ms in.
        waitUntil(() -> plays(sp, R.raw.tick) >= 2);
        assertTrue(System.currentTimeMillis() - start >= 4 * 300);
        preview.performClick();
        clicks.join(2000);
    }

    @Test
    public void leavingThePreviewWhileItClicksEndsTheClicks() throws InterruptedException {
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_frame).performClick();
        Intent intent = shadowOf(drum).getNextStartedActivityForResult().intent;
        ActivityController<MetronomeActivity> controller = Robolectric.buildActivity(MetronomeActivity.class, intent).setup();
        MetronomeActivity metronome = controller.get();
        SoundPool sp = pool(metronome);
        shadowOf(sp).notifyResourceLoaded(R.raw.tick, true);
        Thread clicks = startedBy(metronome.findViewById(R.id.button2));
        waitUntil(() -> played(sp, R.raw.tick));

        // The back key finishes the screen, and the system destroys it.
        metronome.onBackPressed();
        // The thread must end once the screen is destroyed.
        controller.pause().stop().destroy();
        clicks.join(2000);
        assertFalse(clicks.isAlive());
    }

    @Test
    public void aChosenKitReloadsTheRowSoundsPictureAndName() {
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_yinse).performClick();
        TonecolourPackageActivity kits = screen(drum, TonecolourPackageActivity.class);
        // The tile of the current kit, package 2 (the default dance kit), uses img_background_on,
        // and the other tiles use img_background.
        assertEquals(R.drawable.img_background_on, background(kits.findViewById(R.id.tonecolour_package2)));
        assertEquals(R.drawable.img_background, background(kits.findViewById(R.id.tonecolour_package5)));

        kits.findViewById(R.id.tonecolour_package5).performClick();
        assertEquals(201, shadowOf(kits).getResultCode());
        answer(drum, kits);
        // Package 5 brings its own picture and name, and its row 11 now plays rock12.
        assertEquals(R.drawable.img_05, image(drum.findViewById(R.id.package_image)));
        assertEquals("摇滚", text(drum.findViewById(R.id.type_text)));
        tap(drum, 0, 11, 1);
        assertTrue(shadowOf(pool(drum)).wasResourcePlayed(R.raw.rock12));
    }

    @Test
    public void regulateSetsOneToTenBars() {
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_regulate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView count = dialog.findViewById(R.id.text_num);
        assertEquals("1", text(count));
        // Minus at 1 stays at 1, twelve pluses stop at 10, and eight minuses then leave 2.
        dialog.findViewById(R.id.image_minus).performClick();
        assertEquals("1", text(count));
        for (int i = 0; i < 12; i++) {
            dialog.findViewById(R.id.image_add).performClick();
        }
        assertEquals("10", text(count));
        for (int i = 0; i < 8; i++) {
            dialog.findViewById(R.id.image_minus).performClick();
        }
        dialog.findViewById(R.id.confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // 2 bars × 4 beats × 4 cells = 32 columns and markers.
        assertEquals(2 * 4 * 4, columns(drum));
        assertEquals(32, ((ViewGroup) drum.findViewById(R.id.right_title_container)).getChildCount());
    }

    @Test
    public void anExampleFillsTheGrid() {
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_music).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        ListView examples = dialog.findViewById(R.id.music_list);
        // The example dialog offers 24 patterns.
        assertEquals(24, examples.getCount());
        assertEquals("木棍旋转", text(examples.getAdapter().getView(1, null, examples)));

        shadowOf(examples).performItemClick(1);
        idle();
        assertFalse(dialog.isShowing());
        // getItemList(n) gives pattern[row][col], whose element 0 is the volume; the grid must
        // match it cell by cell over one bar.
        int[][][] pattern = new ItemArrayUtils().getItemList(1);
        for (int col = 0; col < 16; col++) {
            for (int row = 0; row < 12; row++) {
                assertEquals(shade(pattern[row][col][0], col), background(cell(drum, col, row)));
            }
        }
    }

    @Test
    public void aSavedPatternIsListedAndRestored() {
        DrumbeatActivity drum = open();
        bars(drum, 2);
        // Column 20 lies in the second bar, and two taps set it to volume 2.
        tap(drum, 20, 3, 2);
        drum.findViewById(R.id.btn_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name field starts filled with a number.
        assertTrue(text(dialog.findViewById(R.id.name_edit)).matches("\\d+"));
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("groove");
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cache("groove.txt").isFile());

        // Another kit, beats and bar count, then the saved pattern back.
        kit(drum, R.id.tonecolour_package1);
        // Another kit, 3 beats and 1 bar give 12 columns, so the restore has to bring back the
        // kit, the beats and the bars.
        beats(drum, 3);
        bars(drum, 1);
        assertEquals(12, columns(drum));
        drum.findViewById(R.id.btn_playback).performClick();
        FileActivity files = screen(drum, FileActivity.class);
        assertEquals("音效回放列表", text(files.findViewById(R.id.title_text)));
        RecyclerView list = files.findViewById(R.id.file_data_list);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "groove.txt").performClick();
        assertEquals(203, shadowOf(files).getResultCode());
        answer(drum, files);

        assertEquals(32, columns(drum));
        assertEquals("舞曲", text(drum.findViewById(R.id.type_text)));
        // Column 20 is in group 5, which is odd, so volume 2 shows as pink3.
        assertEquals(shade(2, 20), background(cell(drum, 20, 3)));
        tap(drum, 0, 0, 1);
        assertTrue(shadowOf(pool(drum)).wasResourcePlayed(R.raw.dance01));
    }

    @Test
    public void recordingIsNamedOnStopOrDeletedOnCancel() throws Exception {
        DrumbeatActivity drum = open();
        CheckBox record = drum.findViewById(R.id.btn_record);
        CheckBox play = drum.findViewById(R.id.btn_broadcast);
        // Without the microphone permission it asks for it and records nothing.
        record.performClick();
        // 1024 is the request code of the microphone permission request.
        assertEquals(1024, shadowOf(drum).getLastRequestedPermission().requestCode);
        // Without the permission no recorder is made and playback does not start.
        assertNull(ReflectionHelpers.getField(drum, "mediaRecorder"));
        assertFalse(play.isChecked());
        record.performClick();

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission, the record click also starts playback on a new thread and checks
        // the play box.
        Thread player = startedBy(record);
        assertTrue(play.isChecked());
        MediaRecorder recorder = ReflectionHelpers.getField(drum, "mediaRecorder");
        ShadowMediaRecorder mic = shadowOf(recorder);
        // The recorder is set to the microphone, 3GP output and AMR_NB encoding, and is recording.
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, mic.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, mic.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        File recording = new File(mic.getOutputPath());
        assertEquals(app.getExternalCacheDir(), recording.getParentFile());
        // The output file sits in the external cache dir and is named by a number plus .3gp; that
        // number is offered later as the default name.
        String stamp = recording.getName().replace(".3gp", "");
        assertTrue(stamp.matches("\\d+"));
        write(recording); // what the microphone would have written

        // Saving the pattern meanwhile keeps its own name.
        saveAs(drum, "beat");
        // Saving the pattern while recording writes beat.txt under the name that was typed in.
        assertTrue(cache("beat.txt").isFile());

        // Stopping recording also stops playback and opens the naming dialog.
        record.performClick();
        player.join(2000);
        assertFalse(player.isAlive());
        assertFalse(play.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("保存录音", text(dialog.findViewById(R.id.title)));
        assertEquals(stamp, text(dialog.findViewById(R.id.name_edit)));
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("take1");
        dialog.findViewById(R.id.save).performClick();
        // Saving moves the recording to take1.3gp, removes the numbered file and releases the
        // recorder.
        assertTrue(cache("take1.3gp").isFile());
        assertFalse(recording.exists());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());

        // A cancelled recording is deleted.
        player = startedBy(record);
        // Each recording gets a new recorder, so the field is read again.
        recording = new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(drum, "mediaRecorder")).getOutputPath());
        write(recording);
        record.performClick();
        player.join(2000);
        // image_cancel deletes the new recording and leaves the saved one alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_cancel).performClick();
        assertFalse(recording.exists());
        assertTrue(cache("take1.3gp").isFile());
    }

    @Test
    public void aSecondRecordingUnderATakenNameKeepsBothFiles() throws Exception {
        DrumbeatActivity drum = open();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // take1.3gp already holds six bytes, and the new recording holds one.
        write(cache("take1.3gp"));
        CheckBox record = drum.findViewById(R.id.btn_record);
        Thread player = startedBy(record);
        File recording = new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(drum, "mediaRecorder")).getOutputPath());
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write('x');
        }
        record.performClick();
        player.join(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("take1");
        dialog.findViewById(R.id.save).performClick();
        // The existing file keeps its six bytes and the new recording stays under its own name, so
        // saving under a taken name overwrites nothing.
        assertEquals(6, cache("take1.3gp").length());
        assertTrue(recording.isFile());
    }

    @Test
    public void recordTappedBeforeThePermissionIsGrantedStaysOff() {
        DrumbeatActivity drum = open();
        CheckBox record = drum.findViewById(R.id.btn_record);
        record.performClick();
        assertEquals(1024, shadowOf(drum).getLastRequestedPermission().requestCode);
        assertFalse(record.isChecked());
    }

    /** The recorder when the storage is gone: prepare fails, and start, unprepared, throws as on a device. */
    @Implements(MediaRecorder.class)
    public static class ShadowStoragelessRecorder {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("No such file or directory");
        }

        @Implementation
        protected void start() {
            throw new IllegalStateException("start called in an invalid state");
        }
    }

    /**
     * With this shadow, prepare throws, so the record box must come back unchecked with no
     * recorder kept. The playback thread the click started is stopped with btn_broadcast.
     */
    @Test
    @Config(shadows = ShadowStoragelessRecorder.class)
    public void aRecordingThatCannotBePreparedTurnsTheRecordBoxOff() throws InterruptedException {
        DrumbeatActivity drum = open();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CheckBox record = drum.findViewById(R.id.btn_record);
        Thread player = startedBy(record);
        assertFalse(record.isChecked());
        assertNull(ReflectionHelpers.getField(drum, "mediaRecorder"));
        drum.findViewById(R.id.btn_broadcast).performClick();
        player.join(2000);
        assertFalse(player.isAlive());
    }

    @Test
    public void leavingTheScreenWhileRecordingReleasesTheRecorder() throws InterruptedException {
        ActivityController<DrumbeatActivity> controller = drumMachine();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Thread player = startedBy(controller.get().findViewById(R.id.btn_record));
        MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "mediaRecorder");
        // Destroying the screen while it records must end the playback thread and release the
        // recorder.
        controller.pause().stop().destroy();
        player.join(2000);
        assertFalse(player.isAlive());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void theRecordingsListShowsDurationsPlaysOneAtATimeAndDeletes() throws IOException {
        write(cache("take1.3gp"));
        write(cache("take2.3gp"));
        // Durations of 125000 ms and 7000 ms are shown as 02:05 and 00:07.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache("take1.3gp").getPath()),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache("take2.3gp").getPath()),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_file).performClick();
        FileActivity files = screen(drum, FileActivity.class);
        assertEquals("录音文件", text(files.findViewById(R.id.title_text)));
        RecyclerView list = files.findViewById(R.id.file_data_list);
        assertEquals(2, list.getChildCount());
        assertEquals("02:05", text(row(list, "take1.3gp").findViewById(R.id.duration)));
        assertEquals("00:07", text(row(list, "take2.3gp").findViewById(R.id.duration)));

        row(list, "take1.3gp").findViewById(R.id.cb_play).performClick();
        idle();
        // Starting a second row unchecks the first; one MediaPlayer, kept in the adapter's
        // mediaPlayer field, plays the chosen file.
        row(list, "take2.3gp").findViewById(R.id.cb_play).performClick();
        idle();
        assertFalse(((CheckBox) row(list, "take1.3gp").findViewById(R.id.cb_play)).isChecked());
        assertTrue(((CheckBox) row(list, "take2.3gp").findViewById(R.id.cb_play)).isChecked());
        MediaPlayer player = ReflectionHelpers.getField(list.getAdapter(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(cache("take2.3gp").getPath()), shadowOf(player).getDataSource());

        // Deleting a row also deletes its file, and the adapter shrinks to one item.
        row(list, "take1.3gp").findViewById(R.id.delete).performClick();
        idle();
        assertFalse(cache("take1.3gp").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        files.findViewById(R.id.btn_return).performClick();
        assertEquals(204, shadowOf(files).getResultCode());
        answer(drum, files);
        // Returning from the list without a pattern leaves the grid at its 16 columns.
        assertEquals(16, columns(drum));
    }

    /** The recordings list over these recordings of 7 s each, opened from the drum machine. */
    private FileActivity recordings(String... names) throws IOException {
        // Each file gets six bytes and a 7000 ms media info before the list opens, because the
        // list reads durations when it is built.
        for (String name : names) {
            write(cache(name));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache(name).getPath()),
                    new ShadowMediaPlayer.MediaInfo(7000, 0));
        }
        DrumbeatActivity drum = open();
        drum.findViewById(R.id.btn_file).performClick();
        return screen(drum, FileActivity.class);
    }

    private static String fileAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only top positions are used.
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.file_name))
                .replace("电音鼓垫：", "");
    }

    private static CheckBox playBox(RecyclerView list, String fileName) {
        return row(list, fileName).findViewById(R.id.cb_play);
    }

    @Test
    public void deletingARowAboveThePlayingOneKeepsItsMarkAndDeletingItStopsIt() throws IOException {
        // Twenty rows, so that scrolling to the end and back unbinds the top rows and binds them
        // again.
        String[] names = new String[20];
        for (int i = 0; i < names.length; i++) {
            names[i] = "take" + i + ".3gp";
        }
        FileActivity files = recordings(names);
        RecyclerView list = files.findViewById(R.id.file_data_list);
        String playing = fileAt(list, 2);
        String next = fileAt(list, 3);
        playBox(list, playing).performClick();
        idle();
        // Deleting row 0 moves the playing row from position 2 to 1, so the mark has to follow the
        // file and not stay at its old position.
        row(list, fileAt(list, 0)).findViewById(R.id.delete).performClick();
        idle();
        // Scrolling to the end and back binds the top rows again.
        list.scrollBy(0, 2000);
        idle();
        list.scrollBy(0, -2000);
        idle();
        assertTrue(playBox(list, playing).isChecked());
        // The row that now sits at position 2 must not be marked.
        assertFalse(playBox(list, next).isChecked());

        row(list, playing).findViewById(R.id.delete).performClick();
        idle();
        MediaPlayer player = ReflectionHelpers.getField(list.getAdapter(), "mediaPlayer");
        // Deleting the playing row stops the shared player.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
    }

    @Test
    public void aRowPlayedAfterADeleteAboveItIsTheOneMarked() throws IOException {
        FileActivity files = recordings("a.3gp", "b.3gp", "c.3gp");
        RecyclerView list = files.findViewById(R.id.file_data_list);
        String last = fileAt(list, 2);
        // After the delete, the last file sits at position 1; playing it must mark that row, not
        // the one at its old position.
        row(list, fileAt(list, 0)).findViewById(R.id.delete).performClick();
        idle();
        playBox(list, last).performClick();
        idle();
        assertTrue(playBox(list, last).isChecked());
    }

    @Test
    public void aRecordingThatIsNotAudioLetsGoOfItsProbePlayer() throws IOException {
        List<ShadowMediaPlayer> created = new ArrayList<>();
        // Every MediaPlayer created is recorded; without the adapter's own player, what is left
        // are the players made to read durations.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
        write(cache("broken.3gp"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(cache("broken.3gp").getPath()),
                new IOException("not an audio file"));
        RecyclerView list = recordings().findViewById(R.id.file_data_list);
        // The file that is not audio is still listed.
        assertEquals(1, list.getAdapter().getItemCount());
        // Each player made to read a duration must end in the END state, the state release()
        // leaves a MediaPlayer in.
        created.remove(shadowOf((MediaPlayer) ReflectionHelpers.getField(list.getAdapter(), "mediaPlayer")));
        assertFalse(created.isEmpty());
        for (ShadowMediaPlayer probe : created) {
            assertEquals(ShadowMediaPlayer.State.END, probe.getState());
        }
    }

    @Test
    public void tempoBeatsAndKitPersistAcrossOpeningsAndLoadingIsAnnounced() {
        ActivityController<DrumbeatActivity> first = drumMachine();
        DrumbeatActivity drum = first.get();
        // Marking dance01 as loaded triggers the toast checked below.
        shadowOf(pool(drum)).notifyResourceLoaded(R.raw.dance01, true);
        assertEquals("音效加载完成！", ShadowToast.getTextOfLatestToast());

        drum.findViewById(R.id.btn_frame).performClick();
        MetronomeActivity metronome = screen(drum, MetronomeActivity.class);
        metronome.findViewById(R.id.text_minus).performClick();
        ((RadioGroup) metronome.findViewById(R.id.radio_group)).getChildAt(0).performClick();
        metronome.findViewById(R.id.btn_return).performClick();
        answer(drum, metronome);
        kit(drum, R.id.tonecolour_package3);
        // Tempo 199, 3 beats and kit package 3 are set before the first screen is destroyed.
        first.pause().stop().destroy();

        DrumbeatActivity again = open();
        // A new screen reads them back: tempo, kit name and picture, and 12 columns for 3 beats;
        // the config file sits under drumbetaConfig in the cache dir.
        assertEquals("199", text(again.findViewById(R.id.btn_frame)));
        assertEquals("嘻哈", text(again.findViewById(R.id.type_text)));
        assertEquals(R.drawable.img_03, image(again.findViewById(R.id.package_image)));
        assertEquals(12, columns(again));
        assertTrue(cache("drumbetaConfig/config.txt").isFile());
    }

    @Test
    public void changingBeatsOrBarsKeepsTheOverlappingColumns() {
        DrumbeatActivity drum = open();
        tap(drum, 1, 0, 1);
        tap(drum, 14, 2, 3);
        // Column 1 survives the change to 3 beats. Column 14 falls outside the 12 columns, so it
        // comes back empty when the grid grows to 4 beats again.
        beats(drum, 3);
        assertEquals(12, columns(drum));
        assertEquals(shade(1, 1), background(cell(drum, 1, 0)));
        beats(drum, 4);
        assertEquals(shade(0, 14), background(cell(drum, 14, 2)));

        // Growing to 2 bars keeps column 1, while columns 12 to 31 start empty.
        bars(drum, 2);
        assertEquals(32, columns(drum));
        assertEquals(shade(1, 1), background(cell(drum, 1, 0)));
        for (int col = 12; col < 32; col++) {
            assertEquals(shade(0, col), background(cell(drum, col, 2)));
        }
    }

    @Test
    public void anExampleTilesOverTheBarsWithIndependentCells() {
        DrumbeatActivity drum = open();
        bars(drum, 2);
        drum.findViewById(R.id.btn_music).performClick();
        idle();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.music_list)).performItemClick(0);
        idle();

        int[][][] pattern = new ItemArrayUtils().getItemList(0);
        for (int col = 0; col < 32; col++) {
            for (int row = 0; row < 12; row++) {
                // col % 16 repeats the one-bar example into the second bar.
                assertEquals(shade(pattern[row][col % 16][0], col), background(cell(drum, col, row)));
            }
        }
        // A repeat set in bar 1 stays out of bar 2 once the counts are redrawn.
        CheckBox repeat = drum.findViewById(R.id.btn_repetition);
        repeat.performClick();
        tap(drum, 0, 5, 1);
        // Turning repeat off and on again redraws the counts: cell (0,5) shows 2 hits, and its
        // bar-2 copy at column 16 still shows 1, so the two cells change separately.
        repeat.performClick();
        repeat.performClick();
        assertEquals("2", text(cell(drum, 0, 5)));
        assertEquals("1", text(cell(drum, 16, 5)));
    }

    @Test
    public void aSavedPatternIsPlaybackJsonAndTheSaveRefusesNoName() {
        DrumbeatActivity drum = open();
        // 3 beats, then taps on cell (7,4) in and out of repeat mode; it ends at volume 2 with a
        // hit count of 2, the values read back below.
        beats(drum, 3);
        drum.findViewById(R.id.btn_repetition).performClick();
        tap(drum, 7, 4, 2);
        drum.findViewById(R.id.btn_repetition).performClick();
        tap(drum, 7, 4, 2);
        saveAs(drum, "mix");

        // The file holds Playback JSON: knobble 1 and metronome 3, matching one bar and 3 beats,
        // the kit name, and arr[row][col] as {volume, hits} over 12 columns; no tempo is written.
        Playback saved = new Gson().fromJson(com.sybelia.metronome.utils.FileUtils.getText(
                cache("mix.txt").getPath()), Playback.class);
        assertEquals(1, (int) saved.getKnobble());
        assertEquals(3, (int) saved.getMetronome());
        assertEquals("dance", saved.getTonecolourPackage());
        assertEquals(12, saved.getArr()[0].length);
        assertEquals(2, saved.getArr()[4][7][0]);
        assertEquals(2, saved.getArr()[4][7][1]);
        assertFalse(com.sybelia.metronome.utils.FileUtils.getText(cache("mix.txt").getPath()).contains("bpm"));

        // An empty name keeps the dialog open; cancel writes nothing.
        Dialog dialog = saveAs(drum, "");
        // An empty name is refused with a toast and the dialog stays open.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Only mix.txt is in the cache dir, so neither the refused save nor the cancel wrote a
        // file.
        assertEquals(1, app.getExternalCacheDir().list((dir, name) -> name.endsWith(".txt")).length);

        // Leaving the list without a choice changes nothing.
        drum.findViewById(R.id.btn_playback).performClick();
        // btn_return leaves the list without picking a pattern.
        FileActivity files = screen(drum, FileActivity.class);
        files.findViewById(R.id.btn_return).performClick();
        answer(drum, files);
        assertEquals(12, columns(drum));
        // The grid keeps 12 columns and the cell set at (7,4).
        assertNotEquals(shade(0, 7), background(cell(drum, 7, 4)));
    }
}
