/*
 * Shows each Diagnosi as a RowView carrying its name, reusing the recycled row when ListView
 * passes one and creating a new RowView only when convertView is null.
 */
package it.mivonix.coremed.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import it.mivonix.coremed.app.model.Diagnosi;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.RowView;

public class DiagnosiAdapter extends MutableListAdapter<Diagnosi> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowView v = (RowView) convertView;

		if (v == null)
			v = new RowView(parent.getContext());
		v.bind(getObject(position).getName());
		
		return v;
	}

}
