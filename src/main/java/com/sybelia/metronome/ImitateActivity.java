/*
 * Runs one level at a time. initLevel derives a four-beat pad pattern from the level number, play
 * animates and sounds it through delayed Handler posts, and tap collects the user's four pads and
 * compares them. The playing flag shuts out taps until the last post clears the marks, while
 * inputCount, tries and input are the state shared between play and tap. A pass stores the best
 * star count per level through LitePal and opens a dialog whose buttons both restart through
 * initLevel.
 */
package com.sybelia.metronome;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sybelia.metronome.core.bean.ImitateBean;
import com.sybelia.metronome.databinding.ActivityImitateBinding;
import com.sybelia.metronome.databinding.DialogImitateNextLevelBinding;

import org.litepal.LitePal;

import java.util.List;
import java.util.Random;

/**
 * 听音模仿: a level plays four beats, each on the snare (jungu) or the cymbal (diaochan), and the
 * user taps them back on the two pads. An exact copy passes with 3 stars on the first try, 2 on
 * the second and 1 after that.
 */
public class ImitateActivity extends AppCompatActivity {

    /**
     * Package-visible; the next-level button is hidden once lvValue reaches it.
     */
    static final int MAX_LEVEL = 30;
    private static final int BEATS = 4;
    private static final int BEAT_MS = 600;
    /**
     * Pad ids double as pattern values and as indexes into padSounds (slot 0 unused), while pad -
     * 1 indexes the circle and line columns.
     */
    private static final int JUNGU = 1;
    private static final int DIAOCHAN = 2;

    private ActivityImitateBinding mBinding;
    /**
     * The 1-based level number, from the lvValue extra or 1, which also seeds the pattern.
     */
    private int lvValue;
    private final int[] pattern = new int[BEATS];
    private final int[] input = new int[BEATS];
    /**
     * Pads tapped so far in the current attempt, 0..3 between taps; it is also the beat whose
     * circle the next tap lights.
     */
    private int inputCount;
    /**
     * Completed four-tap attempts on this level, reset only by initLevel, so a replay after a
     * wrong answer keeps counting.
     */
    private int tries;
    /**
     * True from the start of play until its final post; taps are ignored meanwhile.
     */
    private boolean playing;
    /**
     * [beat][pad - 1]: the circles of each beat and the lines leading to it (none for beat 1).
     */
    private ImageView[][] circles;
    private ImageView[][] lines;
    private SoundPool soundPool;
    private final int[] padSounds = new int[3];
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityImitateBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        lvValue = getIntent().getIntExtra("lvValue", 1);
        circles = new ImageView[][]{{mBinding.circle11, mBinding.circle12}, {mBinding.circle21, mBinding.circle22},
                {mBinding.circle31, mBinding.circle32}, {mBinding.circle41, mBinding.circle42}};
        // Row 0 is null because beat 1 has no line leading in; mark and clearMarks skip it.
        lines = new ImageView[][]{null, {mBinding.line21, mBinding.line22},
                {mBinding.line31, mBinding.line32}, {mBinding.line41, mBinding.line42}};

        // The pads use the default (jazz) kit's samples.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        padSounds[JUNGU] = soundPool.load(this, R.raw.jazz05, 1);
        padSounds[DIAOCHAN] = soundPool.load(this, R.raw.jazz01, 1);

