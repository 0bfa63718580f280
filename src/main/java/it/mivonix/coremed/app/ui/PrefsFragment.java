/*
 * Shows, in one list, the items the user saved as preferences across five model tables, and opens
 * details for a plain item when it is tapped. For each model class, the settings object builds the
 * text that follows "_id in", and the query runs inside onCreateView. The five results are joined
 * into a single MultiBaseModelAdapter on the inherited list. onAttach stores the MainActivity that
 * the click handler uses.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.adapters.MultiBaseModelAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.Diagnosi;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrefsFragment extends AListFragment {
	
	
	private MainActivity activity;
	private MultiBaseModelAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The arguments are required here, because getString on a null bundle throws.
		Bundle args = this.getArguments();
		((TextView)view.findViewById(R.id.title)).setText(args.getString("title"));
		adapter = new MultiBaseModelAdapter();
		// The text after "_id in" is built by the settings for each model class and goes into the
		// SQL exactly as returned.
		List<Patalogie> patalogie = new Select().from(Patalogie.class)
				.where("_id in "+CoreMedApplication.getInstance().getSettings().getPrefsSqlString(Patalogie.class))
				.orderBy("title")
				.execute();
		List<Trattamente> trattamente = new Select().from(Trattamente.class)
				.where("_id in "+CoreMedApplication.getInstance().getSettings().getPrefsSqlString(Trattamente.class))
				.orderBy("name")
				.execute();
		List<Sintomi> sintomi = new Select().from(Sintomi.class)
				.where("_id in "+CoreMedApplication.getInstance().getSettings().getPrefsSqlString(Sintomi.class))
				.orderBy("name")
				.execute();
		List<Diagnosi> diagnosi = new Select().from(Diagnosi.class)
				.where("_id in "+CoreMedApplication.getInstance().getSettings().getPrefsSqlString(Diagnosi.class))
				.orderBy("name")
				.execute();
		List<LineeGuida> lineeGuida = new Select().from(LineeGuida.class)
				.where("_id in "+CoreMedApplication.getInstance().getSettings().getPrefsSqlString(LineeGuida.class))
				.orderBy("name")
				.execute();
		// Groups appear in this fixed order and each is sorted only by its own query, so the list
		// is not sorted as a whole. For example, a Patalogie titled "B" comes before a Trattamente
		// named "A".
		List<BaseModel> prefsList = new ArrayList<>();
		prefsList.addAll(patalogie);
		prefsList.addAll(trattamente);
		prefsList.addAll(sintomi);
		prefsList.addAll(diagnosi);
		prefsList.addAll(lineeGuida);
		adapter.setObjects(prefsList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseModel item = (BaseModel) list.getAdapter().getItem(position);
				// Only rows whose type is BaseModel.ITEM open details, and taps on any other type
				// are ignored. Utils.getTabByClass chooses the tab from the item's runtime class.
				if (item.type == BaseModel.ITEM) {
					activity.showDetailsFragment(item, Utils.getTabByClass(item.getClass()));
				}
			}
		});
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("LOGTAG", "attached"+activity);
		// The cast throws ClassCastException if the host is not a MainActivity.
		this.activity = (MainActivity) activity;
	}
	
}
