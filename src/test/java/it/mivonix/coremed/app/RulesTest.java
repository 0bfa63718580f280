/*
 * Checks rules below the screens directly, without starting the app: favourites as an SQL list,
 * decoding of HTML entities, the tab of each kind, a background task that throws, section numbers
 * of an alphabetical list, and empty pathology lists. Only the task test builds an activity, which
 * it passes to the task with the dialog text.
 */
package it.mivonix.coremed.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import it.mivonix.coremed.app.adapters.AlphaMultiBaseModelAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.Diagnosi;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.model.News;
import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.utils.CoreAsyncTask;
import it.mivonix.coremed.app.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;

/**
 * The rules under the screens: favourites as SQL, decoding of the content, the tab of each kind,
 * sections of a list, related pathologies, and a background task that fails.
 */
public class RulesTest extends AppTestBase {

    /**
     * Each id is quoted with its quotes doubled, so the injected text stays one string literal; no
     * ids give "()", and saving one kind leaves another empty.
     */
    @Test
    public void favouritesBecomeAnEscapedSqlList() {
        assertEquals("()", settings().getPrefsSqlString(Patalogie.class));
        settings().savePrefs(Patalogie.class, Arrays.asList("1", "x') or ('1'='1"));
        assertEquals("('1','x'') or (''1''=''1')", settings().getPrefsSqlString(Patalogie.class));
        assertEquals("()", settings().getPrefsSqlString(Sintomi.class));
    }

    /**
     * Decoding runs once: &lt;, &quot;, &#39; and &gt; become characters, while &amp;lt; becomes
     * only &lt;, not <.
     */
    @Test
    public void decodeTurnsBackTheEnvelopesEntitiesOnce() {
        assertEquals("<p class=\"a\">l'asma &lt; &amp; b</p>",
                Utils.decode("&lt;p class=&quot;a&quot;&gt;l&#39;asma &amp;lt; &amp;amp; b&lt;/p&gt;"));
    }

    /**
     * News maps to the menu tab rather than one of the five content tabs.
     */
    @Test
    public void eachKindOpensUnderItsTab() {
        assertEquals(R.id.tab1, Utils.getTabByClass(Patalogie.class));
        assertEquals(R.id.tab3, Utils.getTabByClass(Sintomi.class));
        assertEquals(R.id.tab5, Utils.getTabByClass(LineeGuida.class));
        assertEquals(R.id.tab_menu, Utils.getTabByClass(News.class));
    }

    /**
     * The activity is created but not set up. "not run" is needed because null is the expected
     * result, so waiting for non-null would time out; the thrown exception reaches onAfterExecute
     * as null and the dialog is closed.
     */
    @Test
    public void aFailingTaskGivesNullAndClosesItsDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        final String[] result = {"not run"};
        new CoreAsyncTask<Void, Void, String>(activity, true, "...") {
            @Override
            protected String executeInBackground(Void... params) throws Exception {
                throw new Exception("no service");
            }

            @Override
            protected void onAfterExecute(String s) {
                result[0] = s;
            }
        }.execute();
        waitUntil(() -> !"not run".equals(result[0]));
        assertNull(result[0]);
        assertFalse(((ProgressDialog) ShadowProgressDialog.getLatestDialog()).isShowing());
    }

    /**
     * Ab, Ac and Bd give two headers and five rows: A, Ab, Ac, B, Bd. Each row takes its header's
     * section, hence 0, 0, 0, 1, 1.
     */
    @Test
    public void rowsShareTheSectionOfTheirHeader() {
        List<BaseModel> data = new ArrayList<>();
        for (String name : new String[] {"Ab", "Ac", "Bd"}) {
            Sintomi s = new Sintomi();
            s.setName(name);
            data.add(s);
        }
        AlphaMultiBaseModelAdapter adapter = new AlphaMultiBaseModelAdapter();
        adapter.setObjects(data);
        int[] sections = new int[adapter.getCount()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = adapter.getObject(i).sectionPosition;
        }
        assertArrayEquals(new int[] {0, 0, 0, 1, 1}, sections);
    }

    /**
     * An empty string must give an empty list, not one holding an empty id, for each of the three
     * kinds.
     */
    @Test
    public void anEmptyPathologyListGivesNoPathologies() {
        Sintomi symptom = new Sintomi();
        symptom.setPatologie("");
        Diagnosi exam = new Diagnosi();
        exam.setPatologie("");
        LineeGuida guideline = new LineeGuida();
        guideline.setPatologie("");
        for (BaseModel model : Arrays.<BaseModel>asList(symptom, exam, guideline)) {
            assertTrue(model.getListPatalogies().isEmpty());
        }
    }
}
