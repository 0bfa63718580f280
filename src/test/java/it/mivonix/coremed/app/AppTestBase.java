package it.mivonix.coremed.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import asmx.WebServiceStandIn;
import it.mivonix.coremed.app.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared setup: the web-service stand-in in this process, the app started as a user starts it,
 * and the taps and reads that the tests make on its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static HttpServer server;

    protected MainActivity activity;

    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startStandIn() {
        if (server == null) {
            server = WebServiceStandIn.start(0);
        }
        pointAtStandIn();
    }

    @After
    public void afterEach() {
        pointAtStandIn();
    }

    protected static void pointAtStandIn() {
        System.setProperty("coremed.api.url", WebServiceStandIn.apiUrl(server));
    }

    /** Points the app at a local port where nothing listens, as when the service can't be reached. */
    protected static void serviceUnreachable() {
        System.setProperty("coremed.api.url", "http://localhost:1/service/WsIOS.asmx");
    }

    /** Starts MainActivity and waits until the download chain has stored the info page, its last step. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> !settings().getInfo().isEmpty());
        return activity;
    }

    protected static AppSettings settings() {
        return CoreMedApplication.getInstance().getSettings();
    }

    /** Runs the main looper, and the background tasks that post to it, until done holds. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps a button of the tab bar. */
    protected void tapTab(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        this.<TextView>view(id).setText(text);
    }

    /** Taps id and waits for the toast that it leads to. */
    protected String tapForToast(int id) {
        int shown = ShadowToast.shownToastCount();
        tap(id);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of a list's rows, headers included. */
    protected static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** Taps the row showing text. */
    protected static void tapRow(ListView list, String text) {
        int position = rows(list).indexOf(text);
        assertTrue(text + " not in " + rows(list), position >= 0);
        list.performItemClick(null, position, position);
        idle();
    }
}
