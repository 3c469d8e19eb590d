/*
 * Indicator contract that is itself a ViewPager page-change listener; it binds to a ViewPager,
 * optionally at a starting page, and refreshes through notifyDataSetChanged.
 */
package com.valtevel.widgets.viewpaper;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(OnPageChangeListener listener);
    void notifyDataSetChanged();
}
