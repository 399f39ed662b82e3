/*
 * Pairs an AudioManager, taken from the application context, with one receiver registered on the
 * context passed in. The receiver filters volume broadcasts down to the music stream and re-reads
 * the level from AudioManager instead of taking it from the broadcast. unregisterReceiver on a
 * receiver that is not registered throws, so each call must follow a matching registerReceiver.
 */
package com.sybelia.metronome.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Follows the music stream volume. Between registerReceiver and unregisterReceiver, every volume
 * change of STREAM_MUSIC is reported to the listener with the new volume.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private Context mContext;
    private AudioManager mAudioManager;
    private VolumeChangeListener mVolumeChangeListener;
    /**
     * One receiver per observer, so unregisterReceiver removes exactly what registerReceiver
     * added.
     */
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    public VolumeChangeObserver(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        mVolumeChangeListener = volumeChangeListener;
    }

    public int getCurrentMusicVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        mContext.registerReceiver(mVolumeBroadcastReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        mContext.unregisterReceiver(mVolumeBroadcastReceiver);
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Volume broadcasts arrive for every stream; a missing stream extra reads as -1 and is
            // dropped, as is any change with no listener set.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                    && mVolumeChangeListener != null) {
                mVolumeChangeListener.onVolumeChanged(getCurrentMusicVolume());
            }
        }
    }
}
