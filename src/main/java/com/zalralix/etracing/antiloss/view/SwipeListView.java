/*
 * Handles touches in dispatchTouchEvent to turn a mostly horizontal drag on a row into a
 * horizontal scroll of that row view, kept between 0 and getRightViewWidth(). A DOWN records the
 * start point, the touched row and its scroll; once a MOVE passes the touch slop sideways, the
 * list gets a CANCEL and the later moves and the lift are consumed here. On lift the row snaps
 * fully open or closed at the halfway point.
 */
package com.zalralix.etracing.antiloss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left by getRightViewWidth() when dragged, revealing the view that
 * stands to the right of each row's content.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scroll at DOWN, so a drag on an already open row continues from its open offset.
     */
    private int downScroll;
    private View touchedRow;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        // 80 dp in pixels, e.g. 160 at density 2.0.
        return (int) (80 * getResources().getDisplayMetrics().density);
    }

    /**
     * Slides the row back over its right view.
     */
    public void closeItem(View rowView, int width) {
        rowView.scrollTo(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = getRightViewWidth();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            // Position minus the first visible position gives the child index; a touch on no row
            // gives an index out of range, touchedRow is null and no swipe can start.
            touchedRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            downScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - downX;
            if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                swiping = true;
                // The list's own handling gets a CANCEL so it drops the press or scroll it had
                // begun for this gesture.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                // Dragging left opens: with downScroll 0, width 160 and dx -50 the row scrolls to
                // 50, never below 0 or above 160.
                touchedRow.scrollTo((int) Math.max(0, Math.min(width, downScroll - dx)), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                // More than half open snaps open, else closed: at width 160, scroll 90 opens and
                // 80 closes.
                touchedRow.scrollTo(touchedRow.getScrollX() > width / 2 ? width : 0, 0);
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
