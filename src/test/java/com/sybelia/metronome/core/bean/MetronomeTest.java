/*
 * Robolectric tests for Metronome's tick timing, BeatModel storage and the back key on three
 * dialogs. The metronome tests find its looper thread by comparing ShadowLooper's loopers before
 * and after construction. They pause that looper, then advance its clock with idleFor so each tick
 * runs at a known time. A listener records every onPlay call, either as an on/off flag or as the
 * current beat. This checks the patterns for each noteIndex, a subdivision change while playing,
 * and a stop that arrives from another thread mid-tick.
 */
package com.sybelia.metronome.core.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;

import com.google.gson.Gson;
import com.sybelia.metronome.core.dialog.PickBeatNoteDialog;
import com.sybelia.metronome.core.dialog.SaveDialog;
import com.sybelia.metronome.core.dialog.TipDialog;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MetronomeTest {

    @Test
    public void eachNoteIndexTicksItsPatternInItsShareOfTheBeat() {
        // Entry i is the expected onPlay sequence for noteIndex i+1, with 1 for onPlay(true) and 0
        // for onPlay(false); noteIndex 3, for example, gives {0, 1}: a silent tick, then a
        // sounding one.
        int[][] patterns = {{1}, {1, 1}, {0, 1}, {1, 1, 1}, {0, 1, 1}, {1, 0, 1}, {1, 1, 0}, {0, 1, 0},
                {1, 1, 1, 1}, {0, 1, 0, 1}, {0, 1, 1, 1}, {1, 0, 1, 1}, {1, 0, 0, 1}, {1, 1, 0, 1}, {1, 1, 0, 0}};
        Set<Looper> before = new HashSet<>(ShadowLooper.getAllLoopers());
        Metronome metronome = new Metronome();
        Looper thread = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The looper not in the earlier set belongs to the new Metronome; if several appeared,
            // the last one found is kept.
            if (!before.contains(looper)) thread = looper;
        }
        // While paused, ticks run only when the test advances the clock, so their timing is exact.
        shadowOf(thread).pause();
        List<Integer> ticks = new ArrayList<>();
        metronome.setPlayingStateListener(new Metronome.MetronomePlayingStateListener() {
            @Override
            public void onPlay(boolean isOn) {
                ticks.add(isOn ? 1 : 0);
            }

            @Override
            public void onStop() {
            }
        });
        for (int i = 0; i < patterns.length; i++) {
            BeatModel model = new BeatModel();
            model.setBpm(100);
            model.setNoteIndex(i + 1);
            metronome.setBeatModel(model);
            // A beat is 600 ms at 100 bpm, shared by the pattern's ticks.
            int delay = 600 / patterns[i].length;
            // Integer division applies: three ticks give 200 ms each, four give 150.
            assertEquals(delay, metronome.getDelay());
            ticks.clear();
            metronome.play();
            // The first tick runs at play() and one more after each delay, so length-1 delays
            // cover one whole beat; for three ticks at 200 ms, 400 ms runs ticks at 0, 200 and
            // 400.
            shadowOf(thread).idleFor(Duration.ofMillis(delay * (patterns[i].length - 1)));
            assertEquals(Arrays.toString(patterns[i]), ticks.toString());
            // After the last tick of the first beat, the counter already reads 2.
            assertEquals(2, metronome.getBeat());
            // Stopping between patterns sets the beat back to 0, so each pattern starts from beat
            // 1.
            metronome.stop();
        }
        shadowOf(thread).unPause();
        metronome.release();
    }

    /** The looper of the metronome thread that was started after before was taken, paused. */
    private static Looper pausedNewThread(Set<Looper> before) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (!before.contains(looper)) {
                shadowOf(looper).pause();
                return looper;
            }
        }
        // With no new looper, null comes back and the caller's shadowOf fails.
        return null;
    }

    @Test
    public void aShorterSubdivisionSetWhilePlayingTicksOn() {
        Set<Looper> before = new HashSet<>(ShadowLooper.getAllLoopers());
        Metronome metronome = new Metronome();
        Looper thread = pausedNewThread(before);
        List<Integer> ticks = new ArrayList<>();
        metronome.setPlayingStateListener(new Metronome.MetronomePlayingStateListener() {
            @Override
            public void onPlay(boolean isOn) {
                ticks.add(metronome.getBeat());
            }

            @Override
            public void onStop() {
            }
        });
        BeatModel model = new BeatModel();
        model.setBpm(60);
        // At 60 bpm a beat is 1000 ms; noteIndex 9 is four sounding ticks, 250 ms apart.
        model.setNoteIndex(9);
        metronome.setBeatModel(model);
        metronome.play();
        // Three of the four 250 ms ticks of beat 1.
        shadowOf(thread).idleFor(Duration.ofMillis(500));
        // The screen's model, which the service shares, gets two ticks a beat; a tempo change
        // applies it.
        model.setNoteIndex(2);
        metronome.setConfig(60);
        shadowOf(thread).idleFor(Duration.ofMillis(1250));
        // Three ticks before the switch, then two more still in beat 1, then beat 2. Ticking must
        // go on after the shorter pattern takes over, with no beat skipped.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 2), ticks);
        metronome.stop();
        metronome.release();
    }

    @Test
    public void stopWhileATickRunsEndsTheTicking() {
        Set<Looper> before = new HashSet<>(ShadowLooper.getAllLoopers());
        Metronome metronome = new Metronome();
        Looper thread = pausedNewThread(before);
        List<Integer> ticks = new ArrayList<>();
        // stop() runs on a thread of its own, as if it came from the screen while the metronome
        // thread is busy.
        Thread ui = new Thread(metronome::stop);
        metronome.setPlayingStateListener(new Metronome.MetronomePlayingStateListener() {
            @Override
            public void onPlay(boolean isOn) {
                ticks.add(metronome.getBeat());
                if (ticks.size() == 1) {
                    // The screen's stop comes while this tick runs.
                    ui.start();
                    try {
                        // The bounded wait keeps the tick from hanging if stop() blocks until the
                        // tick returns; the later join() then waits for stop() to finish.
                        ui.join(200);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onStop() {
            }
        });
        metronome.play();
        // Runs only the tick that is due at once, with the stop racing inside it.
        shadowOf(thread).idle();
        try {
            ui.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Two seconds of looper time give any tick still queued a chance to run.
        shadowOf(thread).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(1), ticks);
        assertFalse(metronome.isPlaying());
        // Exactly one tick ran, and stop left the metronome idle with its beat reset to 0.
        assertEquals(0, metronome.getBeat());
        metronome.release();
    }

    @Test
    public void beatModelComesBackWholeFromItsJsonInThePrefs() {
        Application app = RuntimeEnvironment.getApplication();
        BeatModel model = new BeatModel(4, 10, 96, 5, new int[]{3, 0, 2, 1, 1}, 580, 2);
        model.setOpenVibrator(true);
        model.setOpenFlashLight(true);
        model.setStressColorOpen(false);
        model.setKnobbleCountOpen(false);
        Gson gson = new Gson();
        // Stored as JSON under the key the test reads back, using the same Gson on both sides.
        SharedPreferencesUtil.getInstance(app).putData("key_beat_model", gson.toJson(model));

        BeatModel back = gson.fromJson(SharedPreferencesUtil.getInstance(app).getString("key_beat_model", ""), BeatModel.class);
        // The asserts after compare check fields one by one, the sound-style array element by
        // element.
        assertTrue(back.compare(model));
        assertArrayEquals(new int[]{3, 0, 2, 1, 1}, back.getBeatSoundStyle());
        assertEquals(580, back.getMetronomeStyle());
        assertEquals(2, back.getShoutTake());
        // isBeatColorOpen was not set here, yet must come back true.
        assertTrue(back.isOpenVibrator() && back.isOpenFlashLight() && back.isBeatColorOpen());
        assertFalse(back.isStressColorOpen() || back.isKnobbleCountOpen());
    }

    @Test
    public void backKeyOnEachDialogIsItsCancel() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> cancelled = new ArrayList<>();
        TipDialog tip = TipDialog.newInstance("?", null, "ok");
        SaveDialog save = SaveDialog.newInstance("save", "name");
        PickBeatNoteDialog pick = PickBeatNoteDialog.newInstance(4, 1, 1);
        // Callers set the listeners after show().
        show(host, tip, save, pick);
        tip.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onCancel(TipDialog dialog) {
                cancelled.add("tip");
            }

            @Override
            public void onRight(TipDialog dialog) {
            }
        });
        save.setOnClickListener(new SaveDialog.OnClickListener() {
            @Override
            public void onCancel(SaveDialog dialog) {
                cancelled.add("save");
            }

            @Override
            public void onRight(SaveDialog dialog, Editable editable) {
            }
        });
        pick.setOnPickValueListener(new PickBeatNoteDialog.OnPickValueListener() {
            @Override
            public void onCancel(PickBeatNoteDialog dialog) {
                cancelled.add("pick");
            }

            @Override
            public void onRight(PickBeatNoteDialog dialog, int numBeat, int note, int noteIndex) {
            }
        });
        for (DialogFragment dialog : new DialogFragment[]{tip, save, pick}) {
            // An outside touch does not cancel; the back key does.
            assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
            // Each back press must reach that dialog's onCancel and remove the fragment once the
            // main looper runs the dismissal.
            dialog.getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
        }
        // Each cancel fired once, in the same order as the loop.
        assertEquals(Arrays.asList("tip", "save", "pick"), cancelled);
    }

    /**
     * Shows every dialog, then idles once so all transactions commit and each getDialog() is
     * non-null.
     */
    private static void show(FragmentActivity host, DialogFragment... dialogs) {
        for (DialogFragment dialog : dialogs) {
            dialog.show(host.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
