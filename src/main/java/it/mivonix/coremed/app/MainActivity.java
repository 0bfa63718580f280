/*
 * Hosts every screen of the app in one content container and runs the download that fills the
 * local ActiveAndroid database. Navigation goes through the show* methods and the bottom
 * RadioGroup. Each one builds a fragment, and most of them pass it a Bundle of arguments. It then
 * replaces the container and adds a back-stack entry, while backId holds the drawable id of the
 * current tab and is handed to the next screen as CURR_FRAGMENT. When the Patalogie table is
 * empty, or on the refresh tool, Login obtains a token and starts GetDataInit, which launches
 * GetParameters and a fixed chain of table downloads ending in GetInfo, each step starting the
 * next from its onAfterExecute after its try block. The static selectors read the stored tables
 * back for the fragments.
 */
package it.mivonix.coremed.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.analytics.tracking.android.MapBuilder;

import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.Diagnosi;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.model.LineeGuidaAllegati;
import it.mivonix.coremed.app.model.News;
import it.mivonix.coremed.app.model.NewsCategories;
import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.PatalogieMedia;
import it.mivonix.coremed.app.model.PatalogieTrattamentePubb;
import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.model.TipTrattamenti;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.transport.HttpServiceImpl;
import it.mivonix.coremed.app.ui.AuthFragment;
import it.mivonix.coremed.app.ui.DetailsFragment;
import it.mivonix.coremed.app.ui.LoginFragment;
import it.mivonix.coremed.app.ui.MainFragment;
import it.mivonix.coremed.app.ui.MediaFragment;
import it.mivonix.coremed.app.ui.NewsListFragment;
import it.mivonix.coremed.app.ui.NewsSelectorFragment;
import it.mivonix.coremed.app.ui.PreRegistrationFragment;
import it.mivonix.coremed.app.ui.PreTrattamenteFragment;
import it.mivonix.coremed.app.ui.PrefsFragment;
import it.mivonix.coremed.app.ui.RecuperaFragment;
import it.mivonix.coremed.app.ui.RegistrationFragment;
import it.mivonix.coremed.app.ui.SearchResultsFragment;
import it.mivonix.coremed.app.ui.Tab1Fragment;
import it.mivonix.coremed.app.ui.Tab2Fragment;
import it.mivonix.coremed.app.ui.Tab3Fragment;
import it.mivonix.coremed.app.ui.Tab4Fragment;
import it.mivonix.coremed.app.ui.Tab5Fragment;
import it.mivonix.coremed.app.ui.TrattamenteDetailsFragment;
import it.mivonix.coremed.app.ui.WebViewFragment;
import it.mivonix.coremed.app.ui.WebViewFragmentSimple;
import it.mivonix.coremed.app.utils.CoreAsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the buttons routed to onClick, which dispatches on the
 * view id.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Drawable id of the tab currently in front. It starts as to_main, and every tab switch,
	 * showTrattamenteFragment and checkToolbar overwrite it. The show* methods copy its current
	 * value into the new fragment's arguments under CURR_FRAGMENT before any change.
	 */
	private int backId = R.drawable.to_main;

	/**
	 * Bundle keys shared by the show* methods and the fragments they create. CURR_FRAGMENT carries
	 * the previous backId, and TITLE and BODY carry strings. MODEL carries a Serializable model,
	 * or a plain String in showMediaFragment. TAB_ID names the tab the screen belongs to.
	 */
	public static final String CURR_FRAGMENT = "fragment";
	public static final String TITLE = "title";
	public static final String BODY = "body";
	public static final String MODEL = "model";
	public static final String TAB_ID = "tab_id";
	/**
	 * Shared by the download tasks: GetDataInit replaces this field with the dialog it shows, and
	 * GetInfo dismisses whatever instance the field holds when the chain reaches it.
	 */
	private ProgressDialog progressDialog;
	RadioGroup radioGroup;
	
	/**
	 * Guard for the tab listener. checkToolbar sets it to false around its own check and
	 * clearCheck calls, because RadioGroup invokes the listener synchronously and would otherwise
	 * open the tab's fragment a second time.
	 */
	private boolean needCheck = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		progressDialog = new ProgressDialog(this,
				android.R.style.Theme_Panel);
		
		radioGroup = (RadioGroup) findViewById(R.id.tab_menu);
		
		// On a recreation the fragment manager restores the screens that were shown.
		if (savedInstanceState == null) {
			// The home fragment is added without a back-stack entry. Popping every entry (toHome)
			// therefore returns to it, and pressing back with only it left falls through to the
			// default of finishing the activity.
			Fragment homeFragment = new MainFragment();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			ft.add(R.id.content, homeFragment, "HomeFragment");
			backId=R.drawable.to_main;
			ft.commit();
		}
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// The analytics event is sent before the needCheck test, so it also fires for the
				// programmatic changes made by checkToolbar, including clearCheck.
				CoreMedApplication.getGaTracker().send(MapBuilder.createEvent("ui_action", getString(R.string.a_tab_changed), "", null).build());
				
				// Skipped while the checked tab is being changed programmatically
				if (needCheck) {
				// Every branch follows the same pattern: the new tab fragment receives the old
				// backId as CURR_FRAGMENT, then backId becomes this tab's drawable. Example: from
				// home (to_main), tapping tab3 gives Tab3Fragment CURR_FRAGMENT=to_main and leaves
				// backId=to_tab3. A checkedId of -1, as clearCheck reports, matches no branch and
				// opens nothing.
				if (checkedId == R.id.tab1) {
					Fragment fragment = new Tab1Fragment();
					Bundle b = new Bundle();
					b.putInt(CURR_FRAGMENT, backId);
					b.putInt(TAB_ID, R.id.tab1);
					b.putString(TITLE, getString(R.string.tab1title));
					fragment.setArguments(b);
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					ft.replace(R.id.content, fragment, "Tab1Fragment")
							.addToBackStack("Tab1Fragment");
					backId=R.drawable.to_tab1;
					ft.commit();
				} else if (checkedId == R.id.tab2) {
					// Tab 2 opens PreTrattamenteFragment here; Tab2Fragment is reached only
					// through showTrattamenteFragment, with a chosen TipTrattamenti.
					Fragment fragment = new PreTrattamenteFragment();
					Bundle b = new Bundle();
					b.putInt(CURR_FRAGMENT, backId);
					b.putInt(TAB_ID, R.id.tab2);
					b.putString(TITLE, getString(R.string.tab2title));
					fragment.setArguments(b);
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					ft.replace(R.id.content, fragment, "PreTrattamenteFragment")
							.addToBackStack("PreTrattamenteFragment");
					backId=R.drawable.to_tab2;
					ft.commit();
				} else if (checkedId == R.id.tab3) {
					Fragment fragment = new Tab3Fragment();
					Bundle b = new Bundle();
					b.putInt(CURR_FRAGMENT, backId);
					b.putInt(TAB_ID, R.id.tab3);
					b.putString(TITLE, getString(R.string.tab3title));
					fragment.setArguments(b);
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					ft.replace(R.id.content, fragment, "Tab3Fragment")
							.addToBackStack("Tab3Fragment");
					backId=R.drawable.to_tab3;
					ft.commit();
				} else if (checkedId == R.id.tab4) {
					Fragment fragment = new Tab4Fragment();
					Bundle b = new Bundle();
					b.putInt(CURR_FRAGMENT, backId);
					b.putInt(TAB_ID, R.id.tab4);
					fragment.setArguments(b);
					b.putString(TITLE, getString(R.string.tab4title));
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					ft.replace(R.id.content, fragment, "Tab4Fragment")
							.addToBackStack("Tab4Fragment");
					backId=R.drawable.to_tab4;
					ft.commit();
				} else if (checkedId == R.id.tab5) {
					Fragment fragment = new Tab5Fragment();
					Bundle b = new Bundle();
					b.putInt(CURR_FRAGMENT, backId);
					b.putInt(TAB_ID, R.id.tab5);
					fragment.setArguments(b);
					b.putString(TITLE, getString(R.string.tab5title));					
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					ft.replace(R.id.content, fragment, "Tab5Fragment")
							.addToBackStack("Tab5Fragment");
					backId=R.drawable.to_tab5;
					ft.commit();
				}
				}
			}
		});
		
		// The download starts only when Patalogie has no rows; the other tables are not checked.
		// This covers a first launch, and also a launch after the refresh tool emptied the tables
		// while offline.
		if (new Select().from(Patalogie.class).execute().size() <= 0) {
			if (isOnline()) {
				// Login is the head of the download chain; every later request sends the token it
				// stores.
				new Login(this).execute();
			} else
				Toast.makeText(this, getString(R.string.no_internet),
						Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the whole
	 * tab bar.
	 */
	public void setTabBarVisibility(int visibility) {
		radioGroup.setVisibility(visibility);
	}

	/**
	 * Returns false when getActiveNetworkInfo gives null (no active network). A network that is
	 * still connecting already counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}
	
	/**
	 * Opens the treatment list for one TipTrattamenti under tab 2. Like a tab switch, it hands
	 * over the current backId and then sets backId to to_tab2, whereas the details methods below
	 * only read backId.
	 */
	public void showTrattamenteFragment(TipTrattamenti model) {

		Fragment tab2Fragment = new Tab2Fragment();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putInt(TAB_ID, R.id.tab2);
		b.putString(TITLE, getString(R.string.tab2title));
		b.putSerializable(MODEL, model);
		tab2Fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, tab2Fragment, "Tab2Fragment")
				.addToBackStack("Tab2Fragment");
		backId=R.drawable.to_tab2;
		ft.commit();

	}

	/**
	 * Dispatches on the exact runtime class: only an object whose class is Trattamente itself goes
	 * to showDetailsTrattamentiFragment, and any other class, including a subclass, gets the
	 * generic DetailsFragment. model must not be null, since getClass is called on it. tabId is
	 * passed through unchanged in both paths.
	 */
	public void showDetailsFragment(BaseModel model, int tabId) {
		if (model.getClass() == Trattamente.class) {
			showDetailsTrattamentiFragment(model, tabId);
		} else {
		Fragment detailsFragment = new DetailsFragment();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putSerializable(MODEL, model);
		b.putInt(TAB_ID, tabId);
		detailsFragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, detailsFragment, "DetailsFragment")
				.addToBackStack("DetailsFragment");
		ft.commit();
		}
	}

	/**
	 * Also callable directly. Because backId is only read here, the tab drawable set by the screen
	 * that opened the details stays in place.
	 */
	public void showDetailsTrattamentiFragment(BaseModel model, int tabId) {
		Fragment detailsFragment = new TrattamenteDetailsFragment();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putSerializable(MODEL, model);
		b.putInt(TAB_ID, tabId);
		detailsFragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, detailsFragment, "TrattamenteDetailsFragment")
				.addToBackStack("TrattamenteDetailsFragment");
		ft.commit();
	}
	
	public void showInfoFragment() {
		Fragment infoFragment = new WebViewFragment();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putString(TITLE, getString(R.string.info_title));
		// The body is read from settings at the moment of the call, so it holds whatever the last
		// successful GetInfo stored.
		b.putString(BODY, CoreMedApplication.getInstance().getSettings().getInfo());
		// Screens outside the five tabs use R.id.tab_menu as TAB_ID. checkToolbar maps that value
		// to clearing the tab selection and resetting backId to to_main.
		b.putInt(TAB_ID, R.id.tab_menu);
		infoFragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, infoFragment, "InfoFragment")
				.addToBackStack("InfoFragment");
		ft.commit();

	}

	public void showPrefFragment() {
		Fragment fragment = new PrefsFragment();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putString(TITLE, getString(R.string.prefs_title));
		b.putInt(TAB_ID, R.id.tab_menu);
		fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "PrefsFragment")
				.addToBackStack("PrefsFragment");
		ft.commit();

	}
	
	/**
	 * Uses the same fragment class as showInfoFragment but with a caller-supplied body and title,
	 * and under the tag WebViewFragment rather than InfoFragment.
	 */
	public void showWebViewFragment(String body, String title) {
		Fragment fragment = new WebViewFragment();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putString(TITLE, title);
		b.putString(BODY, body);
		b.putInt(TAB_ID, R.id.tab_menu);
		fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "WebViewFragment")
				.addToBackStack("WebViewFragment");
		ft.commit();

	}
	
	/**
	 * The URL travels under the BODY key, and no TITLE is put in the arguments.
	 */
	public void showWebViewFragmentSimple(String url) {
		Fragment fragment = new WebViewFragmentSimple();
		Bundle b = new Bundle();
		b.putInt(CURR_FRAGMENT, backId);
		b.putString(BODY, url);
		b.putInt(TAB_ID, R.id.tab_menu);
		fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "WebViewFragmentSimple")
				.addToBackStack("WebViewFragmentSimple");
		ft.commit();

	}
	
	/**
	 * MODEL holds a String URL here rather than a Serializable model. CURR_FRAGMENT is not put, so
	 * that key is absent from this fragment's arguments.
	 */
	public void showMediaFragment(String modelUrl) {
		Fragment fragment = new MediaFragment();
		Bundle b = new Bundle();
		b.putString(MODEL, modelUrl);
		b.putInt(TAB_ID, R.id.tab_menu);
		fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "MediaFragment")
				.addToBackStack("MediaFragment");
		ft.commit();

	}
	
	/**
	 * No Bundle is set, so this fragment has no arguments at all.
	 */
	public void showNewsSelectorFragment() {
		Fragment fragment = new NewsSelectorFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "NewsSelectorFragment")
				.addToBackStack("NewsSelectorFragment");
		ft.commit();
	}
	
	/**
	 * The chosen category travels as a Serializable under MODEL.
	 */
	public void showNewsListFragment(NewsCategories category) {
		Fragment fragment = new NewsListFragment();
		Bundle b = new Bundle();
		b.putSerializable(MODEL, category);
		b.putInt(TAB_ID, R.id.tab_menu);
		fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "NewsListFragment")
				.addToBackStack("NewsListFragment");
		ft.commit();
	}
	
	/**
	 * The search text travels under the TITLE key, and neither TAB_ID nor CURR_FRAGMENT is set.
	 */
	public void showSearchFragment(String request) {
		Fragment fragment = new SearchResultsFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, request);
		fragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "SearchResultsFragment")
				.addToBackStack("SearchResultsFragment");
		ft.commit();
	}
	
	/**
	 * The account screens from here to showRegistrationFragment take no arguments. onClick links
	 * them: login, recupera and registration open LoginFragment, RecuperaFragment and
	 * PreRegistrationFragment, and check_yes moves from there to RegistrationFragment.
	 */
	public void showAuthFragment() {
		Fragment fragment = new AuthFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "AuthFragment")
				.addToBackStack("AuthFragment");
		ft.commit();
	}
	
	public void showLoginFragment() {
		Fragment fragment = new LoginFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "LoginFragment")
				.addToBackStack("LoginFragment");
		ft.commit();
	}
	
	public void showRecuperaFragment() {
		Fragment fragment = new RecuperaFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "RecuperaFragment")
				.addToBackStack("RecuperaFragment");
		ft.commit();
	}
	
	public void showPreRegistrationFragment() {
		Fragment fragment = new PreRegistrationFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "PreRegistrationFragment")
				.addToBackStack("PreRegistrationFragment");
		ft.commit();
	}
	
	public void showRegistrationFragment() {
		Fragment fragment = new RegistrationFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		ft.replace(R.id.content, fragment, "RegistrationFragment")
				.addToBackStack("RegistrationFragment");
		ft.commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Keeps the default behaviour: it pops the top back-stack entry, or finishes the activity when
	 * only the home fragment is left. The back view reaches it through onClick.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the HomeFragment
	 * added in onCreate. As usual for popBackStack, the pop is queued rather than done
	 * immediately. backId is not reset here.
	 */
	public void toHome() {
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onClick(View view) {
		// Only the listed ids do anything; any other view id falls into the empty default.
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.login:
			showLoginFragment();
			break;
		case R.id.recupera:
			showRecuperaFragment();
			break;
		case R.id.forgot_password:
			// Opens the URL that GetParameters stored in settings, so before that request has
			// succeeded the page is whatever getParameters returns then.
			showWebViewFragmentSimple(CoreMedApplication.getInstance().getSettings().getParameters());
			
			break;
		case R.id.registration:
			showPreRegistrationFragment();
			
			break;
		case R.id.to_search:
			toHome();
			break;
		case R.id.tool1:
			// Clear all cached data and reload it from the server
			new Delete().from(Diagnosi.class).execute();
			new Delete().from(Patalogie.class).execute();
			new Delete().from(LineeGuida.class).execute();
			new Delete().from(PatalogieMedia.class).execute();
			new Delete().from(Sintomi.class).execute();
			new Delete().from(Trattamente.class).execute();
			new Delete().from(TipTrattamenti.class).execute();
			new Delete().from(NewsCategories.class).execute();
			new Delete().from(News.class).execute();
			new Delete().from(LineeGuidaAllegati.class).execute();
			new Delete().from(PatalogieTrattamentePubb.class).execute();			
			// Offline, the tables stay empty and only a toast appears. The next onCreate then
			// finds Patalogie empty and starts the download itself.
			if (isOnline()) {
				new Login(this).execute();
			} else
				Toast.makeText(this,
						getString(R.string.no_internet), Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.tool2:
			showPrefFragment();
			break;
		case R.id.tool3:
			showInfoFragment();
			break;
		case R.id.tool4:
			showNewsSelectorFragment();
			break;
		case R.id.check_yes:
			showRegistrationFragment();
			break;

		default:
			break;
		}
	}

	public int getBackId() {
		return backId;
	}

	public void setBackId(int backId) {
		this.backId = backId;
	}

	/**
	 * Lets a shown fragment sync the tab bar and backId to its TAB_ID without opening anything.
	 * Example: checkToolbar(R.id.tab3) checks tab3 and sets backId=to_tab3. R.id.tab_menu, and any
	 * id not listed, clears the selection and resets backId to to_main. needCheck is restored to
	 * true in every branch.
	 */
	public void checkToolbar(int id) {
		switch (id) {
		case R.id.tab_menu:
			needCheck = false;
			radioGroup.clearCheck();
			backId=R.drawable.to_main;
			needCheck = true;
			break;
		case R.id.tab1:
			needCheck = false;
			radioGroup.check(R.id.tab1);
			backId=R.drawable.to_tab1;
			needCheck = true;
			break;
		case R.id.tab2:
			needCheck = false;
			radioGroup.check(R.id.tab2);
			backId=R.drawable.to_tab2;
			needCheck = true;
			break;
		case R.id.tab3:
			needCheck = false;
			radioGroup.check(R.id.tab3);
			backId=R.drawable.to_tab3;
			needCheck = true;
			break;
		case R.id.tab4:
			needCheck = false;
			radioGroup.check(R.id.tab4);
			backId=R.drawable.to_tab4;
			needCheck = true;
			break;
		case R.id.tab5:
			needCheck = false;
			radioGroup.check(R.id.tab5);
			backId=R.drawable.to_tab5;
			needCheck = true;
			break;
		default:
			needCheck = false;			
			radioGroup.clearCheck();
			backId=R.drawable.to_main;
			needCheck = true;
			break;
		}
		
	}
	
	/**
	 * DB selectors
	 * */

	public static List<Patalogie> getAllPatalogie() {	    
	    // Sorted by the title column; the other selectors sort by name, _id or date.
	    return new Select()
	    .from(Patalogie.class)
	    .orderBy("title").execute();
	}
	
	public static List<TipTrattamenti> getAllTipTrattamenti() {
		// A logged-in user gets every TipTrattamenti row. Otherwise the row with _id 1 is left
		// out, so a table holding _id 1 to 5 returns 2 to 5. Both lists are ordered by _id.
		return CoreMedApplication.getInstance().getSettings().isUserLogin() ? new Select()
		.from(TipTrattamenti.class)
		.orderBy("_id").execute() : 
			new Select()
			.from(TipTrattamenti.class)
			.where("_id <> 1")
			.orderBy("_id").execute();
	}
	
	public static List<NewsCategories> getAllNewsCategories() {
		return new Select()
		.from(NewsCategories.class)
		.orderBy("_id").execute();
	}
	
	public static List<News> getAllNews() {
		// orderBy without a direction sorts ascending, so the oldest date comes first, compared as
		// the column stores it.
		return new Select()
		.from(News.class)
		.orderBy("date").execute();		
	}
	
	public static List<News> getNewsCat(String category) {
		// category is bound as a query parameter against the category column. An unknown category
		// gives an empty list, not null.
		return new Select()
		.from(News.class)
		.where("category = ?", category)
		.orderBy("date").execute();		
	}
	
	public static List<Trattamente> getAllTrattamente() {
		return new Select()
		.from(Trattamente.class)
		.orderBy("name").execute();		
	}
	
	public static List<Trattamente> getTrattamenteCat(String category) {
		// Same as getAllTrattamente, filtered on the category_id column with a bound parameter.
		return new Select()
		.from(Trattamente.class)
		.where("category_id = ?", category)
		.orderBy("name").execute();		
	}
	
	public static List<Sintomi> getAllSintomi() {
		return new Select()
		.from(Sintomi.class)
		.orderBy("name").execute();		
	}

	public static List<Diagnosi> getAllDiagnosi() {
		return new Select()
		.from(Diagnosi.class)
		.orderBy("name").execute();		
	}

	public static List<LineeGuida> getAllLineeGuida() {
		return new Select()
		.from(LineeGuida.class)
		.orderBy("name").execute();		
	}
	
	/**
	 * First task after Login. It shows the progress dialog that stays up through the whole chain
	 * and fetches the reference date the later requests send.
	 */
	private class GetDataInit extends CoreAsyncTask<Void, Void, String> {
		
		private Context context;

		public GetDataInit(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onBeforeExecute() {
			// Both boolean arguments are false: the dialog is not indeterminate and cannot be
			// cancelled by the user, so it stays up until GetInfo dismisses it.
			progressDialog = ProgressDialog.show(context, "",
					getString(R.string.refreshing), false, false);
			// Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being dimmed.
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			// Uses the token Login just stored. If Login's parsing failed, the token already in
			// settings is sent instead.
			return HttpServiceImpl.getDataInit(CoreMedApplication.getInstance().getSettings().getToken());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			try {
				// The JSON payload is wrapped in the response; cut it out before parsing
				JSONObject json = new JSONObject(result.substring(result.indexOf("{\""), result.length()-9));
				// DataInit becomes the date that every later list request sends alongside the
				// token. When parsing fails, setDate is skipped and the previously stored date
				// stays in use.
				String data = json.getString("DataInit");
				Log.d("GetDataInit:dataInit",data);
				CoreMedApplication.getInstance().getSettings().setDate(data);
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			// The two tasks are started back to back and neither waits for the other. Only the
			// GetPatalogies branch continues the chain and eventually dismisses the dialog;
			// GetParameters ends on its own.
			new GetPatalogies(context).execute();
			new GetParameters(context).execute();
		}
	}

	/**
	 * Second step of the table chain. One response holds two arrays, Ws_Patologie_V1 for Patalogie
	 * and Ws_PatologieMedia_V1 for PatalogieMedia.
	 */
	private class GetPatalogies extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetPatalogies(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListPatologieJson(CoreMedApplication.getInstance().getSettings().getToken(),CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			Patalogie p;
			try {
				// The substring keeps everything from the first {\" up to, but not including, the
				// last nine characters. Example: a 60-character response whose JSON starts at
				// index 7 yields substring(7, 51). When {\" is absent, indexOf gives -1 and
				// substring throws IndexOutOfBoundsException, as it also does when fewer
				// characters remain than are cut. A null result throws NullPointerException. All
				// of these are caught below.
				JSONObject json = new JSONObject(result.substring(result.indexOf("{\""), result.length()-9));
				
				JSONArray patalogiesJSON = new JSONArray(json.getString("Ws_Patologie_V1"));
				// All rows of one array are saved in a single transaction. If parse or save throws
				// midway, setTransactionSuccessful is never reached, and endTransaction in the
				// finally block rolls back every row of that array.
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < patalogiesJSON.length(); i++) {
						p = Patalogie.parse(patalogiesJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
				
				// The media array gets its own transaction, so a failure here keeps the Patalogie
				// rows already committed above.
				JSONArray patalogiesMediaJSON = new JSONArray(json.getString("Ws_PatologieMedia_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < patalogiesMediaJSON.length(); i++) {
						PatalogieMedia pm = PatalogieMedia.parse(patalogiesMediaJSON.getJSONObject(i));
						pm.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
				
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}			
			// Runs even when the response can't be read. An unreadable response leaves its table
			// without new rows but does not stop the remaining downloads.
			new GetTrattamente(context).execute();
		}
	}
	
	/**
	 * Follows GetPatalogies. It reads Ws_Trattamenti_V1 into Trattamente rows and then starts
	 * GetTrattamenteCategories.
	 */
	private class GetTrattamente extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetTrattamente(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListTrattamentiJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			Trattamente p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray trattamenteJSON = new JSONArray(
						json.getString("Ws_Trattamenti_V1"));
				// Logs the number of treatments received, before any of them is saved.
				Log.d("Trattamente", trattamenteJSON.length() + "");
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < trattamenteJSON.length(); i++) {
						p = Trattamente.parse(trattamenteJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}

			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
				// Unlike most of the other steps, this one logs the exception message, under an
				// empty tag.
				Log.e("", e.getMessage());
			}			
			new GetTrattamenteCategories(context).execute();
		}
	}
	
	/**
	 * Reads Ws_TipiTrattamenti_V1 into TipTrattamenti rows, the table getAllTipTrattamenti filters
	 * by login state, and then starts GetLineeGuida.
	 */
	private class GetTrattamenteCategories extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetTrattamenteCategories(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListCategorieJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			TipTrattamenti p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray tiptrattamenteJSON = new JSONArray(
						json.getString("Ws_TipiTrattamenti_V1"));
				Log.d("TipTrattamenti",
						tiptrattamenteJSON.length() + "");
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < tiptrattamenteJSON.length(); i++) {
						p = TipTrattamenti.parse(tiptrattamenteJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
				Log.e("", e.getMessage());
			}
			// The next step is GetLineeGuida; the chain order is set by these calls, not by the
			// order the classes are declared in.
			new GetLineeGuida(context).execute();
		}

	}
	
	/**
	 * Reads Ws_LineeGuida_V1 into LineeGuida rows. Any failure is swallowed silently before
	 * GetDiagnosi starts.
	 */
	private class GetLineeGuida extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetLineeGuida(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListLineeGuidaJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			LineeGuida p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray lineeguidaJSON = new JSONArray(
						json.getString("Ws_LineeGuida_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < lineeguidaJSON.length(); i++) {
						p = LineeGuida.parse(lineeguidaJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			new GetDiagnosi(context).execute();
		}
	}
	
	/**
	 * Runs after GetDiagnosi. It reads Ws_Sintomi_V1 into Sintomi rows and then hands on to
	 * GetNewsCategories.
	 */
	private class GetSintomi extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetSintomi(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListSintomiJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			Sintomi p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray sintomijson = new JSONArray(
						json.getString("Ws_Sintomi_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < sintomijson.length(); i++) {
						p = Sintomi.parse(sintomijson.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			new GetNewsCategories(context).execute();
		}
	}
	
	/**
	 * Runs after GetLineeGuida. The Diagnosi rows come from the esami request and its Ws_Esami_V1
	 * array, and GetSintomi runs next.
	 */
	private class GetDiagnosi extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetDiagnosi(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListEsamiJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			Diagnosi p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray diagnosiJSON = new JSONArray(
						json.getString("Ws_Esami_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < diagnosiJSON.length(); i++) {
						p = Diagnosi.parse(diagnosiJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			new GetSintomi(context).execute();
		}
	}
	
	/**
	 * Reads Ws_NewsCategorie_V1 into NewsCategories rows, the categories showNewsListFragment
	 * later receives, and then starts GetNews.
	 */
	private class GetNewsCategories extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetNewsCategories(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListNewsCategorieJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			NewsCategories p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray newsCategoryJSON = new JSONArray(
						json.getString("Ws_NewsCategorie_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < newsCategoryJSON.length(); i++) {
						p = NewsCategories.parse(newsCategoryJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			new GetNews(context).execute();
		}
	}
	
	/**
	 * Reads Ws_News_V1 into News rows, which getAllNews and getNewsCat sort by date, and then
	 * starts GetLineeguidaAllegati.
	 */
	private class GetNews extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetNews(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListNewsJson(
					CoreMedApplication.getInstance().getSettings().getToken(),
					CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			News p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray newsJSON = new JSONArray(
						json.getString("Ws_News_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < newsJSON.length(); i++) {
						p = News.parse(newsJSON.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			new GetLineeguidaAllegati(context).execute();
		}
	}
	
	/**
	 * Reads Ws_LineeGuida_Allegati_V1 into LineeGuidaAllegati rows, then starts
	 * GetPatalogyTrattamentePubb.
	 */
	private class GetLineeguidaAllegati extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetLineeguidaAllegati(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListLineeGuidaAllegatiJson(CoreMedApplication.getInstance().getSettings().getToken(), CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onAfterExecute(String result) {
			LineeGuidaAllegati p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray jsonArray = new JSONArray( json.getString("Ws_LineeGuida_Allegati_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						p = LineeGuidaAllegati.parse(jsonArray.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
				
			}
			new GetPatalogyTrattamentePubb(context).execute();
		}
	}
	
	/**
	 * Reads Ws_Patologie_TrattamentiPubb_V1 into PatalogieTrattamentePubb rows, then starts
	 * GetInfo, the last step.
	 */
	private class GetPatalogyTrattamentePubb extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public GetPatalogyTrattamentePubb(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getListPatologieTrattamentiPubbJson(CoreMedApplication.getInstance().getSettings().getToken(), CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onAfterExecute(String result) {
			PatalogieTrattamentePubb p;
			try {
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.length() - 9));

				JSONArray jsonArray = new JSONArray( json.getString("Ws_Patologie_TrattamentiPubb_V1"));
				ActiveAndroid.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						p = PatalogieTrattamentePubb.parse(jsonArray.getJSONObject(i));
						p.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
				
			}
			new GetInfo(context).execute();
		}
	}
	
	/**
	 * Keeps no context field because it starts no further task. Its only follow-up is dismissing
	 * the dialog.
	 */
	private class GetInfo extends CoreAsyncTask<Void, Void, String> {

		public GetInfo(Context context) {
			super(context);
			
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getInfoJson(CoreMedApplication.getInstance().getSettings().getToken(), CoreMedApplication.getInstance().getSettings().getDate());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected void onAfterExecute(String result) {
			try {
				// The end index differs from the list steps: the JSON stops just after the first
				// closing quote-brace pair. Example: for xx{"a":"b"}yy, the start is 2 and the
				// pair begins at 9, so substring(2, 11) gives {"a":"b"}.
				JSONObject json = new JSONObject(result.substring(
						result.indexOf("{\""), result.indexOf("\"}")+2));

				// The DesHtmlAppInfo HTML is stored in settings, where showInfoFragment reads it
				// as the page body.
				String info = json.getString("DesHtmlAppInfo");
				CoreMedApplication.getInstance().getSettings().setInfo(info);
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
				
			}
			// Last step of the download chain started by GetDataInit
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Runs beside the table chain and only stores the URL that the forgot_password click opens.
	 */
	private class GetParameters extends CoreAsyncTask<Void, Void, String> {
		public GetParameters(Context context) {
			super(context);
		}

		/**
		 * Overridden empty and without calling super, so the base onBeforeExecute does not run for
		 * this request.
		 */
		@Override
		protected void onBeforeExecute() {
		}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			return HttpServiceImpl.getParameters(CoreMedApplication.getInstance().getSettings().getToken());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			try {
				JSONObject json = new JSONObject(result.substring(result.indexOf("{\""), result.length()-9));
				// The UrlAogoiPwdReminder value is stored through setParameters; when parsing
				// fails, the value already in settings is kept.
				String data = json.getString("UrlAogoiPwdReminder");
				Log.d("UrlAogoiPwdReminder",data);
				CoreMedApplication.getInstance().getSettings().setParameters(data);
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
		}
	}

	/**
	 * Head of the download chain, started from onCreate and from the refresh tool, and only after
	 * isOnline returned true.
	 */
	private class Login extends CoreAsyncTask<Void, Void, String> {
		private Context context;

		public Login(Context context) {
			super(context, true);
			this.context = context;
		}

		@Override
		protected void onBeforeExecute() {}

		@Override
		protected String executeInBackground(Void... params) throws Exception {
			// The device's ANDROID_ID is the only value sent to login; no user credentials are
			// involved here.
			String android_id = Settings.Secure.getString(getContext().getContentResolver(),
	                Settings.Secure.ANDROID_ID); 
			return HttpServiceImpl.login(android_id);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onAfterExecute(String result) {
			try {
				// Cuts from the first {\" to just past the first \"} pair, as GetInfo does.
				// Example: for xx{"DesToken":"abc"}yy, the start is 2 and the pair begins at 18,
				// so substring(2, 20) keeps exactly the object.
				JSONObject json = new JSONObject(result.substring(result.indexOf("{\""), result.indexOf("\"}")+2));
				String token = json.getString("DesToken");
				CoreMedApplication.getInstance().getSettings().setToken(token);
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
			}
			// Started after the try block, so the chain also runs when no new token was parsed,
			// using whatever token settings already hold.
			new GetDataInit(context).execute();
		}
	}
}
