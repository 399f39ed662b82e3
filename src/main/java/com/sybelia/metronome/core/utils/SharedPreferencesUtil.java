/*
 * Keeps one process-wide SharedPreferences file behind a lazily created singleton. The first
 * getInstance call decides which file is opened: either the given filename or the app's package
 * name, both in private mode. Every later call returns that same instance, whatever arguments it
 * gets. The synchronized putData, removeData and clearData each open an editor and commit with
 * apply, while the typed getters read straight from the shared preferences object.
 */
package com.sybelia.metronome.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class SharedPreferencesUtil {

    /**
     * Static and set by whichever constructor runs; every instance method reads and writes through
     * it.
     */
    private static SharedPreferences sSharedPreferences;

    private SharedPreferencesUtil(Context context, String filename){
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        sSharedPreferences = contextWeakReference.get().getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    private SharedPreferencesUtil(Context context){
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        sSharedPreferences = contextWeakReference.get().getSharedPreferences(contextWeakReference.get().getPackageName(), Context.MODE_PRIVATE);
    }

    private static SharedPreferencesUtil mSharedPreferencesUtil;

    /**
     * The outer null test skips the lock once the instance exists, and the inner test stops two
     * threads that both saw null from each creating one. When an instance already exists, filename
     * is ignored.
     */
    public static SharedPreferencesUtil getInstance(Context context, String filename){
        if (mSharedPreferencesUtil == null){
            synchronized (SharedPreferencesUtil.class){
                if (mSharedPreferencesUtil == null){
                    mSharedPreferencesUtil = new SharedPreferencesUtil(context, filename);
                }
            }
        }

        return mSharedPreferencesUtil;
    }

    public static SharedPreferencesUtil getInstance(Context context){
        if (mSharedPreferencesUtil == null){
            synchronized (SharedPreferencesUtil.class){
                if (mSharedPreferencesUtil == null){
                    mSharedPreferencesUtil = new SharedPreferencesUtil(context);
                }
            }
        }
        return mSharedPreferencesUtil;
    }

    /**
     * Only String, Boolean, Integer and Long values are stored, chosen by instanceof; null or any
     * other type writes nothing. putData("bpm", 120) stores an int, so it must be read back with
     * getInt.
     */
    public synchronized void putData(String key, Object object) {
        if (object instanceof String) {
            sSharedPreferences.edit().putString(key, (String) object).apply();
        } else if (object instanceof Boolean) {
            sSharedPreferences.edit().putBoolean(key, (boolean) object).apply();
        } else if (object instanceof Integer) {
            sSharedPreferences.edit().putInt(key, (int) object).apply();
        } else if (object instanceof Long) {
            sSharedPreferences.edit().putLong(key, (long) object).apply();
        }

    }


    public synchronized void removeData(String key){
        sSharedPreferences.edit().remove(key).apply();
    }

    public synchronized void clearData(){
        sSharedPreferences.edit().clear().apply();
    }

    /**
     * Each getter returns defValues when the key is absent.
     */
    public String getString(String key, String defValues){
        return sSharedPreferences.getString(key, defValues);
    }

    public int getInt(String key, int defValues){
        return sSharedPreferences.getInt(key, defValues);
    }

    public long getLong(String key, long defValues){
        return sSharedPreferences.getLong(key, defValues);
    }

    public boolean getBoolean(String key, boolean defValues){
        return sSharedPreferences.getBoolean(key, defValues);
    }
}
