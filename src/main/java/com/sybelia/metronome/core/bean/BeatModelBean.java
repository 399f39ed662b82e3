package com.sybelia.metronome.core.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A saved beat, stored through LitePal. type 201 is saved by the user, 203 is one of the default
 * beats; beatModelStr is the BeatModel as Gson JSON.
 */
public class BeatModelBean extends LitePalSupport {
    private String name;
    private int type;
    private String beatModelStr;

    public BeatModelBean() {
    }

    public BeatModelBean(String name, int type, String beatModelStr) {
        this.name = name;
        this.type = type;
        this.beatModelStr = beatModelStr;
    }

    public String getName() {
        return name;
    }

    public String getBeatModelStr() {
        return beatModelStr;
    }
}
