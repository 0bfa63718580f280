/*
 * Starts the whole app once under Robolectric against the in-process web service and reports what
 * it ended up with, asserting nothing. Because start() returns only after the download chain
 * finishes, the view tree and tables are complete when printed and counted. Native graphics and
 * the fixed 360 by 640 dp screen give the decor view a real size, so drawing it yields actual
 * pixels for the PNG.
 */
package it.mivonix.coremed.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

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

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: runs the real app against the web-service stand-in, waits for the
 * download chain, prints the home screen and the rows of each table, and writes
 * target/home.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        start();
        // The property printed is the endpoint that the base class set before the app started.
        System.out.println("Web service: " + System.getProperty("coremed.api.url"));
        System.out.println("Home screen (" + current().getClass().getSimpleName() + "):");
        print(activity.getWindow().getDecorView());
        // Each class must extend the ActiveAndroid Model class, or asSubclass throws
        // ClassCastException and the run stops.
        for (Class<?> table : new Class<?>[] {Patalogie.class, PatalogieMedia.class, Trattamente.class,
                TipTrattamenti.class, LineeGuida.class, LineeGuidaAllegati.class, Diagnosi.class, Sintomi.class,
                NewsCategories.class, News.class, PatalogieTrattamentePubb.class}) {
            System.out.println("  table " + table.getSimpleName() + ": "
                    + new Select().from(table.asSubclass(com.activeandroid.Model.class)).execute().size() + " rows");
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    /**
     * Walks the tree depth first, printing each shown TextView, EditText and Button included, with
     * its text, or its hint when the text is empty.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("  [" + view.getClass().getSimpleName() + "] "
                    + (((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint()));
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                print(((android.view.ViewGroup) view).getChildAt(i));
    }
}
