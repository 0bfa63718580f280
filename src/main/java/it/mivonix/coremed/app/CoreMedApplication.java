package it.mivonix.coremed.app;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import it.mivonix.coremed.app.utils.AppSettings;

/**
 * Opens the database and the settings when the process starts, and gives the rest of the app
 * access to them and to the analytics tracker.
 */
public class CoreMedApplication extends Application {

	private static final String GA_PROPERTY_ID = "UA-00000000-0";

	private static CoreMedApplication instance;

	private AppSettings settings;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settings = new AppSettings(this);
		ActiveAndroid.initialize(this);
	}

	public static CoreMedApplication getInstance() {
		return instance;
	}

	public AppSettings getSettings() {
		return settings;
	}

	public static Tracker getGaTracker() {
		return GoogleAnalytics.getInstance(instance).getTracker(GA_PROPERTY_ID);
	}
}
