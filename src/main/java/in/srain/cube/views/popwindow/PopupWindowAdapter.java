package in.srain.cube.views.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.R;

import java.util.List;

/**
 * 排序弹窗的列表适配器：每行显示项的文字，选中的项带上/下箭头表示排序方向
 */
public class PopupWindowAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PopupWindowItem> list;

	public PopupWindowAdapter(Context context, List<PopupWindowItem> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<PopupWindowItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popupwindow_item, parent, false);
		}
		PopupWindowItem item = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_popup_item);
		ImageView order = (ImageView) convertView.findViewById(R.id.iv_popup_item);
		name.setText(item.getName());
		if (item.getDESC() == 0) {
			order.setVisibility(View.INVISIBLE);
		} else {
			order.setImageResource(item.getDESC() < 0 ? android.R.drawable.arrow_down_float
					: android.R.drawable.arrow_up_float);
			order.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
