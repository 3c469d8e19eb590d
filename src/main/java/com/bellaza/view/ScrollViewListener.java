/*
 * Callback receiving a MyScrollView's new and previous scroll offsets.
 */
package com.bellaza.view;

public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
