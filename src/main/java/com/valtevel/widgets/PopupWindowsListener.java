package com.valtevel.widgets;

/**每个按钮的实现函数*/
public interface PopupWindowsListener {
	/**
	 * id is 1 for the first share button and 2 for the second in PopupWindowsShare, and 0 for the
	 * first source button and 1 for the second in PopupWindows.
	 */
	public void onPopupClick(int id);
}
