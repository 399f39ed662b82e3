package com.sybelia.metronome.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that moves its partner along with it. Each of a pair is given the other,
 * so scrolling either one scrolls both.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mView;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollTo reports no change once both sit at the same x, so the pair stops there.
        if (mView != null) {
            mView.scrollTo(l, t);
        }
    }
}
