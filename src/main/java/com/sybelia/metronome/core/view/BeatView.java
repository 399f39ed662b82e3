/*
 * Draws a row of vertical bars, one per beat, whose filled height shows each beat's accent level;
 * the user cycles that level by tapping. initSliderArgument derives bar width, gap and height from
 * the measured size and beat count. onDraw walks the bars left to right with one shared Paint
 * whose color and style are reset before every draw. Styles live in beatSoundStyle, which
 * setBeatNum and clickAt change and report to the listener. setCurrentBeat highlights a 1-based
 * beat until resetCurrentBeat clears it 100 ms later.
 */
package com.sybelia.metronome.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;

/**
 * 节拍器,用于音符节拍
 */
public class BeatView extends View {
    private static final String TAG = "BeatView";

    private int beatNum = 4;
    /**
     * 1-based index of the highlighted bar; 0 highlights none, since drawing compares it with
     * positions starting at 1.
     */
    private int currentBeat = 0;
    //style : 0:"空心"  1:"浅  2：中  3：强"
    private int[] beatSoundStyle = new int[]{3, 1, 1, 1};

    /**
     * Set by initSliderArgument: each bar's width, the gap between bars and the bar height inside
     * the padding.
     */
    private float mSliderWidth;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float mLastx;
    private float mLasty;
    private float mSpacing;
    private float mSliderHeight;
    private Paint mPaint;
    private OnBeatSoundStyleChangeListener mBeatSoundStyleChangeListener;

    /**
     * 强弱拍颜色开关
     **/
    private boolean isStressColorOpen;
    private boolean isSecondarySoundColorOpen;
    private boolean isLightToneColorOpen;
    private boolean isBeatColorOpen;


    /**
     * Highlight colors for styles 3, 2 and 1, used only when isBeatColorOpen and the matching
     * switch are both on.
     */
    private int stressColor       = 0xFFCE2B5D;
    private int secondarySoundColor       = 0xFF2976D6;
    private int lightToneColor       = 0xFFA5BD00;

    private int bgColor           = 0x20FFFFFF;
    private int borderColor       = 0x40FFFFFF;

    /**
     * Gap between bars as a fraction of a bar's width.
     */
    private static final float OFFSET = 0.25f;

    private Runnable resetCurrentbeatRunnable = this::resetCurrentBeat;

    private int mScaledTouchSlop;

    public BeatView(Context context) {
        this(context, null);
    }

