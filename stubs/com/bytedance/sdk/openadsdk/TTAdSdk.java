// Stand-in for the CSJ (Pangle) ad SDK: there is no ad service, so start reports failure.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        callback.fail(4000, "no ad service");
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
