/*
 * Shows a pre-registration screen whose back button, hidden home button and yes box all send their
 * clicks to the hosting MainActivity. onAttach casts that activity into both the listener and the
 * activity field, and it runs before onCreateView, so neither is null when the listeners are set.
 * The arguments are optional and only change the back icon and the selected toolbar tab.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;

public class PreRegistrationFragment extends BaseFragment {
	
	
	protected ListView list;
	View toHome;
	ImageButton back;
	
	private View.OnClickListener listener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pre_registration_fragment, null);
		Bundle args = this.getArguments();
		
		back = (ImageButton) view.findViewById(R.id.back);
		toHome = view.findViewById(R.id.to_search);
		toHome.setVisibility(View.GONE);
		// Without arguments the back button keeps the icon from the layout and the toolbar is left
		// untouched. Otherwise "fragment" holds a drawable id, defaulting to to_main, and "tab_id"
		// holds a tab view id, defaulting to tab_menu.
		if (args != null) {
			back.setImageResource(args.getInt("fragment",R.drawable.to_main));
			activity.checkToolbar(args.getInt("tab_id",R.id.tab_menu));
		}
		back.setOnClickListener(listener);
		toHome.setOnClickListener(listener);
		list = (ListView) view.findViewById(R.id.list);
		
		view.findViewById(R.id.check_yes).setOnClickListener(listener);
		((CheckBox)view.findViewById(R.id.check_no)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking the no box shows the toast; unchecking it does nothing.
				if (isChecked)
					Toast.makeText(activity, "your message", Toast.LENGTH_LONG).show();
			}
		});
		
		return view;
		
	};
	
	protected MainActivity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("LOGTAG", "attached"+activity);
		listener = (MainActivity) activity;
		this.activity = (MainActivity) activity;
	}
}
