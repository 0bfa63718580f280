/*
 * Walks the five tabs and the screens opened from them, comparing each list's rows, header rows
 * included, with the data that the in-process web service serves to the download chain. Most tests
 * stay a guest; where the logged-in view is needed, a test sets the flag through
 * settings().loginUser(true) instead of using the login form, then opens the screen so the flag is
 * read. Detail screens are checked through their title field and the HTML last handed to their
 * WebView. Video and PDF intents are read from the activity's shadow, which records them.
 */
package it.mivonix.coremed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.ui.DetailsFragment;
import it.mivonix.coremed.app.ui.MediaFragment;
import it.mivonix.coremed.app.ui.Tab2Fragment;
import it.mivonix.coremed.app.ui.TrattamenteDetailsFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The five tabs and the details screens, as a guest unless a test logs in.
 */
public class BrowseTest extends AppTestBase {

    /**
     * Every detail screen tested here shows its item's name in R.id.title of the current fragment.
     */
    private String title() {
        return this.<TextView>view(R.id.title).getText().toString();
    }

    /**
     * Only loadDataWithBaseURL calls are tracked here, so a page loaded by address would not show
     * up.
     */
    private String page() {
        return shadowOf(this.<WebView>view(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Each single-letter header is followed by the names with that initial, alphabetically, so any
     * pathology added to the served data changes this list.
     */
    @Test
    public void pathologiesHaveAHeaderPerInitialAndOpenTheirDetails() {
        start();
        tapTab(R.id.tab1);
        assertEquals(Arrays.asList("A", "Asma bronchiale", "C", "Candidosi vulvovaginale", "Cistite acuta",
                "E", "Emicrania", "O", "Osteoporosi"), rows(view(R.id.list)));
        tapRow(view(R.id.list), "Emicrania");
        assertTrue(current() instanceof DetailsFragment);
        assertEquals("Emicrania", title());
    }

    /**
     * Guests see three treatment types; the prescription type appears first only after login.
     * Counting headers, row 1 is the first treatment and row 3 the second, hence the indices
     * checked for the sponsor marker.
     */
    @Test
    public void treatmentTypeOneIsForLoggedInUsersAndATypeOpensItsTreatments() {
        start();
        tapTab(R.id.tab2);
        assertEquals(Arrays.asList("Farmaci senza obbligo di ricetta", "Integratori", "Dispositivi medici"),
                rows(view(R.id.list_view)));
        tapRow(view(R.id.list_view), "Integratori");
        assertTrue(current() instanceof Tab2Fragment);
        ListView list = view(R.id.list);
        assertEquals(Arrays.asList("C", "Calcio carbonato e colecalciferolo", "D", "D-mannosio e mirtillo rosso"),
                rows(list));
        // the treatment with a sponsor entry is marked
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.marker).getVisibility());
        // GONE rather than INVISIBLE, so an unmarked row gives the marker no space.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.marker).getVisibility());
        tapRow(list, "D-mannosio e mirtillo rosso");
        assertTrue(current() instanceof TrattamenteDetailsFragment);

        // toHome and a fresh tab tap rebuild the type list, which then reads the new flag.
        settings().loginUser(true);
        activity.toHome();
        idle();
        tapTab(R.id.tab2);
        assertEquals("Farmaci con obbligo di ricetta", rows(view(R.id.list_view)).get(0));
    }

    /**
     * The details screen shows the type's name, the company and the decoded description, and its
     * related pathologies open their own details.
     */
    @Test
    public void treatmentDetailsShowItsDataAndOpenItsPathologies() {
        start();
        tapTab(R.id.tab2);
        tapRow(view(R.id.list_view), "Integratori");
        tapRow(view(R.id.list), "D-mannosio e mirtillo rosso");
        assertEquals("D-mannosio e mirtillo rosso", title());
        assertEquals("Integratori", this.<TextView>view(R.id.type).getText().toString());
        assertEquals("Natura Demo S.r.l.", this.<TextView>view(R.id.company).getText().toString());
        assertTrue(page().contains("<b>Integratore</b>"));
        tapRow(view(R.id.list), "Cistite acuta");
        assertTrue(current() instanceof DetailsFragment);
        assertEquals("Cistite acuta", title());
    }

    /**
     * Opening a symptom keeps tab 3 checked in the tab bar.
     */
    @Test
    public void symptomsListOpensItsDetails() {
        start();
        tapTab(R.id.tab3);
        tapRow(view(R.id.list), "Nausea");
        assertEquals("Nausea", title());
        assertEquals(R.id.tab3, activity.radioGroup.getCheckedRadioButtonId());
    }

    @Test
    public void examsListOpensItsDetails() {
        start();
        tapTab(R.id.tab4);
        tapRow(view(R.id.list), "Emocromo completo");
        assertEquals("Emocromo completo", title());
    }

    /**
     * Headers are the categories in upper case and alphabetical order, with the guidelines under
     * each also alphabetical.
     */
    @Test
    public void guidelinesHaveAHeaderPerCategoryInNameOrder() {
        start();
        tapTab(R.id.tab5);
        assertEquals(Arrays.asList("GINECOLOGIA", "Candidosi vulvovaginale ricorrente", "Vaginosi batterica",
                "NEUROLOGIA", "Emicrania: profilassi e terapia dell'attacco",
                "PNEUMOLOGIA", "Asma bronchiale nell'adulto", "Terapia inalatoria nel bambino",
                "UROLOGIA", "Cistite non complicata nella donna"), rows(view(R.id.list)));
        tapRow(view(R.id.list), "Vaginosi batterica");
        assertEquals("Vaginosi batterica", title());
    }

    /**
     * The page must hold real tags, so served content is decoded before display; the related list
     * mixes kind headers such as Sintomi and Esami with item rows.
     */
    @Test
    public void detailsShowTheDecodedContentAndOpenRelatedItems() {
        start();
        tapTab(R.id.tab1);
        tapRow(view(R.id.list), "Asma bronchiale");
        assertTrue(page().contains("<b>asma bronchiale</b>"));
        ListView related = view(R.id.list);
        assertTrue(rows(related).containsAll(Arrays.asList("Sintomi", "Dispnea", "Esami", "Linee guida")));
        tapRow(related, "Dispnea");
        assertEquals("Dispnea", title());
    }

    /**
     * Adding stores the pathology's id, 5 here, as a string in the favourites of its kind and
     * swaps the button background; a second tap removes it and restores the add icon.
     */
    @Test
    public void favouriteToggledTwiceIsGone() {
        start();
        tapTab(R.id.tab1);
        tapRow(view(R.id.list), "Osteoporosi");
        tap(R.id.to_pref);
        assertEquals(Arrays.asList("5"), settings().getPrefs(Patalogie.class));
        assertEquals(R.drawable.pref_del, shadowOf(view(R.id.to_pref).getBackground()).getCreatedFromResId());
        tap(R.id.to_pref);
        assertTrue(settings().getPrefs(Patalogie.class).isEmpty());
        assertEquals(R.drawable.pref_add, shadowOf(view(R.id.to_pref).getBackground()).getCreatedFromResId());
    }

    /**
     * Position 0 holds an image and position 1 a video. The video leaves through an intent to
     * YoutubeActivity, built from that same intent to check the address its WebView loads; the
     * image replaces the fragment, so the looper must run first.
     */
    @Test
    public void galleryOpensAnImageInTheMediaScreenAndAVideoInItsActivity() {
        start();
        tapTab(R.id.tab1);
        tapRow(view(R.id.list), "Asma bronchiale");
        assertEquals(View.VISIBLE, view(R.id.gallery_layout).getVisibility());
        Gallery gallery = view(R.id.gallery);
        gallery.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, video).setup().get();
        WebView playerView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://portal.example/video/uso-corretto-inalatore.mp4", shadowOf(playerView).getLastLoadedUrl());
        gallery.performItemClick(null, 0, 0);
        idle();
        assertTrue(current() instanceof MediaFragment);
        assertEquals(View.VISIBLE, view(R.id.image).getVisibility());
    }

