/*
 * Checks the news area reached from tool 4: the category list, one category's news grouped under
 * date headers, a news page with decoded text, and the login gate on the reserved category. A
 * guest tapping that category is sent to the account screen; once the login flag is set, the same
 * tap lists its news.
 */
package it.mivonix.coremed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import it.mivonix.coremed.app.model.News;
import it.mivonix.coremed.app.ui.AuthFragment;
import it.mivonix.coremed.app.ui.NewsListFragment;
import it.mivonix.coremed.app.ui.WebViewFragment;

import java.util.Arrays;

import org.junit.Test;

public class NewsTest extends AppTestBase {

    /**
     * The date header is built with News.getDate from the raw string, so the expected row does not
     * hard-code the display format.
     */
    @Test
    public void newsOfACategoryAreListedByDateAndOpenTheirText() {
        start();
        tap(R.id.tool4);
        ListView categories = view(R.id.list_view);
        assertEquals(Arrays.asList("Attualità", "Area riservata ai medici", "Congressi e formazione"), rows(categories));
        tapRow(categories, "Attualità");
        assertTrue(current() instanceof NewsListFragment);
        assertEquals("Attualità", this.<TextView>view(R.id.title).getText().toString());
        News day = new News();
        day.setDate("2024-10-18T09:00:00");
        assertEquals(Arrays.asList(day.getDate(), "Giornata mondiale della menopausa: prevenire l'osteoporosi",
                "Emicrania: disponibile il diario degli attacchi"), rows(view(R.id.list)));
        tapRow(view(R.id.list), "Emicrania: disponibile il diario degli attacchi");
        assertTrue(current() instanceof WebViewFragment);
        assertEquals("Emicrania: disponibile il diario degli attacchi", this.<TextView>view(R.id.title).getText().toString());
        assertTrue(shadowOf(this.<WebView>view(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("<b>diario degli attacchi</b>"));
    }

    /**
     * Row 1 is built as a locked row, as its text colour shows. After the flag is set, back
     * returns to the categories and the same row opens the news.
     */
    @Test
    public void blockedCategorySendsAGuestToTheAccountScreen() {
        start();
        tap(R.id.tool4);
        ListView categories = view(R.id.list_view);
        // a guest sees the blocked category as a locked row
        assertEquals(activity.getColor(R.color.locked), ((TextView) categories.getAdapter()
                .getView(1, null, categories).findViewById(R.id.text)).getCurrentTextColor());
        tapRow(categories, "Area riservata ai medici");
        assertTrue(current() instanceof AuthFragment);

        settings().loginUser(true);
        tap(R.id.back);
        tapRow(view(R.id.list_view), "Area riservata ai medici");
        assertTrue(current() instanceof NewsListFragment);
    }
}
