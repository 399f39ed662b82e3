package com.sybelia.metronome.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A RecyclerView whose rows slide left to show a delete view. A row's last child is that view,
 * laid out just past the row's right edge; sliding scrolls the row by the view's width. One row
 * is open at a time, and a touch anywhere but on its delete view closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /** The row under the finger, when it has a delete view. */
    private ViewGroup mTouchedRow;
    /** The row whose delete view shows. */
    private ViewGroup mOpenRow;
    private boolean mSliding;
    /** This gesture only closes the open row. */
    private boolean mClosing;
    private boolean mTapOnDelete;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSliding = false;
                mClosing = false;
                mTapOnDelete = false;
                mTouchedRow = findRow(x, y);
                if (mOpenRow != null) {
                    if (mTouchedRow == mOpenRow && x >= mOpenRow.getRight() - menuWidth(mOpenRow)) {
                        // The delete view gets this tap; the row closes when it ends.
                        mTapOnDelete = true;
                    } else {
                        closeOpenRow();
                        mClosing = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSliding(x, y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTapOnDelete) {
                    closeOpenRow();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mClosing) {
            return true;
        }
        // A touch no row view took skips onInterceptTouchEvent's moves, so its slide starts here.
        if (!mSliding && !(e.getActionMasked() == MotionEvent.ACTION_MOVE && startSliding(e.getX(), e.getY()))) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                slideTo(e.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the delete view the row opens, otherwise it closes.
                int menuWidth = menuWidth(mTouchedRow);
                if (mTouchedRow.getScrollX() > menuWidth / 2) {
                    mTouchedRow.scrollTo(menuWidth, 0);
                    mOpenRow = mTouchedRow;
                } else {
                    mTouchedRow.scrollTo(0, 0);
                    if (mOpenRow == mTouchedRow) {
                        mOpenRow = null;
                    }
                }
                mSliding = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A recycled row comes back closed.
     */
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        child.scrollTo(0, 0);
        if (child == mOpenRow) {
            mOpenRow = null;
        }
    }

    /**
     * A mostly sideways move past the slop over a row starts sliding it.
     */
    private boolean startSliding(float x, float y) {
        float dx = Math.abs(x - mDownX);
        if (mTouchedRow != null && dx > mTouchSlop && dx > Math.abs(y - mDownY)) {
            mSliding = true;
            mTapOnDelete = false;
            mLastX = mDownX;
            slideTo(x);
            return true;
        }
        return false;
    }

    private void slideTo(float x) {
        int scrollX = (int) (mTouchedRow.getScrollX() + mLastX - x);
        mTouchedRow.scrollTo(Math.max(0, Math.min(scrollX, menuWidth(mTouchedRow))), 0);
        mLastX = x;
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    private ViewGroup findRow(float x, float y) {
        View child = findChildViewUnder(x, y);
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
            return (ViewGroup) child;
        }
        return null;
    }

    private int menuWidth(ViewGroup row) {
        return row.getChildAt(row.getChildCount() - 1).getWidth();
    }
}
