package it.mivonix.coremed.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings over SharedPreferences: the web-service token, the date of the data, the
 * info page, the password-reminder address, the user's login and the favourites of each model
 * class.
 */
public class AppSettings {

	private static final String TOKEN = "token";
	private static final String DATE = "date";
	private static final String INFO = "info";
	private static final String PARAMETERS = "parameters";
	private static final String USER_LOGIN = "user_login";
	private static final String PREFS = "prefs_";

	private final SharedPreferences preferences;

	public AppSettings(Context context) {
		preferences = context.getSharedPreferences("coremed", Context.MODE_PRIVATE);
	}

	public String getToken() {
		return preferences.getString(TOKEN, "");
	}

	public void setToken(String token) {
		preferences.edit().putString(TOKEN, token).commit();
	}

	public String getDate() {
		return preferences.getString(DATE, "");
	}

	public void setDate(String date) {
		preferences.edit().putString(DATE, date).commit();
	}

	public String getInfo() {
		return preferences.getString(INFO, "");
	}

	public void setInfo(String info) {
		preferences.edit().putString(INFO, info).commit();
	}

	public String getParameters() {
		return preferences.getString(PARAMETERS, "");
	}

	public void setParameters(String parameters) {
		preferences.edit().putString(PARAMETERS, parameters).commit();
	}

	public boolean isUserLogin() {
		return preferences.getBoolean(USER_LOGIN, false);
	}

	public void loginUser(boolean login) {
		preferences.edit().putBoolean(USER_LOGIN, login).commit();
	}

	/**
	 * The favourite ids of one model class, in the order they were added. The list is a copy:
	 * changes are kept only through savePrefs.
	 */
	public List<String> getPrefs(Class<?> modelClass) {
		String ids = preferences.getString(PREFS + modelClass.getSimpleName(), "");
		return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
	}

	public void savePrefs(Class<?> modelClass, List<String> ids) {
		preferences.edit().putString(PREFS + modelClass.getSimpleName(), TextUtils.join(",", ids)).commit();
	}

	/**
	 * The favourite ids of one model class as an SQL list, such as ('3','7'), or () when there
	 * are none.
	 */
	public String getPrefsSqlString(Class<?> modelClass) {
		List<String> escaped = new ArrayList<>();
		for (String id : getPrefs(modelClass)) {
			escaped.add(DatabaseUtils.sqlEscapeString(id));
		}
		return "(" + TextUtils.join(",", escaped) + ")";
	}
}
