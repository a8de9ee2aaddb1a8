/*
 * A small stand-in for the outside SlidingMenu library, written from this app's callers
 * (NewCard, Saved_Card).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** A FragmentActivity whose content view is a SlidingMenu: the layout above, a left panel behind. */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    /** Inflates the layout into the menu's content part; the menu becomes the window's content. */
    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
        if (mSlidingMenu.getParent() == null) {
            super.setContentView(mSlidingMenu);
        }
    }

    /** Inflates the layout into the menu's left panel. */
    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** Opens the closed panel or closes the open one. */
    public void toggle() {
        mSlidingMenu.toggle();
    }
}
