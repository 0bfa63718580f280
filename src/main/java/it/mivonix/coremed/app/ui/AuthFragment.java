/*
 * Shows the authentication screen and routes every button click to the hosting activity, which
 * must implement View.OnClickListener and be a MainActivity. Both casts happen in onAttach, before
 * onCreateView uses them. The activity tells login, registration, password recovery and
 * forgot-password clicks apart by view id. Optional arguments set the back icon and the
 * highlighted toolbar tab.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;

public class AuthFragment extends BaseFragment {
	
	protected ListView list;

	protected MainActivity activity;
	

	ImageButton back;

	View toHome;
	private View.OnClickListener listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.auth_fragment, null);
		
		Bundle args = getArguments();
		
		back = (ImageButton) view.findViewById(R.id.back);
		toHome = view.findViewById(R.id.to_search);
		
		// The search button is hidden on this screen, but it still gets the listener below, so it
		// stays wired if it is made visible again.
		toHome.setVisibility(View.GONE);
		
		if(args != null){
			back.setImageResource(args.getInt("fragment", R.drawable.to_main));
			activity.checkToolbar(args.getInt("tab_id", R.id.tab_menu));
		}
		

		back.setOnClickListener(listener);
		toHome.setOnClickListener(listener);
		// All four action buttons share one listener, so the activity must branch on the clicked
		// view's id.
		view.findViewById(R.id.login).setOnClickListener(listener);
		view.findViewById(R.id.registration).setOnClickListener(listener);
		view.findViewById(R.id.recupera).setOnClickListener(listener);
		view.findViewById(R.id.forgot_password).setOnClickListener(listener);
	
		// Cast to plain ListView, so any ListView subclass in auth_fragment works.
		list = (ListView) view.findViewById(R.id.list);
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		
		Log.d("LOGTAG", "attached" + activity);
		
		listener = (View.OnClickListener) activity;
		
		
		this.activity = (MainActivity) activity;
		
		
	}
	
	
	
}
