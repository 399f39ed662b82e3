/*
 * Drives a metronome by ticking on its own background thread. mPlayRunnable runs once per tick,
 * reports each tick to the listener as sounding or silent, and reposts itself after delay
 * milliseconds; setConfig derives that delay and the tick pattern from the current BeatModel. The
 * model, the counters and the playing flag are shared between the caller's thread and the tick
 * thread, and the methods that take this object's lock guard them. Reconfiguring pushes the model
 * to AudioService, and starting or stopping pushes the playing state there. Call release when
 * done, which quits the thread.
 */
package com.sybelia.metronome.core.bean;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.sybelia.metronome.core.services.AudioService;

import java.util.ArrayList;
import java.util.List;

/**
 * 节拍器
 */

public class Metronome {


    private static final String TAG = "Metronome";

    /**
     * The 1-based number of the beat in the bar, or 0 before the first tick of a bar.
     */
    private int beat = 0;
    /**
     * Counts the ticks already played of the current beat.
     */
    private int perBeatIndex = 0;
    private BeatModel mBeatModel;
    private boolean isPlaying = false;
    private int delay;
    private int[] tickPattern;
    /**
     * Tick patterns chosen by noteIndex minus one, where 1 marks a sounding tick and 0 a silent
     * one.
     */
    private List<int[]> detailBeat;

    private HandlerThread mMetronomeThread = new HandlerThread("metronome_thread");
    private Handler handler;
    private MetronomePlayingStateListener mPlayingStateListener;

    /**
     * The thread must be started before its looper is read, and detailBeat must exist before
     * setConfig indexes it.
     */
    public Metronome() {
        mMetronomeThread.start();
        handler = new Handler(mMetronomeThread.getLooper());
        mBeatModel = new BeatModel();
        initDetailBeat();
        setConfig();
    }

    /**
     * Fifteen patterns of one to four ticks each, so noteIndex must lie in 1..15 for setConfig to
     * find one.
     */
    private void initDetailBeat() {
        detailBeat = new ArrayList<>();
        detailBeat.add(new int[]{1});
        detailBeat.add(new int[]{1, 1});
        detailBeat.add(new int[]{0, 1});
        detailBeat.add(new int[]{1, 1, 1});
        detailBeat.add(new int[]{0, 1, 1});
        detailBeat.add(new int[]{1, 0, 1});
        detailBeat.add(new int[]{1, 1, 0});
        detailBeat.add(new int[]{0, 1, 0});
        detailBeat.add(new int[]{1, 1, 1, 1});
        detailBeat.add(new int[]{0, 1, 0, 1});
        detailBeat.add(new int[]{0, 1, 1, 1});
        detailBeat.add(new int[]{1, 0, 1, 1});
        detailBeat.add(new int[]{1, 0, 0, 1});
        detailBeat.add(new int[]{1, 1, 0, 1});
        detailBeat.add(new int[]{1, 1, 0, 0});
    }

    private void setDelay(int delay) {
        this.delay = delay;
        restartIfPlaying();
    }

    public int getDelay() {
        return delay;
    }

    public void setConfig() {
        setConfig(mBeatModel.getBpm());
    }

    /**
     * Does not restart playback. A running loop picks up the new delay and pattern on its next
     * tick; a shorter pattern than the ticks already played of this beat starts again from its
     * first tick.
     */
    public synchronized void setConfig(int bpm) {
        // Returns before anything changes, keeping the old delay and pattern; this also keeps a
        // bpm of 0 out of the division.
        if (bpm == 0 || mBeatModel.getNoteIndex() == 0) {
            return;
        }
        mBeatModel.setBpm(bpm);
        // The beat length is split evenly over the pattern's ticks using integer division. For
        // example, bpm 120 with noteIndex 10, whose pattern is {0, 1, 0, 1}, gives 60000 / 120 =
        // 500, then 500 / 4 = 125 ms.
        this.delay = (60000 / bpm) / detailBeat.get(mBeatModel.getNoteIndex() - 1).length;
        tickPattern = detailBeat.get(mBeatModel.getNoteIndex() - 1);
        // Keeps the next tick from reading past the end of a shorter pattern.
        if (perBeatIndex >= tickPattern.length) {
            perBeatIndex = 0;
        }
        AudioService.setPlayingBeatModel(mBeatModel);
        Log.d(TAG, "setConfig —> " + delay + "--" + mBeatModel.getNoteIndex());
    }


