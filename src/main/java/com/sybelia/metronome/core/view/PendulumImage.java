/*
 * An ImageView that falls back to a fixed 58 by 36 dp size when its parent leaves the size open,
 * and logs its measure, draw and touch calls. Drawing and touch handling are otherwise the
 * ImageView defaults.
 */
package com.sybelia.metronome.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PendulumImage extends ImageView {

    /**
     * Computed once at class load from the system display metrics rather than from the view's own
     * resources, since the constants are static and need no Context.
     */
    private static final int DEFAULT_WIDTH = dp2pxInt(58);
    private static final int DEFAULT_HEIGHT = dp2pxInt(36);

    public PendulumImage(Context context) {
        this(context,null);
    }

    public PendulumImage(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PendulumImage(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public PendulumImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        Log.i("PendulumImage","PendulumImage onMeasure()1:" + widthMode + ":" + heightMode);
        // UNSPECIFIED and AT_MOST become an EXACTLY spec of the default size, so wrap_content
        // yields 58 by 36 dp regardless of the image. An EXACTLY spec passes through unchanged.
        super.onMeasure(widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST?MeasureSpec.makeMeasureSpec(DEFAULT_WIDTH,MeasureSpec.EXACTLY):widthMeasureSpec,
                        heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST?MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT,MeasureSpec.EXACTLY):heightMeasureSpec);
        Log.i("PendulumImage","PendulumImage onMeasure()2:" + widthMode + ":" + heightMode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("PendulumImage","PendulumImage onDraw()");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("PendulumImage","PendulumImage onTouchEvent()");
        return super.onTouchEvent(event);
    }

    /**
     * Truncates toward zero: 58 dp at density 2.625 is 152.25 px, which becomes 152.
     */
    private static int dp2pxInt(float dp){
        return (int)dp2px(dp);
    }

    private static float dp2px(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,Resources.getSystem().getDisplayMetrics());
    }


}
