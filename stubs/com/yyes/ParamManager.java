// Stand-in for the yyes ad wrapper's ParamManager (remote switches): no server, so every switch is unset.
package com.yyes;

import android.content.Context;

public class ParamManager {
    private static final ParamManager instance = new ParamManager();

    public static ParamManager getInstance() {
        return instance;
    }

    /** Never fetched: null, so the caller's own date rule decides. */
    public String getChannelIsOpen() {
        return null;
    }

    /** Never fetched: null, so the caller's default ad type holds. */
    public String getAdType(String key) {
        return null;
    }

    public void getSetAd(Context context, int appType) {
    }

    public void init(Context context, String appType, String version, int type) {
    }
}
