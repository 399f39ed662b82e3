// Stand-in for skin.support.utils.SkinPreference (skin-support 3.x): the skin name, kept in SharedPreferences.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {

    private static final String FILE_NAME = "skin_support";
    private static final String KEY_SKIN_NAME = "skin-name";

    private static SkinPreference sInstance;

    private final SharedPreferences mPref;

    private SkinPreference(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new SkinPreference(context);
    }

    public static SkinPreference getInstance() {
        if (sInstance == null) {
            // The library's getInstance returns null here instead of throwing.
            throw new IllegalStateException("SkinCompatManager.withoutActivity(Application) was not called");
        }
        return sInstance;
    }

    /** The chosen skin, "" for the default. */
    public String getSkinName() {
        return mPref.getString(KEY_SKIN_NAME, "");
    }

    public SkinPreference setSkinName(String skinName) {
        // This stub saves at once, while the library only stages the edit until commitEditor() is
        // called.
        mPref.edit().putString(KEY_SKIN_NAME, skinName).apply();
        return this;
    }
}
