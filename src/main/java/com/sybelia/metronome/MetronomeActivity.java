/*
 * Runs a full-screen metronome page. Tempo and beats per bar arrive as intent extras, can be
 * changed with minus, plus, random and a RadioGroup, and go back to the caller with result code
 * 202 when the return button is pressed. Checking button2 starts a background loop that plays the
 * tick sample on the first beat of each bar and the tock sample on the rest, through a SoundPool
 * loaded in initSound. Unchecking button2, or onDestroy, stops the loop.
 */
package com.sybelia.metronome;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybelia.metronome2.R;

import java.util.HashMap;
import java.util.Random;

public class MetronomeActivity extends AppCompatActivity {

    private TextView bmp_value;
    private RadioGroup radioGroup;
    private CheckBox button2;
    /**
     * Defaults are 100 BPM and 3 beats per bar; init replaces them with the intent extras.
     */
    private int currentBpm = 100, currentMetronome = 3;
    private Random random = new Random();
    private SoundPool sp;
    private HashMap<Integer, Integer> soundData;
    /**
     * Set by the SoundPool load callback; the play loop does not run while it is false.
     */
    private boolean isLoaded = false;
    private volatile int playRound;//counts the starts of playMetronome

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metronome);
        init();
        initData();
    }

    void init() {
        bmp_value = findViewById(R.id.bmp_value);
        radioGroup = findViewById(R.id.radio_group);
        button2 = findViewById(R.id.button2);
        Intent i = getIntent();
        // The extras use the "currentBmp" key spelling, and the return button writes the same keys
        // back.
        currentBpm = i.getIntExtra("currentBmp", 100);
        currentMetronome = i.getIntExtra("currentMetronome", 3);
        findViewById(R.id.btn_return).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent();
                        i.putExtra("currentBmp", currentBpm);
                        i.putExtra("currentMetronome", currentMetronome);
                        // Result code 202 carries both keys. button2 is unchecked before finish so
                        // the play loop ends.
                        setResult(202, i);
                        button2.setChecked(false);
                        finish();
                    }
                });

        findViewById(R.id.text_minus).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tempo stays within 20 to 400: minus stops at 20 and plus stops at 400.
                        if (currentBpm <= 20) return;
                        bmp_value.setText("" + --currentBpm);
                    }
                });

        findViewById(R.id.text_add).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (currentBpm >= 400) return;
                        bmp_value.setText("" + ++currentBpm);
                    }
                });

        findViewById(R.id.button1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // nextInt(380) gives 0 to 379, so the random tempo is 20 to 399.
                        currentBpm = random.nextInt(380) + 20;
                        bmp_value.setText("" + currentBpm);
                    }
                });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button's tag must be a numeric string; it becomes the beats per bar.
                currentMetronome = Integer.valueOf((String) group.findViewById(checkedId).getTag());
            }
        });

        button2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check starts playback; an uncheck ends the running loop through its
                // button2 test.
                if (isChecked) {
                    playMetronome();
                }
            }
        });
    }

    void initData() {
        // The radio child picked is (currentMetronome - 1) % 2, so 3 gives index 0 and 4 gives
        // index 1. Checking it, if it was not already checked, fires the group listener, which
        // resets currentMetronome from that button's tag.
        bmp_value.setText("" + currentBpm);
        ((RadioButton) radioGroup.getChildAt((currentMetronome - 1) % 2)).setChecked(true);
        initSound();
    }

    public void initSound() {
        // One SoundPool is reused; on a repeat call soundData is cleared and both samples are
        // loaded again.
        if (sp == null) {
            // 创建一个SoundPool, 最多容纳2个音频流
            sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
        if (soundData == null) {
            soundData = new HashMap<Integer, Integer>();
        } else {
            soundData.clear();
        }

        // Key 0 holds the tick sample and key 1 the tock sample; playSound looks up the loaded ids
        // by these keys.
        soundData.put(0, sp.load(this, R.raw.tick, 1));
        soundData.put(1, sp.load(this, R.raw.tock, 1));
        // The load callback sets isLoaded, which the play loop checks before every beat.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                isLoaded = true;
            }
        });
    }

    void playMetronome() {
        // Playback runs off the UI thread. The loop re-reads button2, isLoaded and currentBpm each
        // tick, so tempo changes apply live. A later start ends this thread, so an uncheck and a
        // check within one click leave one thread playing.
        int round = ++playRound;
        new Thread(() -> {
            int i = 0;
            while (button2.isChecked() && isLoaded && round == playRound) {
                try {
                    // Sleeps one beat. At 100 BPM that is 60000 / 100 = 600 ms per click.
                    Thread.sleep((long) (60 * 1000f / currentBpm));
                    // i counts beats from 0, so with 3 beats per bar, beats 0, 3 and 6 get the
                    // tick and the rest get the tock. The first sound comes one beat after start.
                    if (i % currentMetronome == 0) {
                        playSound(0, 1, 3);
                    } else {
                        playSound(1, 1, 3);
                    }
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void playSound(int sound, int number, int mode) {
        // Mode 3, as playMetronome passes it, gives 3 × 0.2 + 0.4 = 1.0, full volume on both
        // channels. play then uses priority 1, no loop and normal rate.
        float volume = (mode * 0.2f + 0.4f);
        sp.play(soundData.get(sound), volume, volume, 1, 0, 1.0f);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the playback thread however the screen closes, then frees the samples.
        button2.setChecked(false);
        sp.release();
    }
}
