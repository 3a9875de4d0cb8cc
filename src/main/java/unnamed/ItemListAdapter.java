/*
 * Base list adapter over a given List: it reports the list's size and items and uses the position
 * as the item id. For each row it reuses the recycled view or inflates layoutId, then lets the
 * subclass fill it in bindView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter {

	private final Context context;
	private final List items;
	private final LayoutInflater inflater;
	private final int layoutId;

	public ItemListAdapter(Context context, List items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected abstract void bindView(Object item, View view, ViewGroup parent);

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return items.get(index);
	}

	public long getItemId(int index) {
		// Ids are positions, so an item's id changes if the list is reordered.
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		// The layout is inflated with no parent. Any recycled view is passed to bindView as is, so
		// bindView must set every field it shows.
		View view = convertView != null ? convertView : inflater.inflate(layoutId, null);
		bindView(items.get(index), view, parent);
		return view;
	}

}
