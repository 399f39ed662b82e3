// Stand-in for the yyes ad wrapper's MyBackDialog: the "leave the app?" dialog with a place for an ad.
package com.yyes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyBackDialog extends Dialog {
    public TextView mTvTitle;
    public TextView mTvOK;
    public TextView mTvCancel;
    public View mBtnClose;
    private final LinearLayout mViewAd;

    /** OK leaves the activity; cancel and close only close the dialog. */
    public MyBackDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        mBtnClose = textView(activity, "关闭", Color.GRAY, pad);
        mBtnClose.setVisibility(View.GONE);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(mBtnClose, closeParams);

        mTvTitle = textView(activity, "确定要退出吗？", Color.BLACK, pad);
        root.addView(mTvTitle);

        mViewAd = new LinearLayout(activity);
        mViewAd.setOrientation(LinearLayout.VERTICAL);
        root.addView(mViewAd, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        mTvCancel = textView(activity, "取消", Color.DKGRAY, pad);
        mTvOK = textView(activity, "确定", Color.rgb(0x19, 0x76, 0xD2), pad);
        buttons.addView(mTvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mTvOK, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        mBtnClose.setOnClickListener(v -> dismiss());
        mTvCancel.setOnClickListener(v -> dismiss());
        mTvOK.setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }

    private static TextView textView(Activity activity, String text, int color, int pad) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }

    public LinearLayout getViewAd() {
        return mViewAd;
    }
}
