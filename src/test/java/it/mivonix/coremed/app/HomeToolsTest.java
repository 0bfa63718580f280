/*
 * Covers the home screen's search field and tools, the tab bar with the back button, and the
 * analytics hits that screen changes emit. Each test starts the app with the download finished,
 * then works the screens through taps and checks the current fragment, list rows or stored data.
 * The refresh test also removes the active network through the ConnectivityManager shadow to see a
 * new download refused. Hits are read as text from the log entries under the tracker's tag.
 */
package it.mivonix.coremed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.activeandroid.query.Select;

import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.PatalogieTrattamentePubb;
import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.ui.DetailsFragment;
import it.mivonix.coremed.app.ui.MainFragment;
import it.mivonix.coremed.app.ui.PrefsFragment;
import it.mivonix.coremed.app.ui.SearchResultsFragment;
import it.mivonix.coremed.app.ui.Tab1Fragment;
import it.mivonix.coremed.app.ui.Tab3Fragment;
import it.mivonix.coremed.app.ui.WebViewFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The home screen's search and tools, and the navigation between screens.
 */
public class HomeToolsTest extends AppTestBase {

    /**
     * The search fires from the keyboard's search action on the field, not from a button; idle
     * lets the results fragment appear.
     */
    private void search(String text) {
        EditText search = view(R.id.search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * One word is looked up in every kind, and results come in blocks under a header per kind, in
     * the order shown; a symptom hit opens the same details fragment as a pathology.
     */
    @Test
    public void searchFindsAWordInEveryKindOfItemGroupedByKind() {
        start();
        search("asma");
        assertTrue(current() instanceof SearchResultsFragment);
        List<String> rows = rows(view(R.id.list));
        assertEquals(Arrays.asList("Patologie", "Asma bronchiale", "Trattamenti", "Camera distanziatrice con mascherina",
                "Sintomi", "Tosse secca persistente", "Esami", "Spirometria con test di broncodilatazione",
                "Linee guida", "Asma bronchiale nell'adulto"), rows);
        tapRow(view(R.id.list), "Tosse secca persistente");
        assertTrue(current() instanceof DetailsFragment);
    }

    /**
     * One favourite is written straight into settings (symptom id 2, listed as Dispnea) and one is
     * added through the details button, so both paths feed the favourites list.
     */
    @Test
    public void favouritesListTheSavedItemsByKind() {
        start();
        settings().savePrefs(Sintomi.class, Arrays.asList("2"));
        tapTab(R.id.tab1);
        tapRow(view(R.id.list), "Emicrania");
        tap(R.id.to_pref);
        tap(R.id.to_search);
        tap(R.id.tool2);
        assertTrue(current() instanceof PrefsFragment);
        assertEquals(Arrays.asList("Patologie", "Emicrania", "Sintomi", "Dispnea"), rows(view(R.id.list)));
        tapRow(view(R.id.list), "Dispnea");
        assertTrue(current() instanceof DetailsFragment);
    }

    /**
     * Tool 3 shows the info page that start() waited for, loaded into the WebView as data.
     */
    @Test
    public void infoShowsThePageThatTheDownloadStored() {
        start();
        tap(R.id.tool3);
        assertTrue(current() instanceof WebViewFragment);
        assertEquals(activity.getString(R.string.info_title), this.<TextView>view(R.id.title).getText().toString());
        assertTrue(shadowOf(this.<WebView>view(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("<h2>Informazioni sull'app</h2>"));
    }

    /**
     * With the network up, the test takes the pathology-treatment table reaching its 2 rows as the
     * reload being done. With no active network the tap only toasts, yet the pathologies table
     * ends empty, so the tables are cleared before the network is checked.
     */
    @Test
    public void refreshEmptiesEveryTableAndDownloadsAgain() {
        start();
        tap(R.id.tool1);
        waitUntil(() -> new Select().from(PatalogieTrattamentePubb.class).execute().size() == 2);
        assertEquals(5, new Select().from(Patalogie.class).execute().size());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.no_internet), tapForToast(R.id.tool1));
        assertEquals(0, new Select().from(Patalogie.class).execute().size());
    }

    /**
     * The back icon shows where back leads: home from a tab opened at home, tab 1 from a tab
     * opened from tab 1. Going home clears the tab bar, which RadioGroup reports as -1.
     */
    @Test
    public void backHomeAndTheTabBarFollowTheScreens() {
        start();
        tapTab(R.id.tab1);
        assertEquals(R.drawable.to_main, backIcon());
        tapTab(R.id.tab3);
        assertTrue(current() instanceof Tab3Fragment);
        assertEquals(R.drawable.to_tab1, backIcon());
        tap(R.id.back);
        assertTrue(current() instanceof Tab1Fragment);
        assertEquals(R.id.tab1, activity.radioGroup.getCheckedRadioButtonId());
        tap(R.id.to_search);
        assertTrue(current() instanceof MainFragment);
        assertEquals(-1, activity.radioGroup.getCheckedRadioButtonId());
        tapTab(R.id.tab5);
        assertEquals(R.drawable.to_main, backIcon());
    }

    /**
     * A tab change logs an event hit whose ea field is the tab-changed string; the new screen logs
     * an appview hit whose cd field is the fragment's simple name.
     */
    @Test
    public void tabChangesAndScreenViewsReachTheTracker() {
        start();
        tapTab(R.id.tab4);
        List<String> hits = Arrays.asList(ShadowLog.getLogsForTag("GAStandIn").stream().map(l -> l.msg).toArray(String[]::new));
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("&ea=" + activity.getString(R.string.a_tab_changed))));
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("&cd=Tab4Fragment") && h.contains("appview")));
    }

    /**
     * Gives the drawable resource the back button's image was created from.
     */
    private int backIcon() {
        return shadowOf(this.<ImageButton>view(R.id.back).getDrawable()).getCreatedFromResId();
    }
}
