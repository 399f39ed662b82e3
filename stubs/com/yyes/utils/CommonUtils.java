// Stand-in for the yyes ad wrapper's CommonUtils: meta-data, the rating prompt and the wrapper's dialogs.
package com.yyes.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;

public class CommonUtils {
    /** The start on which rate asks, once. */
    private static final int RATE_ON_START = 3;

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

    /** Counts the starts and, on the third, asks for a rating; OK opens the app's market page. */
    public static void rate(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("yyes", Context.MODE_PRIVATE);
        int starts = sp.getInt("rate_starts", 0) + 1;
        sp.edit().putInt("rate_starts", starts).apply();
        if (starts != RATE_ON_START) {
            return;
        }
        MyBackDialog dialog = getMyBackDialog(activity, "", false);
        dialog.mTvTitle.setText("喜欢的话，请到应用市场给个好评吧！");
        dialog.mTvOK.setText("去评分");
        dialog.mTvCancel.setText("以后再说");
        dialog.mTvOK.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
            }
        });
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
