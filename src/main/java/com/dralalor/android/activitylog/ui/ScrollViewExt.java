/*
 * ScrollView that reports every change in scroll position to at most one listener, passing itself
 * with the new and old offsets. Callers register through setScrollViewListener, and with no
 * listener set it acts as a plain ScrollView.
 */
package com.dralalor.android.activitylog.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {

    public ScrollViewListener scrollViewListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling super first keeps the normal ScrollView handling ahead of the notification.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // t is the new vertical offset and oldt the previous one, so t 300 with oldt 250 means
            // a downward scroll of 50 pixels.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * There is one listener slot: a new listener replaces the old one, and null turns
     * notifications off.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView, int l, int t, int oldl, int oldt);
    }

}
