/*
 * Lists every treatment type that getAllTipTrattamenti returns, one RowView per type showing its
 * name. The header text comes from the TITLE argument, and a tapped type goes to MainActivity,
 * which opens the screen of its treatments.
 */
package it.mivonix.coremed.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.model.TipTrattamenti;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.RowView;

/**
 * The treatment types that the user may see; a type opens its treatments.
 */
public class PreTrattamenteFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView)view.findViewById(R.id.title)).setText(getArguments().getString(MainActivity.TITLE));
        final TipTrattamentiAdapter adapter = new TipTrattamentiAdapter();
        adapter.setObjects(MainActivity.getAllTipTrattamenti());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list has no header rows, so every position maps straight to a type.
                activity.showTrattamenteFragment(adapter.getObject(position));
            }
        });
        return view;
    }

    /**
     * Has only one view type, so a recycled view is always a RowView and the cast in getView
     * holds.
     */
    private class TipTrattamentiAdapter extends MutableListAdapter<TipTrattamenti> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row the list hands back when there is one, and creates a new RowView only
            // when there is none.
            RowView v = (RowView)convertView;
            if(v == null)
                v = new RowView(parent.getContext());
            v.bind(getObject(position).getName());
            return v;
        }
    }
}
