// Stand-in for the yyes ad wrapper's gdt.YYUtils (GDT ad ids and views): no ad, nothing is shown.
package com.yyes.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

public class YYUtils {
    public static String APPID;
    public static String BannerPosID2;
    public static String InterteristalPosID2;
    public static String SplashPosID;
    public static String PicXiaohuaID;
    public static String PicID;
    public static String PicOrWorldID;
    public static String RewardVideo;

    /** An interstitial for posId, or for InterteristalPosID2 when null; its loads answer "no ad". */
    public static UnifiedInterstitialAD showInerstitial2(Activity activity, UnifiedInterstitialADListener listener, String posId) {
        return new UnifiedInterstitialAD(activity, posId != null ? posId : InterteristalPosID2, listener);
    }

    public static void showBanner2(Activity activity, ViewGroup adContainer) {
    }

    public static void showNativeXiaohuaExpressAd(Activity activity, ViewGroup adContainer) {
    }
}
