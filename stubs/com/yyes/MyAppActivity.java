// Stand-in for the yyes ad wrapper's MyAppActivity: only the app type it is told.
package com.yyes;

public class MyAppActivity {
    public static String typeApp;
}
