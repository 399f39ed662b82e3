package com.sybelia.metronome;

import android.support.v4.content.LocalBroadcastManager;

import com.sybelia.metronome.core.recordlib.RecordManager;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SevenUtils;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric takes this in place of MyApp: every test starts as a new process would, without the
 * static state (preferences, broadcast receivers, playing flag, recorder) that an earlier test left.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "mSharedPreferencesUtil", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);
        AudioService.setIsPlaying(false);
        SevenUtils.isInit2 = false;
        super.onCreate();
    }
}
