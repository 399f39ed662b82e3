/*
 * Draws a vertical list around a fractional position, mPosition, which touch input moves and a
 * ValueAnimator eases to a whole index. onTouchEvent turns drag distance into rows, then on
 * release picks a target from the fling speed and hands it to settle; settle animates there and,
 * unless cancelled, calls select, which stores selectedIndex and notifies the listener. onDraw
 * renders only the rows within half the visible count of mPosition, fading them with distance.
 * setSelectedIndex jumps directly and also reports, while setItems resets the position silently.
 */
package com.sybelia.metronome.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.sybelia.metronome.core.bean.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical wheel whose middle row is the selected item. Dragging or flinging turns
 * it; when it comes to rest on an item, that index goes to the OnItemSelectListener, as it does
 * for setSelectedIndex. Items show WheelItem.getName(), anything else toString().
 */
public class WheelView extends View {
    /**
     * Any list; itemText decides how each element reads, and onMeasure sizes the view to the
     * widest.
     */
    private List<?> items = new ArrayList<>();
    private int selectedIndex;
    /** The item at the middle row; fractional while the wheel turns. */
    private float mPosition;
    private int textColor = 0xFF333333;
    private int dividerColor = 0xFF999999;
    /**
     * Rows in view; the view is this many row heights tall, and onDraw draws within half of it on
     * either side of the middle.
     */
    private int visibleItemCount = 5;
    private Paint mPaint;
    private OnItemSelectListener mOnItemSelectListener;

    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private int mMinFlingVelocity;

    public interface OnItemSelectListener {
        void onSelected(int selectedIndex);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /**
     * Shows items with the given one selected; the listener is not told.
     */
    public void setItems(List<?> items, int index) {
        this.items = items;
        // An out-of-range index falls back to 0, e.g. index 7 with five items selects item 0; an
        // empty list also gives 0.
        selectedIndex = index >= 0 && index < items.size() ? index : 0;
        mPosition = selectedIndex;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * Moves the wheel to index and reports it to the listener. An index outside the items is
     * ignored.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Cancelling stops a running settle; its end callback then skips, so the older target is
        // not reported after this one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mPosition = index;
        invalidate();
        select(index);
    }

    private void select(int index) {
        selectedIndex = index;
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelected(index);
        }
    }

    private String itemText(int index) {
        Object item = items.get(index);
        return item instanceof WheelItem ? ((WheelItem) item).getName() : String.valueOf(item);
    }

    private float itemHeight() {
        // A row is twice the text size, e.g. 16 sp at density 2 gives 32 px text and 64 px rows.
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            textWidth = Math.max(textWidth, mPaint.measureText(itemText(i)));
        }
        // Widest text plus one text size of margin on each side.
        int width = (int) (textWidth + mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float halfRows = visibleItemCount / 2f;

        mPaint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);

        // ascent is negative, so this shifts the baseline to put the text's middle on the row's
        // centre.
        float baselineOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        // With five rows halfRows is 2.5; at mPosition 3.4 this spans floor(0.9)=0 to ceil(5.9)=6,
        // capped at the last item.
        int first = Math.max(0, (int) Math.floor(mPosition - halfRows));
        int last = Math.min(items.size() - 1, (int) Math.ceil(mPosition + halfRows));
        for (int i = first; i <= last; i++) {
            float distance = Math.abs(i - mPosition);
            // The rounded bounds can reach a row just beyond the half-count, such as item 6 at
            // distance 2.6 here.
            if (distance > halfRows) {
                continue;
            }
            // Rows fade out towards the top and bottom edges.
            mPaint.setColor(textColor);
            // Alpha falls linearly to 1 - 2.5/3 of the colour's alpha at distance 2.5, about 42 of
            // 255 for opaque text, so edge rows dim but stay visible.
            mPaint.setAlpha((int) (Color.alpha(textColor) * (1 - distance / (halfRows + 0.5f))));
            canvas.drawText(itemText(i), centerX, centerY + (i - mPosition) * itemHeight + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the down event lets an empty wheel pass touches on.
        if (items.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                // Keeps an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down one row height lowers mPosition by one, bringing the
                // previous item to the middle.
                mPosition -= (event.getY() - mLastY) / itemHeight();
                mPosition = Math.max(0, Math.min(mPosition, items.size() - 1));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A fling carries on for about a third of a second of its speed.
                float target = mPosition;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // E.g. an upward fling of -2000 px/s with 64 px rows adds 2000*0.3/64, about
                    // 9.4 rows.
                    target -= velocity * 0.3f / itemHeight();
                }
                // A release without a fling still settles on the nearest index and reports it,
                // even when it is unchanged.
                settle(Math.round(Math.max(0, Math.min(target, items.size() - 1))));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns the wheel to index, then reports it.
     */
    private void settle(final int index) {
        mAnimator = ValueAnimator.ofFloat(mPosition, index);
        // 150 ms plus 40 ms per row, capped at 800 ms: 9.4 rows take about 526 ms, and the cap
        // applies from 16.25 rows.
        mAnimator.setDuration((long) Math.min(800, 150 + Math.abs(index - mPosition) * 40));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also triggers onAnimationEnd, so this per-animator flag tells
            // the two apart.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    mPosition = index;
                    select(index);
                }
            }
        });
        mAnimator.start();
    }
}
