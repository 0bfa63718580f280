/*
 * Persists one guideline in the ActiveAndroid table linee, with its abstract, file, category text
 * and a comma-separated list of related pathology ids. parse fills the columns from a JSON object.
 * getListPatalogies resolves the id list against Patalogie through splitIds and placeholders.
 * getPdfUri looks up a LineeGuidaAllegati row with the same id to find the document address.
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

@Table(name = "linee")
public class LineeGuida extends BaseModel {
    public LineeGuida(int type) {
        super(type);
    }

    public LineeGuida() {
        super(ITEM);
    }

    @Override
    public String getModelTitle() {
        // The section heading comes from string resource list5, fetched through the application
        // singleton on every call.
        return CoreMedApplication.getInstance().getResources().getString(R.string.list5);
    }

    @Column(name = "_id")
    String id;
    @Column(name = "name")
    String name;
    /**
     * Column abstract backs both getContent and getAbstractt.
     */
    @Column(name = "abstract")
    String abstractt;
    @Column(name = "file")
    String file;
    @Column(name = "patologie")
    String patologie;
    @Column(name = "DesCategoria")
    String DesCategoria ;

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
        return abstractt;
    }
    @Override
    public String getPdfUri() {
        // Looks up attachment rows whose _id equals this guideline's id and uses the first one's
        // PDF URL; with no match it falls back to the base value, null. This runs a database query
        // on every call.
        List<LineeGuidaAllegati>l =new Select().from(LineeGuidaAllegati.class).where("_id = ?", id).execute();
        return l.size()>0?l.get(0).getPdfUrl():super.getPdfUri();
    }


    @Override
    public List<Patalogie> getListPatalogies() {
        // patologie must not be null. The text "null", which is what parse stores for a JSON null,
        // and an empty value give an empty list.
        if (patologie.isEmpty() || patologie.equals("null"))
            return super.getListPatalogies();
        else {
            // the id list ends with a separator, drop it
            String[] ids = splitIds(patologie.substring(0, patologie.length() - 1));
            // With patologie "2,5,8," the ids are {"2","5","8"}, the clause is "_id in (?,?,?)",
            // and the matching pathologies come back ordered by title.
            return new Select().from(Patalogie.class).where("_id in (" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("title").execute();
        }
    }

    /**
     * Splits on commas and trims each id; String.split drops trailing empty pieces.
     */
    private static String[] splitIds(String list) {
        String[] ids = list.split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /**
     * Gives one ? per id, comma-joined: 2 gives "?,?".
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

    public String getAbstractt() {
        return abstractt;
    }

    public void setAbstractt(String abstractt) {
        this.abstractt = abstractt;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getPatologie() {
        return patologie;
    }

    public void setPatologie(String patologie) {
        this.patologie = patologie;
    }

    public String getDesCategoria() {
        return DesCategoria;
    }

    public void setDesCategoria(String desCategoria) {
        DesCategoria = desCategoria;
    }

    /**
     * Reads six keys with getString, so each must be present or JSONException is thrown.
     */
    public static LineeGuida parse(JSONObject obj) throws JSONException {
        LineeGuida result = new LineeGuida();
        result.setAbstractt(obj.getString("abstract"));
        result.setFile(obj.getString("file"));
        result.setDesCategoria(obj.getString("DesCategoria"));
        result.setId(obj.getString("id"));
        result.setName(obj.getString("name"));
        result.setPatologie(obj.getString("patologie"));
        return result;
    }
}
