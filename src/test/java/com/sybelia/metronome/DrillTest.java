/*
 * Robolectric tests for the drill tab of MainIndexActivity and the screens its tiles open: the
 * drum machine, the rhythm-training levels per difficulty and the listen-and-imitate levels.
 * Helpers open each screen the way the system would, by taking the intent the previous activity
 * started and building the next activity from it. For the imitate levels, listen() reads the
 * pattern off the screen by checking which first circle of each beat is visible while the looper
 * clock advances. tap() then presses the matching pads, so scores and unlocked levels come from
 * real play. Progress is checked in LitePal ImitateBean rows and in the SPUtils level counters.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.metronome.core.bean.ImitateBean;
import com.sybelia.metronome.core.services.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrillTest {

    /**
     * The agreement flag and the level counters are read and written through this context;
     * Robolectric gives each test a fresh one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The drill tab of the main screen, for a user who accepted the agreement. */
    private MainIndexActivity openDrillTab() {
        com.yyes.utils.SPUtils.saveXieyi(app, true);
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        main.findViewById(R.id.menu_drill).performClick();
        // idleFor(0) runs only tasks that are already due, which lets the tab switch settle
        // without moving the clock.
        idleFor(0);
        return main;
    }

    private static Intent opened(Activity from, Class<?> expected) {
        // Takes the next started intent off the queue and checks its target class before returning
        // it for building.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ActivityController<ListenAndImitateActivity> openLevelList() {
        MainIndexActivity main = openDrillTab();
        main.findViewById(R.id.tingyinmofang).performClick();
        return Robolectric.buildActivity(ListenAndImitateActivity.class,
                opened(main, ListenAndImitateActivity.class)).setup();
    }

    private static ImitateActivity openLevel(Activity list, int position) {
        // The click goes through the list's item click listener; for a locked level that listener
        // shows a toast instead of starting anything (see the listen-and-imitate test).
        shadowOf((ListView) list.findViewById(R.id.imitate_list)).performItemClick(position);
        return Robolectric.buildActivity(ImitateActivity.class, opened(list, ImitateActivity.class)).setup().get();
    }

    /** Watches the pattern being played: the pad of each beat, by the circle lit for it. */
    private static int[] listen(ImitateActivity imitate) {
        // circleN_1 is the first circle of beat N; a visible one is read as the jungu pad and a
        // hidden one as diaochan.
        int[] snareCircles = {R.id.circle1_1, R.id.circle2_1, R.id.circle3_1, R.id.circle4_1};
        // 4 × 600 ms lets all four beats play before the circles are read; the further 600 ms
        // below moves the clock past the end of playback before the caller taps.
        idleFor(4 * 600);
        int[] pads = new int[4];
        for (int beat = 0; beat < 4; beat++) {
            boolean snare = imitate.findViewById(snareCircles[beat]).getVisibility() == View.VISIBLE;
            pads[beat] = snare ? R.id.jungu : R.id.diaochan;
        }
        idleFor(600);
        return pads;
    }

    private static void tap(ImitateActivity imitate, int... pads) {
        for (int pad : pads) {
            imitate.findViewById(pad).performClick();
        }
    }

    private static int[] wrong(int[] pads) {
        // Works on a copy so the caller's pattern stays as read; only beat 1 is switched to the
        // other pad, which makes the answer wrong in exactly one place.
        int[] copy = pads.clone();
        copy[0] = copy[0] == R.id.jungu ? R.id.diaochan : R.id.jungu;
        return copy;
    }

    private static int starRes(View cell, int star) {
        return shadowOf(((ImageView) cell.findViewById(star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drumPadTileStopsAPlayingMetronomeAndOpensTheDrumMachine() {
        // AudioService is built and created by hand; the ibtn_play click then sets the static flag
        // that getIsPlaying() reads, and the service is destroyed at the end of the test.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        main.findViewById(R.id.ibtn_play).performClick();
        idleFor(0);
        assertTrue(AudioService.getIsPlaying());

        main.findViewById(R.id.menu_drill).performClick();
        idleFor(0);
        // The dianyingudian tile stops the playing metronome before it starts DrumbeatActivity.
        main.findViewById(R.id.dianyingudian).performClick();
        idleFor(0);
        assertFalse(AudioService.getIsPlaying());
        opened(main, DrumbeatActivity.class);
        service.destroy();
    }

    @Test
    public void rhythmTrainingTileOpensALevelPerDifficulty() {
        MainIndexActivity main = openDrillTab();
        main.findViewById(R.id.jiepaixunlian).performClick();
        RecreationActivity recreation = Robolectric.buildActivity(RecreationActivity.class,
                opened(main, RecreationActivity.class)).setup().get();

        // bt1 to bt3 send difficulties 0 to 2 in the difficulty extra; with no progress stored,
        // each screen opens on level 1 of its difficulty.
        int[] buttons = {R.id.bt1, R.id.bt2, R.id.bt3};
        String[] titles = {"简单 第1关", "普通 第1关", "困难 第1关"};
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            recreation.findViewById(buttons[difficulty]).performClick();
            Intent intent = opened(recreation, ClearanceActivity.class);
            assertEquals(difficulty, intent.getIntExtra("difficulty", -1));
            ClearanceActivity clearance = Robolectric.buildActivity(ClearanceActivity.class, intent).setup().get();
            assertEquals(titles[difficulty], ((TextView) clearance.findViewById(R.id.tv_title)).getText().toString());
            clearance.findViewById(R.id.btn_toolbar_back).performClick();
            assertTrue(clearance.isFinishing());
        }
        recreation.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(recreation.isFinishing());
    }

    @Test
    public void theRightRhythmAdvancesTheLevelOfItsDifficultyOnly() {
        // Difficulty 1 is the one whose progress SPUtils.getLevelNormal returns; this SPUtils is
        // the class in this package.
        Intent normal = new Intent(app, ClearanceActivity.class).putExtra("difficulty", 1);
        ClearanceActivity clearance = Robolectric.buildActivity(ClearanceActivity.class, normal).setup().get();
        // but_anew plays the bar again: a click on each beat and the rhythm over it.
        SoundPool soundPool = ReflectionHelpers.getField(clearance, "soundPool");
        // 5 × 750 ms lets the bar that plays when the screen opens finish, so after clearPlayed
        // only what but_anew plays is recorded.
        idleFor(5 * 750);
        shadowOf(soundPool).clearPlayed();
        clearance.findViewById(R.id.but_anew).performClick();
        idleFor(5 * 750);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.tock));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.qingkuaiban1_0));

        // A wrong rhythm keeps the level; the right one passes it.
        for (int button : new int[]{R.id.but_one, R.id.but_two, R.id.but_three}) {
            clearance.findViewById(button).performClick();
            // The test does not know which of the three buttons is right, so it tries each in turn
            // and stops once the counter reaches 1; every wrong try before that must show the
            // retry toast.
            if (SPUtils.getLevelNormal(app) == 1) {
                break;
            }
            assertEquals("回答错误，再听一遍", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, SPUtils.getLevelNormal(app));
        assertEquals("普通 第2关", ((TextView) clearance.findViewById(R.id.tv_title)).getText().toString());
        // Only the normal counter moved; the easy and hard counters stay at 0.
        assertEquals(0, SPUtils.getLevelEasy(app));
        assertEquals(0, SPUtils.getLevelHard(app));

        // A new screen built from the same intent reads the stored counter and opens on level 2.
        ClearanceActivity again = Robolectric.buildActivity(ClearanceActivity.class, normal).setup().get();
        assertEquals("普通 第2关", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void listenAndImitateTileScoresACopyAndUnlocksTheNextLevel() {
        ActivityController<ListenAndImitateActivity> controller = openLevelList();
        ListenAndImitateActivity list = controller.get();
        ListView levels = list.findViewById(R.id.imitate_list);
        // The list has 30 levels, and level 2 stays locked until level 1 is passed.
        assertEquals(30, levels.getCount());
        shadowOf(levels).performItemClick(1);
        assertEquals("请先通过上一关", ShadowToast.getTextOfLatestToast());

        ImitateActivity imitate = openLevel(list, 0);
        tap(imitate, listen(imitate));
        // where("1=1") selects every ImitateBean row.
        List<ImitateBean> rows = LitePal.where("1=1").find(ImitateBean.class);
        assertEquals(1, rows.size());
        // A correct copy on the first try scores 3.
        assertEquals(3, rows.get(0).getScore());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // next_level in the result dialog moves the same ImitateActivity on to level 2 without
        // starting a new one.
        dialog.findViewById(R.id.next_level).performClick();
        assertEquals("第2关", ((TextView) imitate.findViewById(R.id.tv_title)).getText().toString());

        // Back in the list: three stars on level 1, and level 2 opens.
        controller.pause().resume();
        // The pause and resume just before make the list reload its rows; the idle lets the posted
        // work run.
        idleFor(100);
        assertEquals(R.drawable.img_star1, starRes(levels.getChildAt(0), R.id.star3));
        assertEquals(View.GONE, levels.getChildAt(1).findViewById(R.id.lock).getVisibility());
        assertEquals(2, openLevel(list, 1).getIntent().getIntExtra("lvValue", 0));

        // The 3-star cell reused for a 1-star level shows one star only.
        new ImitateBean(2, 1).save();
        controller.pause().resume();
        idleFor(100);
        // Passing the first row's view, which shows three stars, as convertView makes the adapter
        // reuse it for the new row. The star images then show that the reused cell has been reset
        // to the new row's score.
        View reused = levels.getAdapter().getView(1, levels.getChildAt(0), levels);
        assertEquals(R.drawable.img_star1, starRes(reused, R.id.star1));
        assertEquals(R.drawable.img_star2, starRes(reused, R.id.star2));
    }

    @Test
    public void replayingALevelRaisesItsScoreAndNeverLowersIt() {
        // The asserts below show the scoring: a correct copy scores 3 on the first try, 2 on the
        // second and 1 on the third.
        ImitateActivity imitate = openLevel(openLevelList().get(), 0);
        // Second try: 2 stars, saved as a new row.
        tap(imitate, wrong(listen(imitate)));
        // A wrong copy and then a right one is a second try, stored as score 2.
        tap(imitate, listen(imitate));
        List<ImitateBean> rows = LitePal.where("lvValue = ?", "1").find(ImitateBean.class);
        assertEquals(2, rows.get(0).getScore());

        // First try on replay: 3 stars raise it.
        ShadowDialog.getLatestDialog().findViewById(R.id.replay_level).performClick();
        // replay_level restarts the same level, and a correct first try scores 3.
        tap(imitate, listen(imitate));
        // Third try on replay: 1 star leaves it.
        ShadowDialog.getLatestDialog().findViewById(R.id.replay_level).performClick();
        // Two wrong copies before the right one make a third try, which scores 1.
        tap(imitate, wrong(listen(imitate)));
        tap(imitate, wrong(listen(imitate)));
        tap(imitate, listen(imitate));
        assertEquals("获得1颗星", ShadowToast.getTextOfLatestToast());

        rows = LitePal.where("lvValue = ?", "1").find(ImitateBean.class);
        // There is one row per level: a higher score replaces the stored one, and a lower score
        // leaves it.
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getScore());
    }
}
