package app.lunar.picker;

/**
 * 滚轮视图的适配器
 */
public interface WheelAdapter {
	
	/**
	 * 获取滚轮视图的显示项目的总数量
	 * @return the count of wheel items
	 */
	int getItemsCount();
}
