/*
 * Binds each Sintomi item's name into a RowView, taking the recycled row from ListView when one is
 * offered and creating one from the parent's context when it is null.
 */
package it.mivonix.coremed.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.RowView;

public class SintomiAdapter extends MutableListAdapter<Sintomi> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowView v = (RowView) convertView;

		if (v == null)
			v = new RowView(parent.getContext());
		v.bind(getObject(position).getName());
		
		return v;
	}

}
