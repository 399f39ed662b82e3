// Stand-in for the yyes ad wrapper's csj.YYUtils (CSJ ad ids and views): no ad, nothing is shown.
package com.yyes.csj;

import android.app.Activity;
import android.view.ViewGroup;

public class YYUtils {
    public static String APPID;
    public static String SplashPosID;
    public static String PicID;
    public static String BannerPosID2;
    public static String InterteristalPosID2;
    public static String PicXiaohuaID;
    public static String PicOrWorldID;

    public static void showBanner2(Activity activity, ViewGroup adContainer) {
    }

    public static void showPicXiaoHua(Activity activity, ViewGroup adContainer) {
    }
}
