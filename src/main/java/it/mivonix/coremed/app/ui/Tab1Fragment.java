/*
 * Builds a tab's list in a fixed order: the header from TITLE, then an adapter from newAdapter
 * filled with items(), then a click handler that opens the tapped item's details for the tab in
 * TAB_ID. Subclasses change only these two hooks: items() picks the rows, and newAdapter() decides
 * how they are grouped.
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
import it.mivonix.coremed.app.adapters.AlphaMultiBaseModelAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.utils.MutableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pathologies, under a header per initial. The other tabs list their tables the same way
 * through items() and newAdapter().
 */
public class Tab1Fragment extends AListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView)view.findViewById(R.id.title)).setText(getArguments().getString(MainActivity.TITLE));
        MutableListAdapter<BaseModel> adapter = newAdapter();
        adapter.setObjects(items());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter adds header rows, so the tapped row is read back from the list's
                // adapter, and only ITEM rows open details.
                BaseModel item = (BaseModel)list.getAdapter().getItem(position);
                if(item.type == BaseModel.ITEM)
                    activity.showDetailsFragment(item, getArguments().getInt(MainActivity.TAB_ID));
            }
        });
        return view;
    }

    protected MutableListAdapter<BaseModel> newAdapter() {
        return new AlphaMultiBaseModelAdapter();
    }

    /**
     * Wraps the pathologies in a new List<BaseModel>, since Java's generics do not accept a
     * List<Patalogie> there.
     */
    protected List<BaseModel> items() {
        return new ArrayList<BaseModel>(MainActivity.getAllPatalogie());
    }
}
