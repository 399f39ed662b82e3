package com.sybelia.metronome.core.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A recording, stored through LitePal (type 202). path is the WAV file, duration reads "MM:SS" and
 * beatModelStr is the BeatModel JSON that was set while recording.
 */
public class RecordlBean extends LitePalSupport {
    private String name;
    private int type;
    private String beatModelStr;
    private String path;
    private String duration;

    public RecordlBean() {
    }

    public RecordlBean(String name, int type, String beatModelStr, String path, String duration) {
        this.name = name;
        this.type = type;
        this.beatModelStr = beatModelStr;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getBeatModelStr() {
        return beatModelStr;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }
}
