/*
 * A horizontal scroll view that never takes touches away from its children. Once disableScrolling
 * is called, it declines each new gesture at ACTION_DOWN, so it stops scrolling; other actions
 * still go to the normal handling.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockedScrollView extends HorizontalScrollView {
    public LockedScrollView(final Context context) {
        super(context);
    }

    private boolean mScrollable = true;

    public void disableScrolling() {
        mScrollable = false;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public LockedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LockedScrollView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Returning false for ACTION_DOWN tells the framework this view does not want the gesture,
        // so the rest of it is not delivered here.
        return ev.getAction() != MotionEvent.ACTION_DOWN || mScrollable? super.onTouchEvent(ev) : false;
    }
}
