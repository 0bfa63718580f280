/*
 * Checks what the app does at launch. When the local web service is reachable, every listed table
 * gets rows and the settings get the token, date, info page and reminder address. With no network,
 * a toast appears. A recreated activity still shows one home screen. When the service can't be
 * reached, the download ends on the home screen with nothing stored. Each test reads the fragment
 * in R.id.content.
 */
package it.mivonix.coremed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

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
import it.mivonix.coremed.app.ui.MainFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunDownloadsEveryTableAndTheSettings() {
        start();
        assertTrue(current() instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_menu).getVisibility());
        for (Class<? extends Model> table : Arrays.asList(Patalogie.class, PatalogieMedia.class, Trattamente.class,
                TipTrattamenti.class, LineeGuida.class, LineeGuidaAllegati.class, Diagnosi.class, Sintomi.class,
                NewsCategories.class, News.class, PatalogieTrattamentePubb.class)) {
            // The class name as the message tells which table came back empty.
            assertFalse(table.getSimpleName(), new Select().from(table).execute().isEmpty());
        }
        assertTrue(settings().getInfo().contains("Informazioni"));
        assertFalse(settings().getToken().isEmpty());
        assertEquals("2000-01-01T00:00:00", settings().getDate());
        assertTrue(settings().getParameters().endsWith("/PwdReminder.html"));
    }

    @Test
    public void offlineShowsTheNoInternetToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built directly rather than through start(), whose wait for the info page would time out
        // when nothing is downloaded.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(current() instanceof MainFragment);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatingTheActivityKeepsOneHomeScreen() {
        start();
        // recreate() destroys and rebuilds the activity through the same controller, so the new
        // instance is read back from it.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(current() instanceof MainFragment);
        // A single child in the content container means the home fragment was not added a second
        // time.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void anUnreachableServiceEndsTheDownloadOnTheHomeScreen() {
        serviceUnreachable();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start() is not used because the info page it waits for is not expected here, so the
        // progress dialog closing marks the end instead.
        waitUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof MainFragment);
        // An empty Patalogie table shows that the failed download kept nothing.
        assertTrue(new Select().from(Patalogie.class).execute().isEmpty());
    }
}
