package it.mivonix.coremed.app.utils;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of objects that can be replaced or added to; subclasses make the
 * views.
 */
public abstract class MutableListAdapter<T> extends BaseAdapter {

	private final List<T> objects = new ArrayList<>();

	public void setObjects(List<T> data) {
		objects.clear();
		objects.addAll(data);
		notifyDataSetChanged();
	}

	public void add(T object) {
		objects.add(object);
		notifyDataSetChanged();
	}

	public T getObject(int position) {
		return objects.get(position);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return getObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
