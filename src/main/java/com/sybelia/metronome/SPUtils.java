/*
 * Stores and reads a few integer, string and boolean values in one private SharedPreferences file
 * named "pintu". Each getter and setter opens that file again by name, so every method shares one
 * store and no state is cached in this class. Each key is written by exactly one setter and read
 * by exactly one getter. Each setter calls commit(), so the write reaches disk before it returns.
 */
package com.sybelia.metronome;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    /**
     * Returns 0 when "LevelEasy" has never been saved, so callers cannot tell "never saved" from a
     * saved 0.
     */
    public static int getLevelEasy(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        return sp.getInt("LevelEasy", 0);
    }

    /**
     * commit() blocks the calling thread until the file is written; its boolean success result is
     * dropped here, so a failed write goes unnoticed.
     */
    public static void saveLevelEasy(Context context,int value) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("LevelEasy", value);
        edit.commit();
    }

    public static int getLevelNormal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        // The key must match the one in saveLevelNormal exactly, spelling included; renaming it in
        // only one place loses values that are already stored.
        return sp.getInt("LevelNorNal", 0);
    }

    public static void saveLevelNormal(Context context,int value) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("LevelNorNal", value);
        edit.commit();
    }

    public static int getLevelHard(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        // Like the other level getters, this returns 0 until saveLevelHard has stored a value.
        return sp.getInt("LevelHard", 0);
    }

    public static void saveLevelHard(Context context,int value) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("LevelHard", value);
        edit.commit();
    }

    public static String getHuaweiTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        // Defaults to null, not an empty string, so callers must null-check before using the
        // result.
        return sp.getString("getHuaweiTime", null);
    }

    public static void setHuaweiTime(Context context,String value) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("getHuaweiTime", value);
        edit.commit();
    }

    public static int getHuaweiNum(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        // Stored under the same key text as the string getter's naming style, but it is an int
        // key; reading it with getString would throw ClassCastException.
        return sp.getInt("getHuaweiNum", 0);
    }

    public static void setHuaweiNum(Context context,int value) {
        SharedPreferences sp = context.getSharedPreferences("pintu",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("getHuaweiNum", value);
        edit.commit();
    }
    /**
     * The three share flags and PinFen are independent boolean keys; setting one never touches the
     * others.
     */
    public static void saveShare(Context context, boolean agree){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("share", agree);
        editor.commit();
    }

    public static boolean getShare(Context context){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        // Returns false until saveShare has written a value, so "never asked" reads the same as
        // "declined".
        return sp.getBoolean("share", false);
    }
    public static void saveShare2(Context context, boolean agree){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("share2", agree);
        editor.commit();
    }

    public static boolean getShare2(Context context){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        return sp.getBoolean("share2", false);
    }
    public static void saveShare3(Context context, boolean agree){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("share3", agree);
        editor.commit();
    }

    public static boolean getShare3(Context context){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        // Defaults to false like the other flags.
        return sp.getBoolean("share3", false);
    }
    public static void savePinFen(Context context, boolean agree){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PinFen", agree);
        editor.commit();
    }

    public static boolean getPinFen(Context context){
        SharedPreferences sp = context.getSharedPreferences("pintu", Context.MODE_PRIVATE);
        // Returns false until savePinFen has stored a value.
        return sp.getBoolean("PinFen", false);
    }
}
