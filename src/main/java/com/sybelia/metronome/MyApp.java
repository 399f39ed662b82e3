/*
 * Stores a static reference to the Application when it is created, then initialises SevenUtils and
 * the skin library without an activity.
 */
package com.sybelia.metronome;

import android.app.Application;

import com.sybelia.metronome.core.utils.SevenUtils;

import skin.support.SkinCompatManager;

public class MyApp extends Application {

    public static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SevenUtils.init(this);
        SkinCompatManager.withoutActivity(this);
    }
}
