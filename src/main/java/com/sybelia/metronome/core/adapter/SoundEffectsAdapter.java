/*
 * Lists the metronome sounds to choose from. Each entry is a String array whose element [0] is a
 * numeric style key and element [1] its label; the row whose key equals mMetronomeStyle is
 * checked. The constructor loads 18 raw sounds into a SoundPool, mapped from keys 571 to 588 to
 * their load ids. A click selects that style. If AudioService is playing, it broadcasts state 106
 * with the new style; otherwise it broadcasts 101 and previews the sound from the pool. release()
 * frees the pool and clears the map, and the next preview reloads them.
 */
package com.sybelia.metronome.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.databinding.RclDataListSoundEffectBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundEffectsAdapter extends RecyclerView.Adapter<SoundEffectsAdapter.ViewHolder> {

    /**
     * Element [0] of each array is parsed with Integer.parseInt on bind and click, so it must hold
     * a decimal integer.
     */
    private final ArrayList<String[]> mSoundEffects;
    private int mMetronomeStyle;// 音效
    @NonNull
    private final Context mContext;
    /**
     * Null until initSound runs and again after release().
     */
    private SoundPool soundPool;
    /**
     * Maps each style key to the sound id that SoundPool.load returned for it.
     */
    private Map<Integer, Integer> map = new HashMap<>();

    public SoundEffectsAdapter(@NonNull Context context, ArrayList<String[]> soundEffects, final int metronomeStyle) {
        this.mSoundEffects = soundEffects;
        this.mMetronomeStyle = metronomeStyle;
        this.mContext = context;
        initSound();
    }

    /**
     * Loads only while the pool is null, so repeat calls reuse the loaded sounds.
     */
    private void initSound() {
        if (soundPool == null) {
            // Up to 18 streams at once on the music stream, with source quality 0.
            soundPool = new SoundPool(18, AudioManager.STREAM_MUSIC, 0);
            map.put(571, soundPool.load(mContext, R.raw.qingkuaiban1_0, 1));
            map.put(572, soundPool.load(mContext, R.raw.jixie2_0, 1));
            map.put(573, soundPool.load(mContext, R.raw.zhongyindong3_0, 1));
            map.put(574, soundPool.load(mContext, R.raw.zhongkuaiban4_0, 1));
            map.put(575, soundPool.load(mContext, R.raw.dianbaoyin5_0, 1));
            map.put(576, soundPool.load(mContext, R.raw.qingqinyin6_0, 1));
            map.put(577, soundPool.load(mContext, R.raw.qingyindong7_0, 1));
            map.put(578, soundPool.load(mContext, R.raw.zhongqinyin8_0, 1));
            map.put(579, soundPool.load(mContext, R.raw.donggangu9_0, 1));
            map.put(580, soundPool.load(mContext, R.raw.qingguyin10_0, 1));
            map.put(581, soundPool.load(mContext, R.raw.jiazigu11_0, 1));
            map.put(582, soundPool.load(mContext, R.raw.niulingyin12_0, 1));
            map.put(583, soundPool.load(mContext, R.raw.zhongkuaiban13_0, 1));
            map.put(584, soundPool.load(mContext, R.raw.zhuomuniao14_0, 1));
            map.put(585, soundPool.load(mContext, R.raw.didiyin15_0, 1));
            map.put(586, soundPool.load(mContext, R.raw.tatayin16_0, 1));
            map.put(587, soundPool.load(mContext, R.raw.shizhongyin17_0, 1));
            map.put(588, soundPool.load(mContext, R.raw.shenchenyin18_0, 1));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final RclDataListSoundEffectBinding itemView = RclDataListSoundEffectBinding.inflate(
                LayoutInflater.from(mContext), parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String[] soundEffect = mSoundEffects.get(position);
        holder.mItemView.tvName.setText(soundEffect[1]);
        // The checked state comes only from mMetronomeStyle, so it stays right when rows are
        // recycled.
        holder.mItemView.tvName.setChecked(mMetronomeStyle == Integer.parseInt(soundEffect[0]));
        holder.mItemView.tvName.setOnClickListener(view -> {
            // The clicked row shows checked at once; notifyDataSetChanged then rebinds every row
            // so the previously chosen one unchecks.
            holder.mItemView.tvName.setChecked(true);

            mMetronomeStyle = Integer.parseInt(soundEffect[0]);
            notifyDataSetChanged();

            if (AudioService.getIsPlaying()) {
                sendMetronomeStyle();
            } else {
                // Rebuilds the pool if release() has freed it, then plays the sound for the chosen
                // key once at full volume on both channels, priority 1, no loop, normal rate.
                sendKeyEvent(101);
                initSound();
                soundPool.play(map.get(mMetronomeStyle),
                        1, 1, 1, 0, 1);

            }
        });
    }

    /**
     * Frees the pool and clears the key map together so that initSound fills both again on the
     * next preview.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            map.clear();
        }
    }

    private void sendKeyEvent(int key) {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("metronome_state", key);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Broadcasts state 106 with the current style under "key_metronome_style", limited to this
     * package and sent through LocalBroadcastManager.
     */
    private void sendMetronomeStyle() {
        Intent intent = new Intent("metronome.action.BROADCASTRECEIVER");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("metronome_state", 106);
        intent.putExtra("key_metronome_style", getMetronomeStyle());
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    public int getMetronomeStyle() {
        return mMetronomeStyle;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return null != mSoundEffects && mSoundEffects.size() > 0 ? mSoundEffects.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final RclDataListSoundEffectBinding mItemView;

        public ViewHolder(RclDataListSoundEffectBinding itemView) {
            super(itemView.getRoot());
            this.mItemView = itemView;
        }
    }
}
