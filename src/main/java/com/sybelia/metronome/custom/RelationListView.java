/*
 * A ListView subtype whose constructors pass straight through to ListView. It can also keep a
 * reference to a MyScrollView that is handed in from outside.
 */
package com.sybelia.metronome.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RelationListView extends ListView {
    private MyScrollView mScrollView;

    /**
     * Chains to the three-argument form with a default style of 0, so no default style attribute
     * is applied.
     */
    public RelationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelationListView(Context context, AttributeSet attrs,int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Replaces any earlier reference, and passing null clears it.
     */
    public void setRelatedScrollView(MyScrollView scrollView) {
        mScrollView = scrollView;
    }


}
