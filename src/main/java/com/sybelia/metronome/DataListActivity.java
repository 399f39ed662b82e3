/*
 * Builds one RecyclerView screen. onCreate picks its title and adapter once, from the intent
 * extra. Beat and recording lists are read from LitePal by their type column, and the sound list
 * is built in memory. showEmpty swaps the empty image and the list as a pair, both at start and
 * when an adapter reports it has run out of rows. Only the adapters kept in fields get a result or
 * a release call when the activity ends.
 */
package com.sybelia.metronome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sybelia.metronome.core.adapter.BeatAdapter;
import com.sybelia.metronome.core.adapter.RecordAdapter;
import com.sybelia.metronome.core.adapter.SoundEffectsAdapter;
import com.sybelia.metronome.core.bean.BeatModelBean;
import com.sybelia.metronome.core.bean.RecordlBean;
import com.sybelia.metronome.databinding.ActivityDataListBinding;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * One list per key_data_list: 200 sound effects, 201 my beats, 202 recordings, 203 default beats.
 * The sound list returns the chosen style to SettingActivity.
 */
public class DataListActivity extends AppCompatActivity {

    private ActivityDataListBinding mBinding;
    /**
     * Non-null only for the sound list; finish and onDestroy use it as the sign that this screen
     * is the sound list.
     */
    private SoundEffectsAdapter mSoundEffectsAdapter;
    /**
     * Non-null only for the recording list, so onDestroy releases it only then.
     */
    private RecordAdapter mRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityDataListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.btnToolbarBack.setOnClickListener(view -> finish());
        mBinding.rclDataList.setLayoutManager(new LinearLayoutManager(this));

        // Any key other than 200, 202 or 203, including a missing extra (which reads as 201),
        // falls through to the user's beats.
        switch (getIntent().getIntExtra("key_data_list", 201)) {
            case 200:
                mBinding.toolbar.tvTitle.setText("音效");
                // The current style id comes from the caller, or 571 (the first sound) when
                // absent, so the adapter can mark it.
                mSoundEffectsAdapter = new SoundEffectsAdapter(this, getSoundEffects(),
                        getIntent().getIntExtra("key_metronome_style", 571));
                mBinding.rclDataList.setAdapter(mSoundEffectsAdapter);
                // The sound list always has rows, since getSoundEffects adds at least six entries.
                showEmpty(false);
                break;
            case 202:
                mBinding.toolbar.tvTitle.setText("我的录音");
                List<RecordlBean> records = LitePal.where("type = ?", "202").find(RecordlBean.class);
                mRecordAdapter = new RecordAdapter(this, records);
                // The listener only ever switches to the empty view; the adapter decides when its
                // rows have run out.
                mRecordAdapter.setOnEmptyValueListener(() -> showEmpty(true));
                mBinding.rclDataList.setAdapter(mRecordAdapter);
                showEmpty(records.isEmpty());
                break;
            case 203:
                mBinding.toolbar.tvTitle.setText("默认节拍");
                initBeatList("203");
                break;
            default:
                mBinding.toolbar.tvTitle.setText("我的节拍");
                initBeatList("201");
                break;
        }
    }

    private void initBeatList(String type) {
        // The type string picks saved beats (201) or default beats (203) from the same table.
        List<BeatModelBean> beats = LitePal.where("type = ?", type).find(BeatModelBean.class);
        BeatAdapter adapter = new BeatAdapter(this, beats);
        adapter.setOnEmptyValueListener(() -> showEmpty(true));
        mBinding.rclDataList.setAdapter(adapter);
        showEmpty(beats.isEmpty());
    }

    /**
     * Exactly one of the image and the list is visible, and GONE rather than INVISIBLE means the
     * hidden one takes no space.
     */
    private void showEmpty(boolean empty) {
        mBinding.ivEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mBinding.rclDataList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * The 18 click sounds, style id 571..588 with its name; past the sixth only once the app is rated,
     * as in TonecolourActivity.
     */
    private ArrayList<String[]> getSoundEffects() {
        String[] names = {"轻快板", "机械", "中茵栋", "重快板", "电报音", "轻琴音", "轻茵栋", "中琴音", "冬缸鼓",
                "轻鼓音", "架子鼓", "牛铃音", "中快板", "啄木鸟", "滴滴音", "哒哒音", "石中音", "深沉音"};
        ArrayList<String[]> soundEffects = new ArrayList<>();
        // Unrated, count is 6, so ids stop at 576; rated, all 18 give 571..588. Each entry is {id
        // as string, name}, e.g. index 2 gives {"573", names[2]}.
        int count = SPUtils.getPinFen(this) ? names.length : 6;
        for (int i = 0; i < count; i++) {
            soundEffects.add(new String[]{String.valueOf(571 + i), names[i]});
        }
        return soundEffects;
    }

    @Override
    public void finish() {
        // Every way out of the sound list (back arrow or back key) returns the chosen style.
        if (mSoundEffectsAdapter != null) {
            // The style is read at finish time, so the result holds the last pick made in the
            // list, not the style passed in.
            setResult(RESULT_OK, new Intent().putExtra("key_metronome_style", mSoundEffectsAdapter.getMetronomeStyle()));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is tied to the adapters kept in fields; the beat list's adapter is a local and
        // gets no release call here.
        if (mSoundEffectsAdapter != null) {
            mSoundEffectsAdapter.release();
        }
        if (mRecordAdapter != null) {
            mRecordAdapter.release();
        }
    }
}