    /**
     * The PDF goes to the system as a view intent with the PDF MIME type and the attachment's
     * address as data.
     */
    @Test
    public void guidelineWithAnAttachmentOpensItsPdf() {
        start();
        tapTab(R.id.tab5);
        tapRow(view(R.id.list), "Asma bronchiale nell'adulto");
        tap(R.id.view_pdf);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("http://portal.example/allegati/linee-guida-asma.pdf", pdf.getDataString());
    }

    /**
     * hdpi fixes density at 1.5 so a margin set in dp can be checked in pixels. A guest sees only
     * the device category; each chudi tap toggles the box and swaps its label.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void treatmentBoxSlidesAndHidesCategoryOneFromGuests() {
        start();
        tapTab(R.id.tab1);
        tapRow(view(R.id.list), "Asma bronchiale");
        assertEquals(View.VISIBLE, view(R.id.form_trattamente).getVisibility());
        assertEquals(Arrays.asList("DISPOSITIVI MEDICI", "Camera distanziatrice con mascherina"),
                rows(view(R.id.list_trattamente)));
        TextView chudi = view(R.id.chudi);
        tap(R.id.chudi);
        assertEquals(activity.getString(R.string.chudi), chudi.getText().toString());
        // opened, the box sits 67 dp (100 px at 1.5) from the top
        assertEquals(100, ((ViewGroup.MarginLayoutParams) view(R.id.form_trattamente).getLayoutParams()).topMargin);
        tap(R.id.chudi);
        assertEquals(activity.getString(R.string.apri), chudi.getText().toString());
        // the sponsor tile opens its treatment
        tap(R.id.image_container1);
        assertTrue(current() instanceof TrattamenteDetailsFragment);
        assertEquals("Camera distanziatrice con mascherina", title());
    }

    /**
     * Logging in before opening the pathology adds the prescription category and its treatments
     * after the device category.
     */
    @Test
    public void loggedInUserSeesCategoryOneTreatmentsOfAPathologyGroupedByType() {
        start();
        settings().loginUser(true);
        tapTab(R.id.tab1);
        tapRow(view(R.id.list), "Asma bronchiale");
        assertEquals(Arrays.asList("DISPOSITIVI MEDICI", "Camera distanziatrice con mascherina",
                "FARMACI CON OBBLIGO DI RICETTA", "Budesonide e formoterolo polvere per inalazione",
                "Salbutamolo spray predosato"), rows(view(R.id.list_trattamente)));
    }
}
