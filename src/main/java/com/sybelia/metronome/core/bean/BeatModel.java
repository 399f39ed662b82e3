/*
 * Holds one metronome setup: tempo, note value, pattern index, beats per bar, per-beat sound
 * styles, a style value, and display, vibration and flash flags. It is Parcelable, so the Parcel
 * constructor and writeToParcel must keep the same fields in the same order, and CREATOR ties them
 * together for Android. The two compare overloads treat two setups as equal on just five fields.
 * Setters store values as given, except setBeatSoundStyle, which keeps its own copy of the array.
 */
package com.sybelia.metronome.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class BeatModel implements Parcelable {
    //当前节拍类型
    private int noteIndex = 1;
    //以什么音符为节拍
    private int note = 1;
    //每分钟节拍数
    private int mBpm = 120;
    //一小节几拍
    private int numBeat = 4;
    //拍子编号
    private int shoutTake = 0;
    //各个拍子声音的模式
    private int[] beatSoundStyle = {3, 1, 1, 1};
    //节拍器形式
    private int metronomeStyle = 0x23B;
    //背拍是否显示灯
    private boolean isBeatColorOpen = true;
    //重音是否显示灯
    private boolean isStressColorOpen = true;
    //次重音是否显示灯
    private boolean isSecondarySoundColorOpen = true;
    //轻拍是否显示灯
    private boolean isLightToneColorOpen = true;
    //是否显示节拍数
    private boolean isKnobbleCountOpen = true;
    //震动
    private boolean openVibrator;
    //闪灯
    private boolean openFlashLight;

    public BeatModel() {
    }

    /**
     * Stores the passed array itself, not a copy, so later changes to it show up here; the
     * display, vibration and flash flags keep their field defaults.
     */
    public BeatModel(int note, int noteIndex, int bpm, int beats, int[] beatSoundStyle, int metronomeStyle, int shoutTake) {
        this.note = note;
        this.noteIndex = noteIndex;
        this.mBpm = bpm;
        this.numBeat = beats;
        this.beatSoundStyle = beatSoundStyle;
        this.metronomeStyle = metronomeStyle;
        this.shoutTake = shoutTake;
    }


    /**
     * Reads in the exact order writeToParcel writes: noteIndex, bpm, note, numBeat, shoutTake, the
     * style array, metronomeStyle, then seven flags. Adding or moving a field means changing both
     * methods, or later values are read into the wrong fields.
     */
    protected BeatModel(Parcel in) {
        noteIndex = in.readInt();
        mBpm = in.readInt();
        note = in.readInt();
        numBeat = in.readInt();
        shoutTake = in.readInt();
        beatSoundStyle = in.createIntArray();
        metronomeStyle = in.readInt();
        // Each flag travels as one byte, and any nonzero value reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isBeatColorOpen = in.readByte() != 0;
        isStressColorOpen = in.readByte() != 0;
        isSecondarySoundColorOpen = in.readByte() != 0;
        isLightToneColorOpen = in.readByte() != 0;
        isKnobbleCountOpen = in.readByte() != 0;
        openVibrator = in.readByte() != 0;
        openFlashLight = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild a model from a Parcel through the Parcel constructor; newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<BeatModel> CREATOR = new Creator<BeatModel>() {
        @Override
        public BeatModel createFromParcel(Parcel in) {
            return new BeatModel(in);
        }

        @Override
        public BeatModel[] newArray(int size) {
            return new BeatModel[size];
        }
    };

    public int getBpm() {
        return mBpm;
    }

    public void setBpm(int mBpm) {
        this.mBpm = mBpm;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public int getNumBeat() {
        return numBeat;
    }

    public void setNumBeat(int numBeat) {
        this.numBeat = numBeat;
    }

    public int getShoutTake() {
        return shoutTake;
    }

    public void setShoutTake(int shoutTake) {
        this.shoutTake = shoutTake;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this model.
     */
    public int[] getBeatSoundStyle() {
        return beatSoundStyle;
    }

    /**
     * Skips the work when the contents already match; otherwise it stores a fresh copy, so the
     * caller can keep reusing its own array without changing this model.
     */
    public void setBeatSoundStyle(int[] beatSoundStyle) {

        // 数组相等则返回
        if (Arrays.equals(this.beatSoundStyle, beatSoundStyle)) {
            return;
        }
        int[] styles = new int[beatSoundStyle.length];
        System.arraycopy(beatSoundStyle, 0, styles, 0, beatSoundStyle.length);
        this.beatSoundStyle = styles;
    }

    public boolean isBeatColorOpen() {
        return isBeatColorOpen;
    }

    public void setBeatColorOpen(boolean beatColorOpen) {
        isBeatColorOpen = beatColorOpen;
    }

    public boolean isStressColorOpen() {
        return isStressColorOpen;
    }

    public void setStressColorOpen(boolean stressColorOpen) {
        isStressColorOpen = stressColorOpen;
    }

    public boolean isSecondarySoundColorOpen() {
        return isSecondarySoundColorOpen;
    }

    public void setSecondarySoundColorOpen(boolean secondarySoundColorOpen) {
        isSecondarySoundColorOpen = secondarySoundColorOpen;
    }

    public boolean isLightToneColorOpen() {
        return isLightToneColorOpen;
    }

    public void setLightToneColorOpen(boolean lightToneColorOpen) {
        isLightToneColorOpen = lightToneColorOpen;
    }


    public boolean isKnobbleCountOpen() {
        return isKnobbleCountOpen;
    }

    public void setKnobbleCountOpen(boolean knobbleCountOpen) {
        isKnobbleCountOpen = knobbleCountOpen;
    }

    public boolean isOpenVibrator() {
        return openVibrator;
    }

    public void setOpenVibrator(boolean openVibrator) {
        this.openVibrator = openVibrator;
    }

    public boolean isOpenFlashLight() {
        return openFlashLight;
    }

    public void setOpenFlashLight(boolean openFlashLight) {
        this.openFlashLight = openFlashLight;
    }

    public int getMetronomeStyle() {
        return metronomeStyle;
    }

    public void setMetronomeStyle(int metronomeStyle) {
        this.metronomeStyle = metronomeStyle;
    }

    public int getNoteIndex() {
        return noteIndex;
    }

    public void setNoteIndex(int noteIndex) {
        this.noteIndex = noteIndex;
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field.
        dest.writeInt(noteIndex);
        dest.writeInt(mBpm);
        dest.writeInt(note);
        dest.writeInt(numBeat);
        dest.writeInt(shoutTake);
        // Writes the array together with its length, which createIntArray reads back to size the
        // new array.
        dest.writeIntArray(beatSoundStyle);
        dest.writeInt(metronomeStyle);
        dest.writeByte((byte) (isBeatColorOpen ? 1 : 0));
        dest.writeByte((byte) (isStressColorOpen ? 1 : 0));
        dest.writeByte((byte) (isSecondarySoundColorOpen ? 1 : 0));
        dest.writeByte((byte) (isLightToneColorOpen ? 1 : 0));
        dest.writeByte((byte) (isKnobbleCountOpen ? 1 : 0));
        dest.writeByte((byte) (openVibrator ? 1 : 0));
        dest.writeByte((byte) (openFlashLight ? 1 : 0));
    }

    @Override
    public String toString() {
        // Lists every field for logging, with the style array passed through Arrays.toString so
        // its values appear rather than its identity.
        return "BeatModel{" +
                "noteIndex=" + noteIndex +
                ", note=" + note +
                ", mBpm=" + mBpm +
                ", numBeats=" + numBeat +
                " shoutTake=" + shoutTake +
                ", beatSoundStyle=" + Arrays.toString(beatSoundStyle) +
                ", metronomeStyle=" + metronomeStyle +
                ", isBeatColorOpen=" + isBeatColorOpen +
                ", isStressColorOpen=" + isStressColorOpen +
                ", isSecondarySoundColorOpen=" + isSecondarySoundColorOpen +
                ", isLightToneColorOpen=" + isLightToneColorOpen +
                ",isKnobbleCountOpen" + isKnobbleCountOpen +
                ", openVibrator=" + openVibrator +
                ", openFlashLight=" + openFlashLight +
                '}';
    }

    /**
     * True only when beats, note, noteIndex, bpm and style all equal this model's values; sound
     * styles, shoutTake and all flags are ignored. For a default model, compare(4, 1, 1, 120,
     * 0x23B) is true and compare(4, 1, 1, 100, 0x23B) is false.
     */
    public boolean compare(int beats, int note, int noteIndex, int bpm, int style) {
        return this.numBeat == beats && this.note == note && this.noteIndex == noteIndex && this.mBpm == bpm && this.metronomeStyle == style;
    }

    /**
     * Checks the same five fields against another model, which must not be null.
     */
    public boolean compare(BeatModel b) {
        return this.numBeat == b.numBeat && this.note == b.note && this.noteIndex == b.noteIndex && this.mBpm == b.mBpm && this.metronomeStyle == b.metronomeStyle;
    }
}
