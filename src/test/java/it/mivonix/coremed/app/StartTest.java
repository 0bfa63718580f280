package it.mivonix.coremed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.activeandroid.query.Select;

import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.ui.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunDownloadsEveryTableAndTheSettings() {
        start();
        assertTrue(current() instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_menu).getVisibility());
        assertEquals(5, new Select().from(Patalogie.class).execute().size());
        assertFalse(settings().getToken().isEmpty());
        assertEquals("2000-01-01T00:00:00", settings().getDate());
        assertTrue(settings().getParameters().endsWith("/PwdReminder.html"));
    }

    @Test
    public void offlineShowsTheNoInternetToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(current() instanceof MainFragment);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
