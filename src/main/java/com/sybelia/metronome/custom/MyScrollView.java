/*
 * A ScrollView subtype that adds no behaviour of its own. Each of its four constructors hands its
 * arguments unchanged to the matching ScrollView constructor, so it can be inflated from layout
 * XML just like the base class.
 */
package com.sybelia.metronome.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument form relies on the matching ScrollView constructor, which exists only
     * from API level 21.
     */
    public MyScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
