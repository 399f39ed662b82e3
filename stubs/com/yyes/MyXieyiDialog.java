// Stand-in for the yyes ad wrapper's MyXieyiDialog: the privacy agreement dialog (the back dialog's layout).
package com.yyes;

import android.app.Activity;

import com.yyes.utils.SPUtils;

public class MyXieyiDialog extends MyBackDialog {

    /** Agree saves the flag; disagree leaves the activity. */
    public MyXieyiDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        mTvTitle.setText("用户协议和隐私政策\n\n请您阅读并同意《用户协议》和《隐私政策》后开始使用本应用。");
        mTvOK.setText("同意");
        mTvCancel.setText("不同意");
        mTvOK.setOnClickListener(v -> {
            SPUtils.saveXieyi(activity, true);
            dismiss();
        });
        mTvCancel.setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }
}