    /**
     * 设置各拍子的声音模式
     *
     * @param beatSoundStyle 拍子的声音模式数组
     */
    public void setBeatSoundStyle(int[] beatSoundStyle) {
        this.mBeatModel.setBeatSoundStyle(beatSoundStyle);
    }

    /**
     * 返回节拍器当前拍子的声音模式
     */
    public int getCurrentBeatSoundStyle() {
        // Maps beat to its array slot; beat 5 with four styles falls back to slot 0.
        int index = beat > mBeatModel.getBeatSoundStyle().length ? 0 : beat - 1;
        return mBeatModel.getBeatSoundStyle()[index];
    }

    /**
     * 设置节拍器一个小节的拍数
     *
     * @param beats 一个小节的拍数
     */
    public void setNumBeats(int beats) {
        this.mBeatModel.setNumBeat(beats);
        restartIfPlaying();
    }

    /**
     * 获取当前是第几拍
     * beat从1开始
     *
     * @return 当前是第几拍
     */
    public int getBeat() {
        return beat;
    }

    /**
     * The counters restart so the new model begins on beat 1, and setConfig derives its delay and
     * pattern.
     */
    public synchronized void setBeatModel(BeatModel beatModel) {
        this.mBeatModel = beatModel;
        beat = 0;
        perBeatIndex = 0;
        setConfig();
    }

    public BeatModel getBeatModel() {
        return mBeatModel;
    }

    /**
     * 获取节拍器形式
     */
    public int getMetronomeStyle() {
        return mBeatModel.getMetronomeStyle();
    }

    /**
     * 设置拍子切换的形式
     */
    public void setMetronomeStyle(int metronomeStyle) {
        this.mBeatModel.setMetronomeStyle(metronomeStyle);
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void togglePlay() {
        if (isPlaying) {
            stop();
        } else {
            play();
        }
    }

    public synchronized void play() {
        isPlaying = true;
        handler.post(mPlayRunnable);
        AudioService.setIsPlaying(isPlaying);
    }

    /**
     * onStop runs on the caller's thread while the lock is held, and the counters reset so the
     * next play starts on beat 1.
     */
    public synchronized void stop() {
        isPlaying = false;
        if (mPlayingStateListener != null) {
            mPlayingStateListener.onStop();
        }
        beat = 0;
        perBeatIndex = 0;
        handler.removeCallbacks(mPlayRunnable);
        AudioService.setIsPlaying(isPlaying);
    }

    private void restartIfPlaying() {
        if (isPlaying) {
            stop();
            play();
        }
    }

    /**
     * Each run is one tick. The first tick moves beat from 0 to 1, and beat advances after every
     * tickPattern.length ticks. Past numBeat, both counters return to 0. For example, 4 beats with
     * {1, 0} give 8 ticks per bar. A tick holds the lock that stop and the setters take, and one
     * that was already due when stop ran does nothing.
     */
    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (Metronome.this) {
                if (!isPlaying) {
                    return;
                }
                if (beat == 0) {
                    beat++;
                }
                //  当前拍子类型
                perBeatIndex++;
                if (mPlayingStateListener != null) {
                    // The pattern entry for the tick just counted decides whether this tick
                    // sounds.
                    boolean isOn = tickPattern[perBeatIndex - 1] == 1;
                    mPlayingStateListener.onPlay(isOn);
                }
                if (perBeatIndex == tickPattern.length) {
                    perBeatIndex = 0;
                    beat++;
                }
                if (beat > mBeatModel.getNumBeat()) {
                    beat = 0;
                    perBeatIndex = 0;
                }
                // Reposts with the current delay, so a new setConfig takes effect from the next
                // tick.
                handler.postDelayed(this, delay);
            }
        }
    };

    public interface MetronomePlayingStateListener {
        void onPlay(boolean isOn);

        void onStop();
    }

    /**
     * Drops every pending tick and quits the thread; isPlaying is left as it was.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mMetronomeThread != null) {
            mMetronomeThread.quit();
        }
    }

    public boolean openVibrator() {
        return mBeatModel.isOpenVibrator();
    }

    public boolean openFlashLight() {
        return mBeatModel.isOpenFlashLight();
    }

    public void setVibrator(boolean on) {
        mBeatModel.setOpenVibrator(on);
    }

    public void setFlashLight(boolean on) {
        mBeatModel.setOpenFlashLight(on);
    }

    public void setPlayingStateListener(MetronomePlayingStateListener listener) {
        this.mPlayingStateListener = listener;
    }
}
