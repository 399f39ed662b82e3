/*
 * String keys for drum-beat styles and for record and playback modes. Each value is its constant's
 * name in lower case. Code that compares a key against these must match the text exactly, case
 * included.
 */
package com.sybelia.metronome.custom;

public class DrumbeatConstants {
    /**
     * 摇滚
     */
    public static final String ROCK = "rock";
    /**
     * 爵士
     */
    public static final String JAZZ = "jazz";
    /**
     * 嘻哈
     */
    public static final String HIPHOP = "hiphop";
    /**
     * 非洲鼓
     */
    public static final String DJEMBE = "djembe";
    /**
     * 舞蹈
     */
    public static final String DANCE = "dance";
    /**
     * 电音
     */
    public static final String KIKAZ= "kikaz";
    /**
     * 电子
     */
    public static final String INVADER= "invader";
    /**
     * 录音
     */
    public static final String RECORD= "record";
    /**
     * 回放
     */
    public static final String PLAYBACK= "playback";
}
