/*
 * Wraps one flag that tells whether playback is running, passed around as a small mutable value.
 */
package com.sybelia.metronome.core.bean;

public class Message {
    private boolean isPlaying;

    public Message(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
