/*
 * Holds default share content as public static strings: a link, a message and a title.
 */
package com.sybelia.metronome;

/**
 * 分享内容的默认
 */
public class MyDefaultcontent {

    public static String url="https://a.app.qq.com/o/simple.jsp?pkgname=com.chaohai.metronome";

    public static String text="有一款好用的应用哦，叫《专业音乐节拍器》，快去下载来玩玩吧";

    public static String title="分享";

}