        mBinding.btnToolbarBack.setOnClickListener(view -> finish());
        mBinding.jungu.setOnClickListener(view -> tap(JUNGU));
        mBinding.diaochan.setOnClickListener(view -> tap(DIAOCHAN));
        mBinding.butAnew.setOnClickListener(view -> play());
        initLevel();
    }

    /**
     * The pattern comes from the level number, so a level is the same each time.
     */
    private void initLevel() {
        mBinding.tvTitle.setText("第" + lvValue + "关");
        Random random = new Random(lvValue);
        for (int i = 0; i < BEATS; i++) {
            // nextInt(2) + 1 yields only JUNGU (1) or DIAOCHAN (2).
            pattern[i] = random.nextInt(2) + 1;
        }
        tries = 0;
        play();
    }

    /**
     * Shows and sounds the pattern beat by beat, then clears it for the user's turn.
     */
    private void play() {
        // Dropping pending posts first keeps a replay from overlapping the marks and sounds of an
        // earlier run.
        handler.removeCallbacksAndMessages(null);
        playing = true;
        // A replay discards any taps already made in the attempt.
        inputCount = 0;
        clearMarks();
        for (int i = 0; i < BEATS; i++) {
            final int beat = i;
            // Beat i shows at (i + 1) * 600 ms, so the four beats land at 600, 1200, 1800 and 2400
            // ms.
            handler.postDelayed(() -> mark(beat, pattern[beat]), (i + 1) * BEAT_MS);
        }
        // At 3000 ms the marks clear and taps are accepted.
        handler.postDelayed(() -> {
            playing = false;
            clearMarks();
        }, (BEATS + 1) * BEAT_MS);
    }

    private void tap(int pad) {
        if (playing) {
            return;
        }
        input[inputCount] = pad;
        mark(inputCount, pad);
        inputCount++;
        if (inputCount < BEATS) {
            return;
        }
        inputCount = 0;
        // Counted before the check, so the passing attempt itself counts.
        tries++;
        for (int i = 0; i < BEATS; i++) {
            if (input[i] != pattern[i]) {
                Toast.makeText(this, "不对哦，再听一遍", Toast.LENGTH_SHORT).show();
                play();
                return;
            }
        }
        // tries 1 gives 3 stars, 2 gives 2, and 3 or more gives 1 through the max.
        int score = Math.max(1, 4 - tries);
        saveScore(score);
        showNextLevelDialog(score);
    }

    private void mark(int beat, int pad) {
        // Playback and the user's taps share this routine, so both sound the pad and light its
        // circle for that beat.
        soundPool.play(padSounds[pad], 1, 1, 1, 0, 1);
        circles[beat][pad - 1].setVisibility(View.VISIBLE);
        if (lines[beat] != null) {
            lines[beat][pad - 1].setVisibility(View.VISIBLE);
        }
    }

    private void clearMarks() {
        for (int i = 0; i < BEATS; i++) {
            for (int pad = 0; pad < 2; pad++) {
                circles[i][pad].setVisibility(View.INVISIBLE);
                if (lines[i] != null) {
                    lines[i][pad].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * One row per level: a new level is saved, an existing one only raised.
     */
    private void saveScore(int score) {
        // Only the first matching row is read, and saveScore inserts a row only when none exists
        // for the level.
        List<ImitateBean> beans = LitePal.where("lvValue = ?", String.valueOf(lvValue)).find(ImitateBean.class);
        if (beans.isEmpty()) {
            new ImitateBean(lvValue, score).save();
        } else if (score > beans.get(0).getScore()) {
            ImitateBean bean = beans.get(0);
            bean.setScore(score);
            bean.save();
        }
    }

    private void showNextLevelDialog(int score) {
        Toast.makeText(this, "获得" + score + "颗星", Toast.LENGTH_SHORT).show();
        DialogImitateNextLevelBinding binding = DialogImitateNextLevelBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.setContentView(binding.getRoot());
        // At MAX_LEVEL only the replay button remains.
        binding.nextLevel.setVisibility(lvValue < MAX_LEVEL ? View.VISIBLE : View.GONE);
        binding.nextLevel.setOnClickListener(view -> {
            dialog.dismiss();
            // The level number changes only here, and only below MAX_LEVEL, since the button is
            // hidden otherwise.
            lvValue++;
            initLevel();
        });
        binding.replayLevel.setOnClickListener(view -> {
            dialog.dismiss();
            initLevel();
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, pending posts would touch views and a released SoundPool after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }
}
