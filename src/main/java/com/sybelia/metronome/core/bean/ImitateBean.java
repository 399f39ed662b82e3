/*
 * Stores one result, a difficulty value and a score, as a LitePal record. Extending LitePalSupport
 * gives it save and query methods, and the no-arg constructor lets LitePal build instances.
 */
package com.sybelia.metronome.core.bean;

import org.litepal.crud.LitePalSupport;

public class ImitateBean extends LitePalSupport {
   private int lvValue;//难度
    private int score;//分数

    public ImitateBean() {
    }

    public ImitateBean(int lvValue, int score) {
        this.lvValue = lvValue;
        this.score = score;
    }

    public int getLvValue() {
        return lvValue;
    }

    public void setLvValue(int lvValue) {
        this.lvValue = lvValue;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
