// Stand-in for the yyes ad wrapper's csj.UIUtils.
package com.yyes.csj;

import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
