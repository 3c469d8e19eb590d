package com.valtevel.widgets;

/**每个按钮的实现函数*/
public interface PopupWindowsListener {
	/**
	 * id is 1 for the first share button and 2 for the second, matching the values
	 * PopupWindowsShare sends.
	 */
	public void onPopupClick(int id);
}
