/*
 * A small stand-in for the outside SlidingMenu library, written from this app's callers
 * (NewCard, Saved_Card). Swiping is left out: bt_menu and the code open and close the panel.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the content ("above") and the left panel ("behind"); open, the content slides right. */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout mAbove;
    private final FrameLayout mBehind;
    private int mTouchModeAbove;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        mAbove = new FrameLayout(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(GONE); // closed at the start
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBehind, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    /** Puts the view into the content part. */
    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view);
    }

    /** Puts the view into the panel part. */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view);
    }

    /** The panel's width in pixels. */
    public void setBehindWidth(int width) {
        mBehind.getLayoutParams().width = width;
        mBehind.requestLayout();
    }

    /** Only kept: swiping is left out. */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == VISIBLE;
    }

    /** Opens a closed panel, closes an open one, and tells the listener. */
    public void toggle() {
        boolean open = !isMenuShowing();
        mBehind.setVisibility(open ? VISIBLE : GONE);
        mAbove.setTranslationX(open ? mBehind.getLayoutParams().width : 0);
        if (open && mOpenListener != null) {
            mOpenListener.onOpen();
        } else if (!open && mCloseListener != null) {
            mCloseListener.onClose();
        }
    }
}