    public BeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(dp2px(2));
    }

    private void test(){
        isSecondarySoundColorOpen = true;
        isStressColorOpen = true;
        isBeatColorOpen = true;
        isLightToneColorOpen = true;
        currentBeat = 3;
    }

    public int[] getBeatSoundStyle() {
        return beatSoundStyle;
    }

    public void setBeatSoundStyleChangeListener(OnBeatSoundStyleChangeListener beatSoundStyleChangeListener) {
        mBeatSoundStyleChangeListener = beatSoundStyleChangeListener;
    }


    /**
     * Resets every style so the first beat is 3 and the rest are 1; setBeatNum(3) gives {3, 1, 1}.
     * beat must be at least 1, because index 0 is always written. Passing the current count keeps
     * the old styles.
     */
    public void setBeatNum(int beat) {
        if(beatNum == beat){
            return;
        }
        beatNum = beat;
        int[] newInts = new int[beat];
        newInts[0] = 3;
        for (int i = 1; i < beat; i++) {
            newInts[i] = 1;
        }
        beatSoundStyle = newInts;
        if (mBeatSoundStyleChangeListener != null) {
            mBeatSoundStyleChangeListener.onChange(newInts);
        }
        initSliderArgument();
        postInvalidate();
    }

    /**
     * Keeps the caller's array itself, so later taps change it in place. Returns early when count
     * and contents both match, and throws when the length differs from beatNum.
     */
    public void setBeatNum(int beatNum,int[] beatSoundStyle){
        if((this.beatNum == beatNum) && Arrays.equals(this.beatSoundStyle,beatSoundStyle)){
            return;
        }
        if(beatNum != beatSoundStyle.length){
            throw new IndexOutOfBoundsException("beatSoundStyle.length  must be  beatNum");
        }

        this.beatNum = beatNum;
        this.beatSoundStyle = beatSoundStyle;

        if (mBeatSoundStyleChangeListener != null) {
            mBeatSoundStyleChangeListener.onChange(beatSoundStyle);
        }

        initSliderArgument();
        postInvalidate();
    }

    /**
     * 当前节拍拍子
     **/
    public void setCurrentBeat(int currentBeat) {
        this.currentBeat = currentBeat;
        //刷新界面
        postInvalidate();
        // Clears the highlight 100 ms later, so each beat flashes briefly even when no further
        // call arrives.
        postDelayed(resetCurrentbeatRunnable, 100);
    }

    private void resetCurrentBeat() {
        this.currentBeat = 0;
        postInvalidate();
    }

    /**
     * The caller must feed this the touch stream. A tap counts only when the finger moved less
     * than the system touch slop on both axes between down and up.
     */
    public void handleClickEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastx = event.getX();
                mLasty = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                float x = event.getX();
                if (Math.abs(x - mLastx) < mScaledTouchSlop && Math.abs(y - mLasty) < mScaledTouchSlop) {
                    clickAt(x);
                }
                break;
        }
    }

    /**
     * Uses the same width and spacing as onDraw to find the bar containing x, then steps its style
     * 1 to 2 to 3 to 0 to 1. A point in a gap changes nothing. The listener receives the internal
     * array.
     */
    public void clickAt(float x) {
        //判断是否是有效的点击。  在自己的视图区以内
        for (int i = 1; i <= beatNum; i++) {
            float left = getPaddingStart() + (mSliderWidth + mSpacing) * (i - 1);
            float right = left + mSliderWidth;
            if (left <= x && x <= right) {
                beatSoundStyle[i - 1] = beatSoundStyle[i - 1] + 1;
                if (beatSoundStyle[i - 1] > 3) {
                    beatSoundStyle[i - 1] = 0;
                }
                if (mBeatSoundStyleChangeListener != null) {
                    mBeatSoundStyleChangeListener.onChange(beatSoundStyle);
                }
                postInvalidate();
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar is drawn at the padding origin, then the canvas shifts by one bar plus one gap;
        // restore undoes the shifts.
        canvas.save();
        for (int i = 1; i <= beatNum; i++) {
            drawBg(canvas, beatSoundStyle[i - 1]);
            drawSlider(canvas, i);
            canvas.translate(mSliderWidth + mSpacing, 0);
        }
        canvas.restore();
    }

    /**
     * 绘制view
     **/
    private void drawSlider(Canvas canvas, int position) {
        float lineH;
        if (currentBeat == position) {
            lineH = initBeatSlider(position);
        } else {
            lineH = initBeatDefault(beatSoundStyle[position - 1]);
        }
        // The rectangle sits on the bottom of the bar area and rises lineH from there.
        canvas.drawRect(getPaddingStart(), mSliderHeight - lineH + getPaddingTop(), getPaddingStart() + mSliderWidth, getPaddingTop() + mSliderHeight, mPaint);

    }

    /**
     * Style 0 draws a full-height outline, and styles 1 to 3 fill that many thirds of the height;
     * with mSliderHeight 90, style 2 gives 60.
     */
    private float initBeatDefault(int style) {
        float lineH;
        if (style == 0) {
            mPaint.setColor(borderColor);
            mPaint.setStyle(Paint.Style.STROKE);
            lineH = mSliderHeight;
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(bgColor);
            lineH = ((float) style / 3) * mSliderHeight;
        }
        return lineH;
    }

    /**
     * Picks a tone color by style only when isBeatColorOpen is set, falling back to white when
     * that switch or the style's own switch is off.
     */
    private float initBeatSlider(int position) {
        float lineH;

        if(isBeatColorOpen){
            switch (beatSoundStyle[position - 1]) {
                case 1:
                    updatePaintColor(isLightToneColorOpen,lightToneColor);
                    break;
                case 2:
                    updatePaintColor(isSecondarySoundColorOpen,secondarySoundColor);
                    break;
                case 3:
                    updatePaintColor(isStressColorOpen,stressColor);
                    break;
                default:
                    mPaint.setColor(Color.WHITE);

            }
        }else{
            mPaint.setColor(Color.WHITE);
        }


        if (beatSoundStyle[position - 1] == 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            lineH = mSliderHeight;
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            lineH = (((float) beatSoundStyle[position - 1]) / 3) * mSliderHeight;
        }
        return lineH;
    }

    private void updatePaintColor(boolean isToneColorOpen,int toneColor){
        if(isToneColorOpen){
            mPaint.setColor(toneColor);
        }else{
            mPaint.setColor(Color.WHITE);
        }
    }



    /**
     * 绘制滑动view 背景
     **/
    private void drawBg(Canvas canvas, int style) {
        // Style 0 gets no filled background, leaving only the outline drawn afterwards.
        if (style != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(bgColor);
            canvas.drawRect(getPaddingStart(), getPaddingTop(), getPaddingStart() + mSliderWidth, getPaddingTop() + mSliderHeight, mPaint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initSliderArgument();
        Log.d(TAG, "onSizeChanged —> mSliderWidth:mSliderHeight==" + mSliderWidth + ":" + mSliderHeight);
    }

    private void initSliderArgument() {
        // n bars plus n-1 gaps share the width. With width 340 and 4 beats the divisor is 4 + 3 ×
        // 0.25 = 4.75, giving bars of about 71.58 and gaps of about 17.89.
        mSliderHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        float width = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        //计算每个滑块的宽度及间距
        mSliderWidth = width / (beatNum + (beatNum - 1) * OFFSET);
        mSpacing = mSliderWidth * OFFSET;
    }

    private float dp2px(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
    }


    /**
     * These switches take effect on the next redraw, since the setters do not invalidate.
     */
    public void setBeatColorOpen(boolean beatColorOpen) {
        isBeatColorOpen = beatColorOpen;
    }

    public void setStressColorOpen(boolean stressColorOpen) {
        isStressColorOpen = stressColorOpen;
    }

    public void setSecondarySoundColorOpen(boolean secondarySoundColorOpen) {
        isSecondarySoundColorOpen = secondarySoundColorOpen;
    }

    public void setLightToneColorOpen(boolean lightToneColorOpen) {
        isLightToneColorOpen = lightToneColorOpen;
    }

    public interface OnBeatSoundStyleChangeListener {
        /**
         * 0:"空心"
         * 1:"浅
         * 2：中
         * 3：强
         **/
        public void onChange(int[] beatSoundStyle);

    }

}
