// Stand-in for the yyes ad wrapper's CommonUtils: meta-data and the wrapper's dialogs.
package com.yyes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;

public class CommonUtils {
    /** The application's meta-data value for key, "" when absent. */
    public static String getMetaDataFromAppication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // aapt stores a numeric value such as "360" as an integer
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The wrapper's rating prompt: the stand-in asks for nothing. */
    public static void rate(Activity activity) {
    }

    public static void initMyBackDialog(Context context, String type) {
    }

    /** Shows the back dialog; showAd leaves room for an ad. */
    public static MyBackDialog getMyBackDialog(Activity activity, String type, boolean showAd) {
        MyBackDialog dialog = new MyBackDialog(activity);
        dialog.getViewAd().setVisibility(showAd ? View.VISIBLE : View.GONE);
        dialog.show();
        return dialog;
    }

    /** The agreement dialog, shown only while the agreement is not given. */
    public static MyXieyiDialog getMyXieyiDialog(Activity activity, String type, boolean showAd) {
        MyXieyiDialog dialog = new MyXieyiDialog(activity);
        dialog.getViewAd().setVisibility(showAd ? View.VISIBLE : View.GONE);
        if (!SPUtils.getXieyi(activity)) {
            dialog.show();
        }
        return dialog;
    }
}
