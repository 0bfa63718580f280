/*
 * Displays each LineeGuida by its name in a RowView, recycling convertView when it is available
 * and otherwise building a fresh RowView from the parent's context.
 */
package it.mivonix.coremed.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.RowView;

public class LineeGuidaAdapter extends MutableListAdapter<LineeGuida> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowView v = (RowView) convertView;

		if (v == null)
			v = new RowView(parent.getContext());
		v.bind(getObject(position).getName());
		
		return v;
	}

}
