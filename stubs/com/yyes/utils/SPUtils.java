// Stand-in for the yyes ad wrapper's SPUtils: the privacy agreement flag, kept in SharedPreferences.
package com.yyes.utils;

import android.content.Context;

public class SPUtils {
    private static final String NAME = "yyes";
    private static final String KEY_XIEYI = "xieyi";

    public static boolean getXieyi(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_XIEYI, false);
    }

    public static void saveXieyi(Context context, boolean agreed) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_XIEYI, agreed).apply();
    }
}
