package in.srain.cube.views.popwindow;

/**
 * 排序弹窗的一项：序号、显示的文字、排序字段，以及排序方向DESC
 * （0 未选中，-1 降序，1 升序）。
 */
public class PopupWindowItem {

	private int id;
	private String name;
	private int orderBy;
	private int DESC = 0;

	public PopupWindowItem(int id, String name, int orderBy) {
		this.id = id;
		this.name = name;
		this.orderBy = orderBy;
	}

	public String getName() {
		return name;
	}

	public int getDESC() {
		return DESC;
	}

	public void setDESC(int DESC) {
		this.DESC = DESC;
	}
}
