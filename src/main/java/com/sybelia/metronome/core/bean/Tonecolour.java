/*
 * Pairs a display name with an int resource id for a tone colour. Both constructors and all
 * setters store values as given, and the empty constructor leaves the name null and the id zero.
 */
package com.sybelia.metronome.core.bean;

public class Tonecolour {
    private String tonecolourName;
    private int tonecolourRes;

    public Tonecolour() {
    }

    public Tonecolour(String tonecolourName, int tonecolourRes) {
        this.tonecolourName = tonecolourName;
        this.tonecolourRes = tonecolourRes;
    }

    public String getTonecolourName() {
        return tonecolourName;
    }

    public void setTonecolourName(String tonecolourName) {
        this.tonecolourName = tonecolourName;
    }

    public int getTonecolourRes() {
        return tonecolourRes;
    }

    public void setTonecolourRes(int tonecolourRes) {
        this.tonecolourRes = tonecolourRes;
    }
}
