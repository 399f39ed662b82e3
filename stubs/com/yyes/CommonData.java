// Stand-in for the yyes ad wrapper's CommonData: the dates and day counts SevenUtils.init sets.
package com.yyes;

public class CommonData {
    /** "yyyy-M-d-H-m-s"; set by SevenUtils.init. */
    public static String endTime;
    public static int day_oppo;
    public static int day_vivo;
    public static int day_xiaomi;
    public static int day_huawei;
    public static int day_360;
    public static int day_qq;
    public static int day_baidu;
}
