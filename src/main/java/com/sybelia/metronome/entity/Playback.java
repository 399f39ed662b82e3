/*
 * Groups one bar for playback: its subdivision count, its accented beat, its sound folder and a
 * three-dimensional int array of its content. It is a plain Serializable holder that does no
 * checks on its values.
 */
package com.sybelia.metronome.entity;

import java.io.Serializable;

public class Playback implements Serializable {


    /**
     * 分集
     */
    private Integer knobble;

    /**
     * 主体拍子(第几拍是重拍)
     */
    private Integer metronome;

    /**
     * 音色包（即文件夹名称）
     */
    private String tonecolourPackage;

    /**
     * 当前小节的三维数组
     */
    private int[][][] arr;

    /**
     * Every field stays null until the setters run.
     */
    public Playback() {
    }

    public Playback(Integer knobble, Integer metronome, String tonecolourPackage, int[][][] arr) {
        this.knobble = knobble;
        this.metronome = metronome;
        this.tonecolourPackage = tonecolourPackage;
        // The array is stored by reference and getArr returns the same object, so later changes
        // made by the caller show up here.
        this.arr = arr;
    }

    public Integer getKnobble() {
        return knobble;
    }

    public void setKnobble(Integer knobble) {
        this.knobble = knobble;
    }

    public Integer getMetronome() {
        return metronome;
    }

    public void setMetronome(Integer metronome) {
        this.metronome = metronome;
    }

    public String getTonecolourPackage() {
        return tonecolourPackage;
    }

    public void setTonecolourPackage(String tonecolourPackage) {
        this.tonecolourPackage = tonecolourPackage;
    }

    public int[][][] getArr() {
        return arr;
    }

    public void setArr(int[][][] arr) {
        this.arr = arr;
    }

}
