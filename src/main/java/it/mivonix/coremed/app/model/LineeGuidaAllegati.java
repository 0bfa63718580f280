package it.mivonix.coremed.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attachment of a guideline. _id holds the guideline's id, which is what LineeGuida.getPdfUri
 * matches, and the URL is a path on the portal host.
 */
@Table(name = "linee_allegati")
public class LineeGuidaAllegati extends Model {
    @Column(name = "_id", index = true)
    String id;
    @Column(name = "pdf_url")
    String pdfUrl;

    public String getPdfUrl() {
        return pdfUrl;
    }

    /**
     * Both keys are required, and a missing one throws JSONException.
     */
    public static LineeGuidaAllegati parse(JSONObject obj) throws JSONException {
        LineeGuidaAllegati result = new LineeGuidaAllegati();
        result.id = obj.getString("PrgLineaGuida");
        result.pdfUrl = obj.getString("DesUrlAllegato");
        return result;
    }
}
