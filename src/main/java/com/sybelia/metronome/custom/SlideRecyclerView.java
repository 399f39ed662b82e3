package com.sybelia.metronome.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same widget as core.view.SlideRecyclerView, under the name FileActivity uses.
 */
public class SlideRecyclerView extends com.sybelia.metronome.core.view.SlideRecyclerView {

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
