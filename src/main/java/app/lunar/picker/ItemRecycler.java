package app.lunar.picker;

import android.view.View;
import android.widget.LinearLayout;

import com.raldator.ex_name.wheelview.EXWheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Recycle stores wheel items to reuse. For internal use only
 * </p>
 * 
 */
public class ItemRecycler {

	public List<View> recycledViews;
	public List<View> garbageViews;

	public EXWheelView wheelView;

	/**
	 * Constructor
	 * 
	 * @param wheelView
	 *            current wheel view for callback
	 */
	public ItemRecycler(EXWheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * Recycles items from specified layout. There are saved only items not included to specified range. All the cached
	 * items are removed from original layout.
	 * 
	 * @param layout
	 *            the layout containing items to be cached
	 * @param firstItem
	 *            the number of first item in layout
	 * @param range
	 *            the range of current wheel items
	 * @return the new value of first item number
	 */
	public int recycleItems(LinearLayout layout, int firstItem, IntRange range) {
		int index = firstItem;
		// i only advances past kept children, because removeViewAt shifts the rest down. index
		// advances for every child visited.
		for (int i = 0; i < layout.getChildCount();) {
			if (!(index >= range.start && index <= range.getEnd())) {

				View view = layout.getChildAt(i);
				int count = wheelView.getViewAdapter().getItemsCount();

				// On a non-cyclic wheel, positions outside the adapter go to a separate list from
				// real items.
				if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
					garbageViews = addToList(view, garbageViews);
				} else {
					// position of the item inside the adapter
					int itemIndex = index;
					while (itemIndex < 0) {
						itemIndex = count + itemIndex;
					}
					itemIndex %= count;
					recycledViews = addToList(view, recycledViews);
				}

				layout.removeViewAt(i);
				// Only removals from the top change the layout's first item number. Once a child
				// is kept, later removals leave it alone.
				if (i == 0) { // first item
					firstItem++;
				}
			} else {
				i++; // go to next item
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * Add view to specified cache. Creates a cache list if it is null.
	 * 
	 * @param view
	 *            the view to be cached
	 * @param cache
	 *            the cache list
	 * @return the cache list
	 */
	public final List<View> addToList(View view, List<View> cache) {
		// Callers must keep the returned list, since a list created here is not stored anywhere
		// else.
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

}
