/*
 * Adapter contract giving an icon resource ID for each page index.
 */
package com.valtevel.widgets.viewpaper;

public interface IconPagerAdapter {
    int getIconResId(int index);
    int getCount();
}
