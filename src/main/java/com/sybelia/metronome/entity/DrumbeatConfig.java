/*
 * Holds the three settings of a beat: which beat is accented, the tempo and the sound folder name.
 * Because it is Serializable, it can be placed in an Intent or Bundle extra.
 */
package com.sybelia.metronome.entity;

import java.io.Serializable;

public class DrumbeatConfig implements Serializable {

    /**
     * 主体拍子(第几拍是重拍)
     */
    private Integer metronome = 4;

    /**
     * 节奏
     */
    private Integer bpm = 200;

    /**
     * 音色包（即文件夹名称）
     */
    private String tonecolourPackage = "dance";

    /**
     * Keeps the field defaults: metronome 4, bpm 200 and package "dance".
     */
    public DrumbeatConfig() {
    }

    /**
     * The boxed arguments may be null, which replaces the defaults, and the getters then return
     * null.
     */
    public DrumbeatConfig(Integer metronome, Integer bpm, String tonecolourPackage) {
        this.metronome = metronome;
        this.bpm = bpm;
        this.tonecolourPackage = tonecolourPackage;
    }

    public Integer getMetronome() {
        return metronome;
    }

    public void setMetronome(Integer metronome) {
        this.metronome = metronome;
    }

    public Integer getBpm() {
        return bpm;
    }

    public void setBpm(Integer bpm) {
        this.bpm = bpm;
    }

    public String getTonecolourPackage() {
        return tonecolourPackage;
    }

    public void setTonecolourPackage(String tonecolourPackage) {
        this.tonecolourPackage = tonecolourPackage;
    }

    @Override
    public String toString() {
        return "DrumbeatConfig{" +
                "metronome=" + metronome +
                ", bpm=" + bpm +
                ", tonecolourPackage='" + tonecolourPackage + '\'' +
                '}';
    }
}
