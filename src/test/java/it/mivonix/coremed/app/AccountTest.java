/*
 * Drives the account area through its real screens: each test opens the news tools as a guest,
 * taps the reserved category and picks one account action. Forms are checked by typing into
 * fields, tapping send and reading the toast that comes back, so a change in a message's wording
 * breaks the matching assertion. Service failures are forced by moving the endpoint property to an
 * unreachable port, and the in-process service is selected again before the attempt that should
 * succeed.
 */
package it.mivonix.coremed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import it.mivonix.coremed.app.ui.LoginFragment;
import it.mivonix.coremed.app.ui.MainFragment;
import it.mivonix.coremed.app.ui.PreRegistrationFragment;
import it.mivonix.coremed.app.ui.RecuperaFragment;
import it.mivonix.coremed.app.ui.RegistrationFragment;
import it.mivonix.coremed.app.ui.WebViewFragmentSimple;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screen and its forms, reached as a guest from the blocked news category.
 */
public class AccountTest extends AppTestBase {

    /**
     * Tool 4 opens the news categories; for a guest, the reserved category leads to the account
     * screen instead of its news.
     */
    private void openAccountScreen() {
        start();
        tap(R.id.tool4);
        tapRow(view(R.id.list_view), "Area riservata ai medici");
    }

    /**
     * Successful login, registration and recovery all end on the home screen, which is how these
     * tests tell success from a refusal.
     */
    private void waitForHome() {
        waitUntil(() -> current() instanceof MainFragment);
    }

    /**
     * The loaded address must equal settings().getParameters() exactly and also end with the
     * reminder page, so both the stored value and its use are checked.
     */
    @Test
    public void forgotPasswordOpensTheReminderPage() {
        openAccountScreen();
        tap(R.id.forgot_password);
        assertTrue(current() instanceof WebViewFragmentSimple);
        String url = shadowOf(this.<WebView>view(R.id.webview)).getLastLoadedUrl();
        assertEquals(settings().getParameters(), url);
        assertTrue(url.endsWith("/PwdReminder.html"));
    }

    /**
     * A short password is refused locally, while a wrong password and an unreachable service give
     * the same toast; only the good pair turns the login flag from false to true.
     */
    @Test
    public void loginChecksTheFieldsAndLogsInAGoodUser() {
        openAccountScreen();
        tap(R.id.login);
        assertTrue(current() instanceof LoginFragment);
        type(R.id.edit_login, "mrossi");
        type(R.id.edit_password, "corta");
        assertEquals("La password deve essere almeno di 6 caratteri", tapForToast(R.id.invia));
        type(R.id.edit_password, "sbagliata");
        assertEquals("Fallire", tapForToast(R.id.invia));
        serviceUnreachable();
        assertEquals("Fallire", tapForToast(R.id.invia));
        pointAtStandIn();
        assertFalse(settings().isUserLogin());
        type(R.id.edit_login, "mrossi01");
        type(R.id.edit_password, "password1");
        tap(R.id.invia);
        waitForHome();
        assertTrue(settings().isUserLogin());
    }

    /**
     * The toast count is compared rather than its text: No must add exactly one toast, while Yes
     * moves on to the form.
     */
    @Test
    public void preRegistrationYesOpensTheFormAndNoShowsAMessage() {
        openAccountScreen();
        tap(R.id.registration);
        assertTrue(current() instanceof PreRegistrationFragment);
        int shown = ShadowToast.shownToastCount();
        tap(R.id.check_no);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        tap(R.id.check_yes);
        assertTrue(current() instanceof RegistrationFragment);
    }

    /**
     * Every field is refilled on each call, so one send differs from the next only in the login or
     * address passed in.
     */
    private void fillRegistration(String login, String email) {
        type(R.id.edit_login, login);
        type(R.id.edit_password, "segreta 1&#");
        type(R.id.edit_email, email);
        type(R.id.edit_name, "Laura");
        type(R.id.edit_surname, "Bianchi");
        type(R.id.edit_note, "Pediatra");
        this.<CheckBox>view(R.id.check_female).setChecked(true);
    }

    /**
     * Each send changes one field of the good set: a malformed address is caught locally, and an
     * existing username or address is refused with the service's own text, leading space included.
     */
    @Test
    public void registrationChecksTheFieldsAndRefusesATakenUsernameOrEmail() {
        openAccountScreen();
        tap(R.id.registration);
        tap(R.id.check_yes);
        fillRegistration("lbianchi", "laura.bianchi@");
        assertEquals(activity.getString(R.string.wrong_email), tapForToast(R.id.invia));
        fillRegistration("mrossi01", "laura.bianchi@example.it");
        assertEquals(" username already exists", tapForToast(R.id.invia));
        fillRegistration("lbianchi", "Mario.Rossi@example.it");
        assertEquals("e-mail already exists", tapForToast(R.id.invia));
        fillRegistration("lbianchi", "laura.bianchi@example.it");
        serviceUnreachable();
        assertEquals("Fallire", tapForToast(R.id.invia));
        pointAtStandIn();
        tap(R.id.invia);
        waitForHome();
    }

    /**
     * Leaving the name empty gives the local field error; unreachable, this form's toast ends in
     * "result is null", unlike the other forms.
     */
    @Test
    public void recoveryChecksTheFieldsAndSendsTheRequest() {
        openAccountScreen();
        tap(R.id.recupera);
        assertTrue(current() instanceof RecuperaFragment);
        type(R.id.edit_surname, "Rossi");
        type(R.id.edit_email, "mario.rossi@example.it");
        assertEquals(activity.getString(R.string.wrong_field), tapForToast(R.id.invia));
        type(R.id.edit_name, "Mario");
        serviceUnreachable();
        assertEquals("Fallire: result is null", tapForToast(R.id.invia));
        pointAtStandIn();
        tap(R.id.invia);
        waitForHome();
    }
}
