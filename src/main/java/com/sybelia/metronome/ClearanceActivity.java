package com.sybelia.metronome;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.sybelia.metronome.databinding.ActivityClearanceBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 节拍训练: each level shows three rhythms and plays one of them over a bar of four beats; the
 * button under the rhythm that was played passes the level. Progress is kept per difficulty.
 */
public class ClearanceActivity extends AppCompatActivity {

    /**
     * The metronome's subdivisions (noteIndex 1..15, as in Metronome); 1 is a sounded tick.
     */
    private static final int[][] PATTERNS = {{1}, {1, 1}, {0, 1}, {1, 1, 1}, {0, 1, 1}, {1, 0, 1},
            {1, 1, 0}, {0, 1, 0}, {1, 1, 1, 1}, {0, 1, 0, 1}, {0, 1, 1, 1}, {1, 0, 1, 1}, {1, 0, 0, 1},
            {1, 1, 0, 1}, {1, 1, 0, 0}};
    /**
     * Rhythms offered per difficulty: up to two ticks a beat, up to three, all.
     */
    private static final int[] POOL_SIZES = {3, 8, 15};
    private static final String[] TITLES = {"简单", "普通", "困难"};
    private static final int BEATS = 4;
    private static final int BEAT_MS = 750;

    private ActivityClearanceBinding mBinding;
    private int difficulty;
    private int level;
    /**
     * noteIndex shown in content_one..three.
     */
    private final int[] choices = new int[3];
    private int answer;
    private SoundPool soundPool;
    private int beatSound;
    private int noteSound;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityClearanceBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        difficulty = getIntent().getIntExtra("difficulty", 0);

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        beatSound = soundPool.load(this, R.raw.tock, 1);
        noteSound = soundPool.load(this, R.raw.qingkuaiban1_0, 1);

        mBinding.btnToolbarBack.setOnClickListener(view -> finish());
        mBinding.butOne.setOnClickListener(view -> answer(0));
        mBinding.butTwo.setOnClickListener(view -> answer(1));
        mBinding.butThree.setOnClickListener(view -> answer(2));
        mBinding.butAnew.setOnClickListener(view -> play());
        initLevel();
    }

    /**
     * The level's rhythms come from a seed, so a level is the same each time it is played.
     */
    private void initLevel() {
        level = getLevel();
        mBinding.tvTitle.setText(TITLES[difficulty] + " 第" + (level + 1) + "关");
        Random random = new Random(difficulty * 100000L + level);
        List<Integer> pool = new ArrayList<>();
        for (int i = 1; i <= POOL_SIZES[difficulty]; i++) {
            pool.add(i);
        }
        Collections.shuffle(pool, random);
        ImageView[] contents = {mBinding.contentOne, mBinding.contentTwo, mBinding.contentThree};
        for (int i = 0; i < contents.length; i++) {
            choices[i] = pool.get(i);
            contents[i].setImageResource(getResources().getIdentifier("xifen4_" + choices[i], "drawable", getPackageName()));
        }
        answer = random.nextInt(contents.length);
        play();
    }

    /**
     * One bar: a click on each beat and the answer's rhythm over it, starting after one beat.
     */
    private void play() {
        handler.removeCallbacksAndMessages(null);
        int[] pattern = PATTERNS[choices[answer] - 1];
        int tickMs = BEAT_MS / pattern.length;
        for (int beat = 1; beat <= BEATS; beat++) {
            handler.postDelayed(() -> soundPool.play(beatSound, 1, 1, 1, 0, 1), beat * BEAT_MS);
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i] == 1) {
                    handler.postDelayed(() -> soundPool.play(noteSound, 1, 1, 1, 0, 1), beat * BEAT_MS + i * tickMs);
                }
            }
        }
    }

    private void answer(int slot) {
        if (slot == answer) {
            saveLevel(level + 1);
            Toast.makeText(this, "回答正确", Toast.LENGTH_SHORT).show();
            initLevel();
        } else {
            Toast.makeText(this, "回答错误，再听一遍", Toast.LENGTH_SHORT).show();
            play();
        }
    }

    private int getLevel() {
        switch (difficulty) {
            case 1:
                return SPUtils.getLevelNormal(this);
            case 2:
                return SPUtils.getLevelHard(this);
            default:
                return SPUtils.getLevelEasy(this);
        }
    }

    private void saveLevel(int value) {
        switch (difficulty) {
            case 1:
                SPUtils.saveLevelNormal(this, value);
                break;
            case 2:
                SPUtils.saveLevelHard(this, value);
                break;
            default:
                SPUtils.saveLevelEasy(this, value);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }
}
