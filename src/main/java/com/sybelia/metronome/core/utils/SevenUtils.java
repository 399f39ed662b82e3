package com.sybelia.metronome.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yyes.CommonData;
import com.yyes.MyAppActivity;
import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;
import com.yyes.ParamManager;
import com.yyes.csj.TTCustomController;
import com.yyes.gdt.YYUtils;
import com.yyes.utils.CommonUtils;
import com.yyes.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SevenUtils {
    /**
     * Ad network codes compared with the numbers from ParamManager.getAdType. TYPE_CSJ is the
     * fallback when none is set.
     */
    public static int TYPE_CSJ = 8;
    public static String isShowAdType = "metronomesupport_splash";
    public static String isShowAdType2 = "metronomesupport_banner";
    public static String isShowAdType3 = "metronomesupport_pic";
    public static String isShowAdType4 = "metronomesupport_picx";
    public static String isShowAdType5 = "metronomesupport_banner_son";
    public static int TYPE_WJ = 1;
    public static int TYPE_AI = 2;
    public static int TYPE_GDT = 4;
    public static int TYPE_APPX = 3;
    public static int TYPE_SSP = 5;
    public static int TYPE_360 = 7;
    public static int TYPE_MYAD = 6;
    private static String TYPE_AD = "278";
    /**
     * Values of the show flag. "1" allows all ads, "3" allows banners, pictures and dialogs but no
     * interstitials, and "2" hides ads.
     */
    public static String showAd = "1";
    public static String showAdNoInt = "3";
    public static String hindAd = "2";

    /**
     * Days added after CommonData.endTime before isEndDay turns true. Default is 30; init
     * overrides it for matched channels.
     */
    public static int endDay = 30;
    public static boolean isInit2 = false;

    public static boolean isEndDay(Context context) {
        long nowTime = System.currentTimeMillis();
        long now = nowTime / 1000;
        String endTime = CommonData.endTime;
        // getTime returns seconds, so days are converted to seconds: 20 days is 20 * 86400 =
        // 1,728,000.
        long future = getTime(endTime) + (endDay * 24 * 60 * 60);
        long two = (now - future);
        return two > 0;
    }

    /**
     * Returns true once now passes endTime plus a per-channel number of days. An unknown channel
     * adds 0 days.
     */
    public static boolean isload2(Context context) {
        long nowTime = System.currentTimeMillis();
        long now = nowTime / 1000;
        String endTime = CommonData.endTime;
        int d = 0;
        String channel = AnalyticsConfig.getChannel(context);
        if (channel.equalsIgnoreCase("oppo")) {
            d = CommonData.day_oppo;
        } else if (channel.equalsIgnoreCase("vivo")) {
            d = CommonData.day_vivo;
        } else if (channel.equalsIgnoreCase("xiaomi")) {
            d = CommonData.day_xiaomi;
        } else if (channel.equalsIgnoreCase("baidu")) {
            d = CommonData.day_baidu;
        } else if (channel.equalsIgnoreCase("qq")) {
            d = CommonData.day_qq;
        } else if (channel.equalsIgnoreCase("360")) {
            d = CommonData.day_360;
        } else if (channel.equalsIgnoreCase("huawei")) {
            d = CommonData.day_huawei;
        }
        // A true result here skips the date check entirely. This call can also update the stored
        // day counter.
        if(isBaiduAdShow(context)){
            return true;
        }
        long future = getTime(endTime) + (d * 24 * 60 * 60);
        long two = (now - future);


        return two > 0;
    }

    /**
     * A non-empty value from ParamManager always wins. Only when it is missing does the local time
     * rule choose between "1" and "2".
     */
    public static String isload(Context context) {
        String str = ParamManager.getInstance().getChannelIsOpen();
        if (str == null || str.equalsIgnoreCase("") || str.length() == 0) {
            boolean flag = isload2(context);
            if (flag) {
                str = showAd;
            } else {
                str = hindAd;
            }
        }
        return str;
    }

    /**
     * Parses "yyyy-MM-dd-HH-mm-ss" to epoch seconds by keeping the first 10 digits of the
     * millisecond value. For example, 1700000000123 ms becomes 1700000000. Unparseable input
     * returns 0.
     */
    public static int getTime(String timee) {
        String time = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timee);
            long timestamp = date.getTime();
            time = String.valueOf(timestamp);
            time = time.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return Integer.valueOf(time);
    }

    /**
     * Returns "" when the version name is missing or the lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;

    }

    /**
     * Must run before init2 and before any show call. It sets endTime, the per-channel day counts
     * and the ad ids they read.
     */
    public static void init(Context context) {
        UMConfigure.preInit(context, CommonUtils.getMetaDataFromAppication(context, "UMENG_APPKEY"), CommonUtils.getMetaDataFromAppication(context, "UMENG_CHANNEL"));

        CommonData.endTime = "2025-8-18-18-00-00";
        /////////////////////////////////下面是记得看看不需要就给0//////////////////////
        //oppo
        CommonData.day_oppo = 1;
        //vivo
        CommonData.day_vivo = 1;
        //xiaomi
        CommonData.day_xiaomi = 1;

        CommonData.day_huawei = 1;
        CommonData.day_360 = 1;
        CommonData.day_qq = (0);
        CommonData.day_baidu = (0);


        String channel = AnalyticsConfig.getChannel(context);
        if (channel == null) {
            channel = "";
        }

        {
            //广点通
            com.yyes.gdt.YYUtils.APPID = "YOUR_GDT_APP_ID";
            com.yyes.csj.YYUtils.APPID = "YOUR_CSJ_APP_ID";
            // Ids are chosen by channel first. The block below then replaces them all while
            // isBaiduAdShow is false, so that set is the one in effect early on.
            if (channel != null && channel.equalsIgnoreCase("huawei")) {
                //广点通
                com.yyes.gdt.YYUtils.BannerPosID2 = "9091402426427536";
                com.yyes.gdt.YYUtils.InterteristalPosID2 = "3011501486322650";
                com.yyes.gdt.YYUtils.SplashPosID = "1051602426828557";

                com.yyes.gdt.YYUtils.PicXiaohuaID = "5001208446522542";
                com.yyes.gdt.YYUtils.PicID = "5001208446522542";
                com.yyes.gdt.YYUtils.PicOrWorldID = "5061500466229515";

                com.yyes.gdt.YYUtils.RewardVideo = "8041105426022559";
                //csj
                com.yyes.csj.YYUtils.SplashPosID = "889138699";
                com.yyes.csj.YYUtils.PicID = "957062440";
                com.yyes.csj.YYUtils.BannerPosID2 = "957062439";
                com.yyes.csj.YYUtils.InterteristalPosID2 = "957062445";
                com.yyes.csj.YYUtils.PicXiaohuaID = "957062441";
                com.yyes.csj.YYUtils.PicOrWorldID = "957062444";
            } else {
                //广点通
                com.yyes.gdt.YYUtils.BannerPosID2 = "3031102406729457";
                com.yyes.gdt.YYUtils.InterteristalPosID2 = "7011909496523499";
                com.yyes.gdt.YYUtils.SplashPosID = "4081805436926468";
                com.yyes.gdt.YYUtils.PicXiaohuaID = "5001208446522542";
                com.yyes.gdt.YYUtils.PicID = "1061006426228484";
                com.yyes.gdt.YYUtils.PicOrWorldID = "1011801406224486";

                com.yyes.gdt.YYUtils.RewardVideo = "2061703486122580";
                //csj
                com.yyes.csj.YYUtils.SplashPosID = "887569520";
                com.yyes.csj.YYUtils.PicID = "946731103";
                com.yyes.csj.YYUtils.BannerPosID2 = "946731100";
                com.yyes.csj.YYUtils.InterteristalPosID2 = "946731116";
                com.yyes.csj.YYUtils.PicXiaohuaID = "946731110";

                com.yyes.csj.YYUtils.PicOrWorldID = "946731107";
            }
            if (!isBaiduAdShow(context)) {
                //csj
                com.yyes.csj.YYUtils.SplashPosID = "889659037";
                com.yyes.csj.YYUtils.PicID = "959477075";
                com.yyes.csj.YYUtils.BannerPosID2 = "959477074";
                com.yyes.csj.YYUtils.InterteristalPosID2 = "959477073";
                com.yyes.csj.YYUtils.PicXiaohuaID = "959477076";
                com.yyes.csj.YYUtils.PicOrWorldID = "959477077";
                //广点通
                com.yyes.gdt.YYUtils.BannerPosID2 = "3179904283498665";
                com.yyes.gdt.YYUtils.InterteristalPosID2 = "7129202273895264";
                com.yyes.gdt.YYUtils.SplashPosID = "9119003273380830";

                com.yyes.gdt.YYUtils.PicXiaohuaID = "2159701233995977";
                com.yyes.gdt.YYUtils.PicID = "2159701233995977";
                com.yyes.gdt.YYUtils.PicOrWorldID = "2159701233995977";

                com.yyes.gdt.YYUtils.RewardVideo = "9149709233297090";
            }
        }
        // Channels not listed keep the current endDay, which is 30 unless set earlier.
        if (channel.equalsIgnoreCase("oppo")) {
            endDay = 20;
        } else if (channel.equalsIgnoreCase("vivo")) {
            endDay = 20;
        } else if (channel.equalsIgnoreCase("xiaomi")) {
            endDay = 5;
        } else if (channel.equalsIgnoreCase("baidu")) {
            endDay = 1;
        } else if (channel.equalsIgnoreCase("qq")) {
            endDay = 1;
        } else if (channel.equalsIgnoreCase("360")) {
            endDay = 1;
        } else if (channel.equalsIgnoreCase("huawei")) {
            endDay = 20;
        }
    }

    public static void init2(Context context) {

        // Set before the checks, so it is true even when nothing gets initialized.
        isInit2 = true;
        // SDKs start only after the agreement is accepted or the day counter passes 1, and only
        // when isload returns "1".
        if (SPUtils.getXieyi(context) || isBaiduAdShow(context)) {
            if (isload(context).equalsIgnoreCase(SevenUtils.showAd)) {
                UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
                UMConfigure.setLogEnabled(false);
                ParamManager.getInstance().getSetAd(context, 278);
                MyAppActivity.typeApp = "278";
                String vnum = AnalyticsConfig.getChannel(context) + "_" + SevenUtils.getAppVersionName(context);
                ParamManager.getInstance().init(context, "278", vnum, 278);

                CommonUtils.initMyBackDialog(context, TYPE_AD);

                Map<String, Boolean> privacyFlagsMap = new HashMap<String, Boolean>();
                // Privacy and collection settings go to GlobalSetting before GDTAdSdk is
                // initialized and started below.
                if (!isBaiduAdShow(context)) {
                    privacyFlagsMap.put("mac_address", false);
                    privacyFlagsMap.put("android_id", false);
                    privacyFlagsMap.put("oaid", false);
                    privacyFlagsMap.put("hieib", false);
                    privacyFlagsMap.put("mipaddr", false);
                    GlobalSetting.setAgreeReadPrivacyInfo(privacyFlagsMap);
                    GlobalSetting.setEnableCollectAppInstallStatus(false);
                    Map<String, Boolean> p2 = new HashMap<String, Boolean>();
                    p2.put("hieib", false);
                    GlobalSetting.setConvOptimizeInfo(p2);
                    Map<String, String> kv = new HashMap<>();
                    kv.put("shakable", "0");
                    GlobalSetting.setExtraUserData(kv);
                } else {
                    GlobalSetting.setEnableCollectAppInstallStatus(true);
                }
                MultiProcessFlag.setMultiProcess(false);
                //广点通
                GDTAdSdk.initWithoutStart(context, com.yyes.gdt.YYUtils.APPID);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        Log.e("gdt onStartFailed:", e.toString());
                    }
                });
                //穿山甲广告初始化
                TTAdSdk.init(context, buildConfig(context));
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
            }
        }
    }

    /**
     * Both branches build the same config. They differ only in which TTCustomController class is
     * subclassed.
     */
    private static TTAdConfig buildConfig(Context context) {
        if (!isBaiduAdShow(context)) {
            return new TTAdConfig.Builder()
                    .appId(com.yyes.csj.YYUtils.APPID)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .customController(new TTCustomController() {
                        @Override
                        public boolean isCanUseAndroidId() {
                            return super.isCanUseAndroidId();
                        }
                    })
                    .build();
        } else {
            return new TTAdConfig.Builder()
                    .appId(com.yyes.csj.YYUtils.APPID)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .customController(new com.bytedance.sdk.openadsdk.TTCustomController() {
                        @Override
                        public boolean isCanUseAndroidId() {
                            return super.isCanUseAndroidId();
                        }
                    })
                    .build();
        }
    }

    /**
     * A missing type maps to TYPE_CSJ. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int isShowAdType(Context context, String s) {
        String type = ParamManager.getInstance().getAdType(s);
        int tt = 0;
        if (type == null || type.equalsIgnoreCase("") || type.length() == 0) {
            tt = TYPE_CSJ;
        } else {
            tt = Integer.valueOf(type);
        }
        return tt;
    }

    /**
     * Interstitials need the flag to be exactly "1"; "3" does not allow them. Returns null when no
     * ad is shown.
     */
    public static UnifiedInterstitialAD showInerstitialByHome(Activity activity, UnifiedInterstitialADListener listener) {
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd)) {
            return com.yyes.gdt.YYUtils.showInerstitial2(activity, listener, null);
        } else {
            return null;
        }
    }

    public static void showBannerByHome(Activity activity, ViewGroup adContainer) {

        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) || isload(activity).equalsIgnoreCase(SevenUtils.showAdNoInt)) {
            // This network is used only when the configured type is TYPE_GDT and the day counter
            // is past 1. Every other case uses the csj banner.
            if (isShowAdType(activity, isShowAdType2) == SevenUtils.TYPE_GDT) {
                if (isBaiduAdShow(activity)) {
                    com.yyes.gdt.YYUtils.showBanner2(activity, adContainer);
                } else {
                    com.yyes.csj.YYUtils.showBanner2(activity, adContainer);
                }
            } else {
                com.yyes.csj.YYUtils.showBanner2(activity, adContainer);
            }
        }
    }

    public static void showBannerBySon(Activity activity, ViewGroup adContainer) {
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) || isload(activity).equalsIgnoreCase(SevenUtils.showAdNoInt)) {
            if (isShowAdType(activity, isShowAdType5) == SevenUtils.TYPE_GDT) {
                if (isBaiduAdShow(activity)) {
                    com.yyes.gdt.YYUtils.showBanner2(activity, adContainer);

                } else {
                    com.yyes.csj.YYUtils.showBanner2(activity, adContainer);
                }
            } else {
                com.yyes.csj.YYUtils.showBanner2(activity, adContainer);
            }
        }
    }

    /**
     * Nothing is shown until isBaiduAdShow is true, even when ads are allowed.
     */
    public static void showPic(Activity activity, ViewGroup adContainer) {
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) || isload(activity).equalsIgnoreCase(SevenUtils.showAdNoInt)) {
            if (isBaiduAdShow(activity)) {
                if (isShowAdType(activity, isShowAdType3) == SevenUtils.TYPE_GDT) {
                    if (isBaiduAdShow(activity)) {
                        com.yyes.gdt.YYUtils.showNativeXiaohuaExpressAd(activity, adContainer);

                    } else {
                        com.yyes.csj.YYUtils.showPicXiaoHua(activity, adContainer);
                    }
                } else {
                    com.yyes.csj.YYUtils.showPicXiaoHua(activity, adContainer);
                }
            }
        }
    }

    public static void showPicXiaohua(Activity activity, ViewGroup adContainer) {
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) || isload(activity).equalsIgnoreCase(SevenUtils.showAdNoInt)) {
            com.yyes.gdt.YYUtils.showNativeXiaohuaExpressAd(activity, adContainer);
        }
    }

    /**
     * The third argument to getMyBackDialog tracks whether ads are allowed. On the huawei channel
     * the picture also waits for the day counter.
     */
    public static MyBackDialog showBack(Activity activity) {
        MyBackDialog dialog = null;
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) || isload(activity).equalsIgnoreCase(SevenUtils.showAdNoInt)) {
            dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, true);
            if (AnalyticsConfig.getChannel(activity).equalsIgnoreCase("huawei")) {
                if (isBaiduAdShow(activity)) {
                    showPic(activity, dialog.getViewAd());
                }
            } else {
                showPic(activity, dialog.getViewAd());
            }
        } else {
            dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, false);
        }
        return dialog;
    }

    /**
     * Only flag "1" adds the picture. The dialog is always built with false.
     */
    public static MyBackDialog showSuo(Activity activity) {
        MyBackDialog dialog = null;
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd)) {
            dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, false);
            dialog.mTvTitle.setText("看完视频就可以解锁哦！");
            dialog.mTvOK.setText("看视频");
            if (AnalyticsConfig.getChannel(activity).equalsIgnoreCase("huawei")) {
                if (isBaiduAdShow(activity)) {
                    showPic(activity, dialog.getViewAd());
                }
            } else {
                showPic(activity, dialog.getViewAd());
            }

        } else {
            dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, false);
        }
        return dialog;
    }

    public static MyXieyiDialog showXieyi(Activity activity) {
        MyXieyiDialog dialog = null;
        // The ad version of the dialog appears only while the agreement has not been accepted.
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) && !SPUtils.getXieyi(activity)) {
            dialog = CommonUtils.getMyXieyiDialog(activity, TYPE_AD, true);
            if (dialog != null) {
                LinearLayout layout = dialog.getViewAd();
                dialog.mBtnClose.setVisibility(View.VISIBLE);
                showPic(activity, layout);
            }
        } else {
            dialog = CommonUtils.getMyXieyiDialog(activity, TYPE_AD, false);
        }
        return dialog;
    }

    public static UnifiedInterstitialAD showInerstitialByHome2(Activity activity, UnifiedInterstitialADListener listener) {
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd)) {
            return com.yyes.gdt.YYUtils.showInerstitial2(activity, listener, null);
        } else {
            return null;
        }
    }

    /**
     * The listeners, title and OK text are applied in both branches, after the dialog is chosen.
     */
    public static MyBackDialog showDialog(Activity activity, View.OnClickListener listenerCancel, View.OnClickListener listenerOk, String content) {
        MyBackDialog dialog = null;
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd) || isload(activity).equalsIgnoreCase(SevenUtils.showAdNoInt)) {
            dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, true);
            dialog.mBtnClose.setVisibility(View.VISIBLE);
            showPic(activity, dialog.getViewAd());
        } else {
            dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, false);
        }
        dialog.mTvOK.setOnClickListener(listenerOk);
        dialog.mTvCancel.setOnClickListener(listenerCancel);
        dialog.mTvTitle.setText(content);
        dialog.mTvOK.setText("好的");
        return dialog;
    }

    /**
     * Counts days of use in preferences and returns true from the second counted day. This call
     * has side effects: it writes the counter and timestamp.
     */
    public static boolean isBaiduAdShow(Context context) {
        String timeS = com.sybelia.metronome.SPUtils.getHuaweiTime(context);
        long time = 0;
        // With no stored time, time stays 0, so the first call always counts a day.
        if (timeS != null) {
            time = Long.valueOf(timeS);
        }
        int icount = com.sybelia.metronome.SPUtils.getHuaweiNum(context);
        long now = System.currentTimeMillis();
        now = now / 1000;
        long future = 24 * 60 * 60;
        long two = (now - (time + future));
        // Count one more day of use at most once every 24 hours
        if (two > 0) {
            icount++;
            com.sybelia.metronome.SPUtils.setHuaweiNum(context, icount);
            com.sybelia.metronome.SPUtils.setHuaweiTime(context, now + "");
        }
        // For example, the first call gives 1 (false). A call more than 86400 s later gives 2
        // (true).
        return icount > 1;
    }

    public static void onResume(Context context) {
        // The || stops early, so isBaiduAdShow runs, and may update its counter, only when both
        // earlier checks are false.
        if (SPUtils.getXieyi(context) || isEndDay(context) || isBaiduAdShow(context)) {
            MobclickAgent.onResume(context);        //统计时长
        }
    }

    public static void onPause(Context context) {
        if (SPUtils.getXieyi(context) || isEndDay(context) || isBaiduAdShow(context)) {
            MobclickAgent.onPause(context);        //统计时长
        }
    }

    public static MyBackDialog showPre(Activity activity, String content, String btn) {

        // The dialog is always built without ads. A picture is added only for flag "1", and on
        // huawei only after the day counter passes 1.
        MyBackDialog dialog = CommonUtils.getMyBackDialog(activity, TYPE_AD, false);
        dialog.mBtnClose.setVisibility(View.VISIBLE);
        dialog.mTvTitle.setText(content);
        dialog.mTvOK.setText(btn);
        if (isload(activity).equalsIgnoreCase(SevenUtils.showAd)) {
            if (CommonUtils.getMetaDataFromAppication(activity, "UMENG_CHANNEL").equalsIgnoreCase("huawei")) {
                if (isBaiduAdShow(activity)) {
                    showPic(activity, dialog.getViewAd());
                }
            } else {
                showPic(activity, dialog.getViewAd());
            }
        }

        return dialog;
    }
}
