/*
 * Base class for the app's fragments. On each resume it reports a screen view to Google Analytics,
 * named after the concrete subclass, and it supplies a back-press hook.
 */
package it.mivonix.coremed.app.ui;

import android.support.v4.app.Fragment;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import it.mivonix.coremed.app.CoreMedApplication;

public class BaseFragment extends Fragment {



	@Override
	public void onResume() {
		super.onResume();
		// The screen name is set on the shared tracker before sending, so the app-view hit carries
		// it.
		CoreMedApplication.getGaTracker().set(Fields.SCREEN_NAME, getClass().getSimpleName());
		CoreMedApplication.getGaTracker().send(MapBuilder.createAppView().build());
	}
	
	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean allowBackPressed(){
		return false;
	};

}
