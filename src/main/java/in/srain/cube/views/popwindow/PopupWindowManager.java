/*
 * Shows a three-row sort menu in a PopupWindow near the top right of the screen and tracks the
 * sort direction of the tapped row. The first showWindow call builds the view, list and window
 * from that call's arrays and size. Later calls reuse them and only reapply focus, background,
 * position and the caller's listener. A row tap updates the rows' DESC values, refreshes the
 * adapter and then forwards the click to the caller. getOrderBy returns the last tapped row, or
 * null before any tap.
 */
package in.srain.cube.views.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import in.srain.cube.R;
import in.srain.cube.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 简洁版popwindow的实现版
 *
 */
public class PopupWindowManager implements AdapterView.OnItemClickListener {



	private ListView lv_group;
	private View view;
	private PopupWindowItem popupWindowItem = null;
	private List<PopupWindowItem> groups;
	private PopupWindow popupWindow = null;
	/**
	 * The window is only dismissed, never released, so the next showWindow reuses it.
	 */
	public void hideWindow() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private AdapterView.OnItemClickListener listener = null;
	private PopupWindowAdapter groupAdapter = null;

	/**
	 * orderDesc and orderBy need at least three entries on the first call; once the window exists,
	 * later calls ignore them and the width and height.
	 */
	public void showWindow(View locationView,String[] orderDesc,int[] orderBy,int width,int height,AdapterView.OnItemClickListener listener) {
		Context context = locationView.getContext();
		if (null == popupWindow) {

			LayoutInflater mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = mLayoutInflater.inflate(R.layout.popupwindow_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups = new ArrayList<PopupWindowItem>();
			groups.add(new PopupWindowItem(0, orderDesc[0], orderBy[0]));//当前选中
			groups.add(new PopupWindowItem(1, orderDesc[1], orderBy[1]));
			groups.add(new PopupWindowItem(2, orderDesc[2], orderBy[2]));
			groupAdapter = new PopupWindowAdapter(context, groups);
			lv_group.setAdapter(groupAdapter);
			popupWindow = new PopupWindow(view, width, height);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//如果不设置一个background drawable，那么，popwindow弹出后，无法通过touch其他地方，false消失

		WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		// Puts the popup's right edge on the screen's right edge, e.g. display width 1080 minus
		// popup width 400 gives x = 680.
		int xPos = manager.getDefaultDisplay().getWidth()
				- popupWindow.getWidth();

		Rect frame = new Rect();
		locationView.getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is taken as the status bar height; the popup then sits 48dp
		// below it.
		int statusBarHeight = frame.top;
		int offsetY = DensityUtil.dip2px(context, 48);

		popupWindow.showAtLocation(locationView, Gravity.LEFT | Gravity.TOP,
				xPos, statusBarHeight + offsetY);
		//记录回调
		this.listener = listener;
		// The listener is replaced on each show, so a tap is forwarded to the caller of the most
		// recent showWindow.
		lv_group.setOnItemClickListener(this);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		//调用者回调
		popupWindowItem = groups.get(position);
		// A row at 0 becomes -1, and any other value flips sign (-1 to 1, 1 to -1); this gives
		// repeated taps on one row alternating directions.
		if (popupWindowItem.getDESC() == 0) {
			popupWindowItem.setDESC(-1);
		} else {

			popupWindowItem.setDESC(0 - popupWindowItem.getDESC());
		}

		// Every other row goes back to 0, so at most one row holds a direction.
		for (int i = 0; i < groups.size(); i++) {
			if (i != position) {
				groups.get(i).setDESC(0);
			}
		}

		groupAdapter.setList(groups);
		groupAdapter.notifyDataSetChanged();

		// The caller is notified after the adapter shows the new state, so it can read getOrderBy
		// for the direction just set.
		listener.onItemClick(parent,view,position,id);

	}

	/**
	 * 返回选中的orderby项
	 * @return
	 */
	public PopupWindowItem getOrderBy() {

		return popupWindowItem;
	}

}
