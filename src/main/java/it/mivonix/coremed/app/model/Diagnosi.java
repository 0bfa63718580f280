/*
 * Persists one diagnosis in the ActiveAndroid table diagnosi and links it to pathologies. parse
 * fills the four columns from a JSON object. getListPatalogies then turns the stored
 * comma-separated id list into a parameterised query on the Patalogie table, using splitIds to
 * break the list up and placeholders to build one bound ? per id, with results ordered by title.
 */
package it.mivonix.coremed.app.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "diagnosi")
public class Diagnosi extends BaseModel {
    public Diagnosi(int type) {
        super(type);
    }

    public Diagnosi() {
        super(ITEM);
    }

    @Override
    public String getModelTitle() {
        // The section heading comes from the app's string resource list4, read through the
        // application singleton on every call.
        return CoreMedApplication.getInstance().getResources().getString(R.string.list4);
    }

    @Column(name = "_id")
    String id;
    @Column(name = "name")
    String name;
    @Column(name = "description")
    String description;
    @Column(name = "patologie")
    String patologie;

    @Override
    public String getIdd() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getContent() {
        return description;
    }

    @Override
    public List<Patalogie> getListPatalogies() {
        // patologie must not be null. parse stores a JSON null as the text "null"; that text and
        // an empty value give an empty list.
        if (patologie.isEmpty() || patologie.equals("null"))
            return super.getListPatalogies();
        else {
            // the id list ends with a separator, drop it
            String[] ids = splitIds(patologie.substring(0, patologie.length() - 1));
            // For patologie "4,9," the trimmed text "4,9" gives ids {"4","9"} and the clause "_id
            // in (?,?)", with each id bound as a parameter rather than pasted into the SQL.
            return new Select().from(Patalogie.class).where("_id in (" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("title").execute();
        }
    }

    /**
     * Splits on commas and trims each piece, so "4, 9" and "4,9" give the same ids; String.split
     * also drops trailing empty pieces.
     */
    private static String[] splitIds(String list) {
        String[] ids = list.split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /**
     * Builds count question marks joined by commas, e.g. 3 gives "?,?,?"; 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPatologie() {
        return patologie;
    }

    public void setPatologie(String patologie) {
        this.patologie = patologie;
    }

    /**
     * Every key is read with getString, so a missing key throws JSONException and no partial
     * object is returned.
     */
    public static Diagnosi parse(JSONObject obj) throws JSONException {
        Diagnosi result = new Diagnosi();
        result.setDescription(obj.getString("description"));
        result.setId(obj.getString("id"));
        result.setName(obj.getString("name"));
        result.setPatologie(obj.getString("patologie"));
        return result;
    }
}
